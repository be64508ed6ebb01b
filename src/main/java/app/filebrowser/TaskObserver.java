/*
 * Reports FileBrowserFragment background tasks: mode 0 follows a copy and any other mode a
 * submission to the task center. Both modes hide the loading dialog when the stream ends and show
 * the throwable's message on error, mode 0 prefixed with a failure label. In mode 1, onNext puts
 * new file items at the top of the file list and registers request states in the task list before
 * handing them to the shared executor, and completion shakes the task button.
 */
package app.filebrowser;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

import androidx.recyclerview.widget.k_2;

import com.hjq.toast.Toaster;

import app.filemanager.FileItem;
import app.config.RequestState;
import app.ftp.FtpFileUtils;
import app.util.Formats;
import app.util.ToastUtil;
import app.util.UtilHolder;

import java.text.DecimalFormat;
import java.util.Iterator;

public final class TaskObserver implements io.reactivex.Observer {
    public final int mode;
    public final FileBrowserFragment host;

    public TaskObserver(FileBrowserFragment fragment, int idx) {
        mode = idx;
        host = fragment;
    }

    @Override
    public final void onError(final Throwable throwable) {
        String message;
        switch (mode) {
            case 0 -> {
                host.loadingDialog.hideLoading();
                // The prefix marks copy failures; a null message still yields the text null
                // through concatenation.
                message = "失败：" + throwable.getMessage();
                ToastUtil.showError(message);
            }
            default -> {
                host.loadingDialog.hideLoading();
                message = "" + throwable.getMessage();
                ToastUtil.showError(message);
            }
        }
    }

    @Override
    public void onNext(final Object obj) {
        switch (mode) {
            case 1 -> {
                var self = host;
                if (obj instanceof FileItem) {
                    var requestOptions = (FileItem) obj;
                    // The tip is reset before the duplicate check, so it is cleared even when the
                    // item ends up not being added.
                    self.showReadTip1(-1, "", false);
                    var adapter = self.fileAdapter;
                    // An option whose value is already listed is not added again
                    Iterator iterator = adapter.items.iterator();
                    while (iterator.hasNext()) {
                        if (((FileItem) iterator.next()).value.equals(requestOptions.value)) {
                            return;
                        }
                    }
                    // The new item goes to index 0 and receives the selection, so the newest item
                    // is shown first.
                    adapter.insertItem(0, requestOptions);
                    self.fileRecycler.setSelectedPosition(0);
                } else if (obj instanceof RequestState) {
                    var requestState = (RequestState) obj;
                    // The position is taken before appending, so it equals the new row's index:
                    // with 3 rows it is 3, the last row after the append.
                    requestState.position = self.taskListAdapter.itemCount();
                    self.taskListAdapter.appendItem(requestState);
                    self.taskListRecycler.setSelectedPosition(requestState.position);
                    // The counter grows by one for each request and its current value is shown in
                    // taskCountText.
                    self.requestCounter.incrementAndGet();
                    self.taskCountText.setText("" + self.requestCounter.get());
                    DecimalFormat decimalFormat = Formats.decimalFormat;
                    // The request runs on the shared executor, with the fragment's main handler
                    // passed along.
                    UtilHolder.instance.executor.submit(new k_2(requestState, self.mainHandler, 16, false));
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        var self = host;
        switch (mode) {
            case 0 -> {
                self.loadingDialog.hideLoading();
                Toaster.show("拷贝成功");
            }
            default -> {
                self.loadingDialog.hideLoading();
                ToastUtil.showSuccess("已提交到任务中心");
                // translationX is animated from 0 to 20 with CycleInterpolator(4), which follows a
                // sine over four cycles, so during 555 ms the button swings between -20 and 20
                // four times and ends back at 0.
                ObjectAnimator objectanimator = ObjectAnimator.ofFloat(self.taskButtonLayout, View.TRANSLATION_X.getName(), new float[] {
                    0.0F,
                    20.0F
                });
                objectanimator.setDuration(555L);
                objectanimator.setInterpolator(new CycleInterpolator(4));
                objectanimator.start();
            }
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }
}
