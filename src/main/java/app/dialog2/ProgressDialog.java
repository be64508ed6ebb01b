package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.weltatro.appmanage.ui.MyProgressViewTest;
import com.ytaogj.appmanagf.R;

import java.util.concurrent.TimeUnit;

import app.download.DownloadTask;
import rx.Observable;
import rx.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import rx.disposables.Disposables;
import rx.functions.Preconditions;
import rx.observers.Subscriber;
import rx.operators.Timer;
import io.reactivex.schedulers.Schedulers;

/**
 * Download progress dialog. It refreshes on the main thread every 300 ms until dismissed.
 */
public final class ProgressDialog extends BaseDialog2 {
    public long lastTime;
    public long lastCount;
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
    public Subscriber subscription;

    public ProgressDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_loading2, 0);
        this.lastCount = 0L;
        lastTime = 0L;
        // Set at construction, not in startProgress.
        this.startTime = System.currentTimeMillis();
        this.lastPercent = "0";
    }

    public final void startProgress(String str, DownloadTask callback) {
        // show() first so onCreate has created titleView before setText.
        show();
        titleView.setText(str);
        this.callback = callback;
        this.lastTime = System.currentTimeMillis();
        final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        final Scheduler scheduler = Schedulers.computation();
        Preconditions.requireNonNull(timeUnit, "unit is null");
        Preconditions.requireNonNull(scheduler, "scheduler is null");
        // The first tick comes after 300 ms, then one every 300 ms. max keeps both delays at 0 or
        // above.
        Observable observable = new Timer(Math.max(0L, 300L), Math.max(0L, 300L), timeUnit, scheduler)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        androidx.fragment.app.a1_2 action = new androidx.fragment.app.a1_2(14, this);
        Subscriber subscriber = new Subscriber(action);
        observable.subscribe(subscriber);
        // Kept so dismiss() can stop the ticks.
        this.subscription = subscriber;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        Subscriber subscriber = this.subscription;
        // dismiss() must follow startProgress; with no subscription this throws
        // NullPointerException after the dialog has closed.
        subscriber.getClass();
        Disposables.dispose(subscriber);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView = findViewById(R.id.v_title);
        // Cleared so the layout's text never shows before the first tick.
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
        // Progress is on a 0 to 100 scale.
        progressView.setMaxCount(100.0f);
        progressTextView = findViewById(R.id.v_str_progress);
        progressTextView.setText("");
        timeView = findViewById(R.id.v_str_time);
        timeView.setText("");

        findViewById(R.id.v_btn_cancel).setOnClickListener(new com.google.android.material.datepicker.m_2(8, this));
    }
}
