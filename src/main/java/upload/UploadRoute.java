package upload;

/**
 * Implemented by app.task.BaseTask, its only user, which calls no member of it.
 */
public interface UploadRoute {
}
