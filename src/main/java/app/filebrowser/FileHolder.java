package app.filebrowser;

import app.archive.extract.ExtractListener;
import app.dialog2.ConfirmCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * FileManagerFragment's extraction and folder-size callbacks under the name the page uses; every
 * call goes to an ExtractCallback of the same mode.
 */
public final class FileHolder implements ExtractListener, Observer, ConfirmCallback {
    public final ExtractCallback callback;

    public FileHolder(FileManagerFragment fragment, int mode) {
        this.callback = new ExtractCallback(fragment, mode);
    }

    @Override
    public void onProgress(int total, int current) {
        callback.onProgress(total, current);
    }

    @Override
    public void onPair(String msg, String path) {
        callback.onPair(msg, path);
    }

    @Override
    public void onConfirm() {
        callback.onConfirm();
    }

    @Override
    public void onCancel2() {
        callback.onCancel2();
    }

    @Override
    public void onSubscribe(Disposable d) {
        callback.onSubscribe(d);
    }

    @Override
    public void onNext(Object o) {
        callback.onNext(o);
    }

    @Override
    public void onError(Throwable e) {
        callback.onError(e);
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
