// Stand-in for the ads SDK's setting manager: it takes the listener and the factory and uses neither.
package adsclient;

import com.google.android.gms.internal.ads.Ym;
import com.google.android.gms.internal.ads.fb;

public class SettingManager {

    public void setInitializationListener(Ym listener) {
    }

    public void setAdapterFactory(fb factory) {
    }
}
