/*
 * Progress dialog that, when shown, sets its texts and runs a memory clean on a new thread. It
 * then sends message 0 to a handler bound to the main looper, so the reply is handled on the UI
 * thread. Its dismiss() does nothing, so closing it takes dismissSuper(). The cancelable flag
 * decides whether cleanMemory also runs the force-stop pass.
 */
package app.dialog2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.archive.extract.MessageHandler;

public final class LoadingDialog2 extends BaseDialog2 {
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 5);
    public static final int NO_FLAGS;
    public boolean cancelable = false;
	public TextView titleView;
    public TextView contentView;

    static {
        NO_FLAGS = 0;
    }

    public LoadingDialog2(Activity activity, Context context, boolean cancelable) {
        super(activity, context, 0, 1);
        // The layout is set here so the views exist when onCreate looks them up.
        setContentView(R.layout.dialog_load);
        this.cancelable = cancelable;
    }

    /**
     * Goes to the parent's dismiss, bypassing the empty override below.
     */
    public void dismissSuper() {
        super.dismiss();
    }

	@Override
    public void dismiss() {
		;
	}

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        titleView = findViewById(R.id.v_title);
		// Key events delivered to the title view are consumed and get no further handling.
		titleView.setOnKeyListener(new KeyConsumeListener(0));
		contentView = findViewById(R.id.v_content);
    }

    @Override
    public void show() {
        // super.show() runs first because Dialog calls onCreate on the first show, and that is
        // where titleView and contentView are set.
        super.show();
        titleView.setText("清理中");
        contentView.setText("");
		
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The clean runs off the UI thread and touches no views; the handler message at its end is
        // the way back.
        Runnable runnable = () -> cleanMemory(activityManager);
        new Thread(runnable).start();
    }

    /**
     * Worker body: kills the background processes of every running app but this one. The super
     * clean (cancelable) also force-stops every installed app through root or ADB. Message 0 then
     * tells the handler to close the dialog.
     */
    private void cleanMemory(ActivityManager activityManager) {
        String self = appContext.getPackageName();
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A process can carry several packages, and each one except this app's own is
                // passed, so a package shared by several processes is killed more than once.
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(self)) {
                        activityManager.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        if (cancelable && androidx.emoji2.text.w_2.x()) {
            for (android.content.pm.PackageInfo info : appContext.getPackageManager().getInstalledPackages(0)) {
                if (!info.packageName.equals(self)) {
                    androidx.emoji2.text.w_2.k("am force-stop " + info.packageName);
                }
            }
        }
        // Sent only after both passes have finished.
        handler.sendEmptyMessage(0);
    }
}
