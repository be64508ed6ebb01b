package event;

import app.task.FileTaskRequest;

/**
 * A file of a peer transfer as FileManagerFragment.collectFiles names it (see FileTaskRequest).
 */
public final class ResultInfo extends FileTaskRequest {
    public ResultInfo(String source, String name, String path, String target) {
        super(source, name, path, target);
    }
}
