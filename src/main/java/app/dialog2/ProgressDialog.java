/*
 * Shows the live progress of a DownloadTask. startProgress shows the dialog, stores the task and
 * starts a 300 ms RxJava interval. Each tick runs refreshProgress on the main thread, which reads
 * the task's counters and updates the text views and bar. dismiss disposes the interval. The
 * cancel button only sets the task's cancelled flag.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.weltatro.appmanage.ui.MyProgressViewTest;
import com.ytaogj.appmanagf.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import i1.DownloadTask;

public final class ProgressDialog extends BaseDialog2 {
    /**
     * lastTime and lastCount hold the previous tick's time and byte count; speed is the difference
     * between ticks.
     */
    public long lastTime;
    public long lastCount;
    /**
     * Set in the constructor, so the elapsed time counts from when the dialog was created, not
     * from startProgress.
     */
    public final long startTime;

    public TextView titleView;
    public TextView percentView;
    public TextView fileNameView;
    public TextView detailView;
    public TextView sizeView;
    public TextView speedView;
    public MyProgressViewTest progressView;
    public TextView progressTextView;
    public TextView timeView;

    public DownloadTask callback;
    public String lastPercent;
    public Disposable subscription;

    public ProgressDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_loading2, 0);
        this.lastCount = 0L;
        lastTime = 0L;
        this.startTime = System.currentTimeMillis();
        this.lastPercent = "0";
    }

    public final void startProgress(String str, DownloadTask callback) {
        // show() runs before setText because the first show runs onCreate, which assigns
        // titleView.
        show();
        titleView.setText(str);
        this.callback = callback;
        // lastTime is reset here, but lastCount keeps its constructor value 0, so the first tick's
        // speed counts every byte moved up to then.
        this.lastTime = System.currentTimeMillis();
        // The first tick comes after 300 ms, then one every 300 ms, on the main thread.
        this.subscription = Observable.interval(300L, 300L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> refreshProgress());
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // Stops the ticks; a dialog closed before startProgress has none.
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = findViewById(R.id.v_title);
        titleView.setText("");
        percentView = findViewById(R.id.v_bfb);
        percentView.setText("");
        fileNameView = findViewById(R.id.v_str1);
        fileNameView.setText("");
        detailView = findViewById(R.id.v_str2);
        detailView.setText("");
        sizeView = findViewById(R.id.v_str_size);
        sizeView.setText("");
        speedView = findViewById(R.id.v_str_speed);
        speedView.setText("");
        progressView = findViewById(R.id.v_progress);
        // A maximum of 100 lets the percent be passed to setCurrentCount unchanged.
        progressView.setMaxCount(100.0f);
        progressTextView = findViewById(R.id.v_str_progress);
        progressTextView.setText("");
        timeView = findViewById(R.id.v_str_time);
        timeView.setText("");

        findViewById(R.id.v_btn_cancel).setOnClickListener(v -> {
            // The task stops at its next chunk; its observer then closes this dialog.
            callback.cancelled = true;
            ((TextView) v).setText("停止中");
        });
    }

    /**
     * Same as startProgress; the download screen uses this name.
     */
    public final void showTask(String str, DownloadTask callback) {
        startProgress(str, callback);
    }

    /**
     * One tick: percent of all bytes, files done out of all, bytes moved, the speed since the
     * last tick and the time spent.
     */
    public final void refreshProgress() {
        long now = System.currentTimeMillis();
        long count = callback.progress.get();
        long total = callback.totalBytes.get();
        // The interval > 0 check avoids dividing by zero. For example, 1048576 new bytes over 300
        // ms give 3495253 B/s, shown as "3.3M/s".
        long interval = now - lastTime;
        if (interval > 0) {
            long speed = (count - lastCount) * 1000L / interval;
            speedView.setText(formatSize(speed) + "/s");
        }
        lastTime = now;
        lastCount = count;
        // With total 0 the percent, bar and size text keep their previous values. Otherwise 512 of
        // 2048 bytes shows "25.0%".
        if (total > 0) {
            float percent = count * 100.0f / total;
            lastPercent = String.format("%.1f", percent);
            percentView.setText(lastPercent + "%");
            progressView.setCurrentCount(percent);
            progressTextView.setText(formatSize(count) + " / " + formatSize(total));
        }
        if (callback.count > 0) {
            // Files done are count minus remaining; 10 files with 3 remaining shows 文件：7/10.
            fileNameView.setText("文件：" + (callback.count - callback.remaining.get()) + "/" + callback.count);
        }
        sizeView.setText("已传输：" + formatSize(count));
        long seconds = (now - startTime) / 1000L;
        // Splits seconds into h:m:s; for example, 3725 seconds shows 01:02:05.
        timeView.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    /**
     * Uses 1024 steps. Below 1024 the value is whole bytes with "B" (negatives too), so 1536 gives
     * "1.5K", 3 MiB gives "3.0M", and 1 GiB or more gives two decimals with "G".
     */
    public static String formatSize(long bytes) {
        if (bytes < 1024L) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024L) {
            return String.format("%.1fK", bytes / 1024.0);
        } else if (bytes < 1024L * 1024L * 1024L) {
            return String.format("%.1fM", bytes / 1024.0 / 1024.0);
        }
        return String.format("%.2fG", bytes / 1024.0 / 1024.0 / 1024.0);
    }
}
