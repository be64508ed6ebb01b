package dialog;

import app.share.ShareTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs tasks one after another on an executor: each task is wrapped in ShareTask kind 2, which
 * starts the next one when it ends.
 */
public final class DialogRunner implements Executor {
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private final Executor executor;
    private Runnable active;

    public DialogRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        tasks.add(new ShareTask(this, 2, task));
        if (active == null) {
            runNext();
        }
    }

    public synchronized void runNext() {
        active = tasks.poll();
        if (active != null) {
            executor.execute(active);
        }
    }
}
