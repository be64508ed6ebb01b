package app.http;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's Handler, for posting network results back to the UI.
 */
public final class MainThreadHolder {

    public static final MainThreadHolder instance = new MainThreadHolder();

    public final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadHolder() {
    }
}
