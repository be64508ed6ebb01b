/*
 * Abstract base type that is both an UploadRoute and a Runnable, adding no members.
 */
package app.task;

import upload.UploadRoute;

public abstract class BaseTask implements UploadRoute, Runnable {
}
