/*
 * Drives CleanActivity's clean screen from an RxJava stream: mode 0 follows a scan and any other
 * mode follows a cleanup. Following the Observer contract, onSubscribe starts both rotate
 * animators and shows the in-progress text, onNext feeds the adapter, and onComplete or onError
 * stops the animators and shows the finished text. Scan results are appended to the adapter, while
 * cleanup only updates existing rows by index.
 */
package app.filebrowser;

import com.weltatro.appmanage.ui.CleanActivity;

import java.util.List;

import app.filemanager.AppSection;
import app.ftp.FtpFileUtils;
import io.reactivex.disposables.Disposable;

public final class CleanObserver implements io.reactivex.Observer {
    /**
     * 0 selects the scan behaviour; every other value gets the cleanup behaviour.
     */
    public final int mode;
    public final CleanActivity host;

    public CleanObserver(CleanActivity activity, int idx) {
        mode = idx;
        host = activity;
    }

    @Override
    public final void onError(final Throwable throwable) {
        // An error ends the run with the same texts and stopped animators as onComplete, so the
        // screen leaves the spinning state either way.
        var self = host;
        switch (mode) {
            case 0 -> {
                self.leftRotateAnimator.cancel();
                self.rightRotateAnimator.cancel();
                self.tipText.setText("扫描完成");
                self.confirmButton.setText("开始清理");
            }
            default -> {
                self.leftRotateAnimator.cancel();
                self.rightRotateAnimator.cancel();
                self.tipText.setText("清理完成");
                self.confirmButton.setText("清理完成");
            }
        }
    }

    @Override
    public final void onSubscribe(final Disposable disposable) {
        var self = host;
        switch (mode) {
            case 0 -> {
                self.leftRotateAnimator.start();
                self.rightRotateAnimator.start();
                self.tipText.setText("扫描中");
                self.confirmButton.setText("扫描中");
            }
            default -> {
                self.leftRotateAnimator.start();
                self.rightRotateAnimator.start();
                self.tipText.setText("清理中");
                self.confirmButton.setText("清理中");
            }
        }
    }

    @Override
    public final void onNext(final Object obj) {
        switch (mode) {
            case 0 -> {
                var self = host;
                if (obj instanceof AppSection) {
                    // A scan may emit single AppSection items or whole lists of them; any other
                    // object type is ignored.
                    self.adapter.appendItem((AppSection) obj);
                } else if (obj instanceof List) {
                    self.adapter.appendItems((List<AppSection>) obj);
                }
            }
            // In cleanup mode each emitted value must be an Integer, the index passed to
            // updateItem; any other type throws ClassCastException here.
            default -> host.adapter.updateItem((Integer) obj);
        }
    }

    @Override
    public final void onComplete() {
        var self = host;
        switch (mode) {
            case 0 -> {
                self.leftRotateAnimator.cancel();
                self.rightRotateAnimator.cancel();
                self.tipText.setText("扫描完成");
                // After a scan the button invites the user to start cleaning; after a cleanup it
                // only reports completion.
                self.confirmButton.setText("开始清理");
            }
            default -> {
                self.leftRotateAnimator.cancel();
                self.rightRotateAnimator.cancel();
                self.tipText.setText("清理完成");
                self.confirmButton.setText("清理完成");
            }
        }
    }
}
