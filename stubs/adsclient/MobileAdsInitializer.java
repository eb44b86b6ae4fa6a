// Stand-in for the ads SDK's initializer: initializing marks it done and tells the listeners. It shows no ad.
package adsclient;

import android.content.Context;

import java.util.ArrayList;

import adsinit.InitTask;

public class MobileAdsInitializer {
    private static final MobileAdsInitializer INSTANCE = new MobileAdsInitializer();
    public final Object initLock = new Object();
    public final Object settingLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final ArrayList<InitTask> listeners = new ArrayList<>();
    public final SettingManager settingManager = new SettingManager();

    public static MobileAdsInitializer getInstance() {
        return INSTANCE;
    }

    public void connect(Context context) throws android.os.RemoteException {
    }

    public boolean getInitializationStatus() {
        return initialized;
    }

    /**
     * Marks initialization done and runs then clears the queued listeners at once on the calling
     * thread, loading no ad adapters, whereas the ads SDK completes initialization asynchronously.
     */
    public void initialize(Context context) {
        synchronized (initLock) {
            initializing = false;
            initialized = true;
            listeners.forEach(InitTask::run);
            listeners.clear();
        }
    }
}
