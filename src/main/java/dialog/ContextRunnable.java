package dialog;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

/**
 * A task on a context, picked by kind. Kind 1 writes the app's baseline profile on a background
 * thread (ShareTask kind 3 posts it a few seconds after start).
 */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            new Thread(() -> ProfileInstaller.writeProfile(context)).start();
        }
    }
}
