// Stand-in for the ads SDK's executors.
package adsutil;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class AdsExecutors {
    public static final Executor background = AsyncTask.THREAD_POOL_EXECUTOR;
    public static final Executor serial = AsyncTask.SERIAL_EXECUTOR;
}
