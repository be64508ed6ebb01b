package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.api.AdbSession;

/**
 * Runs one command over the ADB link (mode 1) and hands the CommandResult on as message 100:
 * to the session's handler when it has one, else straight to its callback (a ResultCallback) on
 * the main thread. A link that is down is connected again first.
 */
public final class AdbTask implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final AdbSession session;
    public final String command;
    public final int mode;

    public AdbTask(AdbSession session, String command, int mode) {
        this.session = session;
        this.command = command;
        this.mode = mode;
    }

    @Override
    public void run() {
        CommandResult result;
        if (!session.isConnected()) {
            Object lock = new Object();
            synchronized (lock) {
                session.reconnect(() -> {
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                });
                try {
                    lock.wait(20000);
                } catch (InterruptedException ignored) {
                }
            }
        }
        if (session.isConnected()) {
            result = session.run(command);
        } else {
            result = new CommandResult();
            result.exitCode = -1;
            result.message = "adb未连接";
            result.lines.add("adb未连接");
        }
        Object handler = session.handler;
        if (handler instanceof Handler) {
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = result;
            ((Handler) handler).sendMessage(msg);
        } else {
            MAIN.post(() -> {
                Object callback = session.callback;
                if (callback instanceof ResultCallback) {
                    ((ResultCallback) callback).onResult(result);
                }
            });
        }
    }
}
