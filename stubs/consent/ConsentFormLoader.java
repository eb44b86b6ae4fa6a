// Stand-in for the consent SDK: no consent form is needed, so an empty one is handed over at once.
package consent;

import android.content.Context;

public class ConsentFormLoader {

    public interface Listener {
        void onLoaded(ConsentFormLoader form);
    }

    public static void load(Context context, String privacyUrl, adsconfig.ConsentRequest request, Listener listener) {
        listener.onLoaded(new ConsentFormLoader());
    }
}
