// Stand-in for the ads SDK's off-thread initialization. It shows no ad.
package adsclient;

import android.content.Context;

public class BackgroundInit implements Runnable {
    final MobileAdsInitializer initializer;
    final Context context;

    public BackgroundInit(MobileAdsInitializer initializer, Context context, int code) {
        this.initializer = initializer;
        this.context = context;
    }

    @Override
    public void run() {
        initializer.initialize(context);
    }
}
