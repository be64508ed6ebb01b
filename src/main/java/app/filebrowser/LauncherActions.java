/*
 * Serves ToolsFragment as a two-mode confirm callback and as an update-check observer. In mode 0,
 * confirm and cancel both open a LoadingDialog2, with true and false respectively. In any other
 * mode, confirm does nothing and cancel starts HOME intents, then falls back through settings
 * screens. As an Observer, each emitted TransferInfo opens an UpdateDialog, and any error is
 * reported as no new version.
 */
package app.filebrowser;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.ui.HomeActivity;

import app.dialog2.ConfirmCallback;
import app.dialog2.LoadingDialog2;
import app.dialog2.UpdateDialog;
import io.reactivex.disposables.Disposable;
import app.drive.task.TransferInfo;
import io.reactivex.Observer;
import app.util.AppUtils;

public final class LauncherActions implements ConfirmCallback, Observer {

    public final int mode;
    public final ToolsFragment host;

    public LauncherActions(ToolsFragment fragment, int mode) {
        this.mode = mode;
        this.host = fragment;
    }

    @Override
    public void onConfirm() {
        if (mode != 0) {
            return;
        }
        ToolsFragment fragment = this.host;
        new LoadingDialog2(fragment.activity, fragment.context, true).show();
    }

    @Override
    public void onCancel2() {
        switch (mode) {
            case 0: {
                ToolsFragment fragment = host;
                new LoadingDialog2(fragment.activity, fragment.context, false).show();
                break;
            }
            default: {
                ToolsFragment fragment = host;
                Context context = fragment.context;
                PackageManager pm = context.getPackageManager();
                String pkg = context.getPackageName();
                String cls = HomeActivity.class.getName();
                ComponentName comp = new ComponentName(pkg, cls);

                // The HOME intent is started between two setComponentEnabledSetting calls on
                // HomeActivity, first with state 1 and then with state 0, both with flags 1.
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.setFlags(268435456);

                pm.setComponentEnabledSetting(comp, 1, 1);
                context.startActivity(intent);
                pm.setComponentEnabledSetting(comp, 0, 1);

                Context ctx = fragment.context;
                Intent home;
                // Each start below names an explicit component, and startActivity throws when it
                // cannot be resolved. The chain therefore tries the system resolver, then the
                // Huawei resolver, then AppUtils.openDefaultHomeSettings, and last the application
                // settings screen.
                try {
                    home = new Intent("android.intent.action.MAIN");
                    home.addCategory("android.intent.category.HOME");
                    home.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
                    ctx.startActivity(home);
                } catch (Exception e1) {
                    try {
                        home = new Intent("android.intent.action.MAIN");
                        home.addCategory("android.intent.category.HOME");
                        home.setComponent(new ComponentName("com.huawei.android.internal.app", "com.huawei.android.internal.app.HwResolverActivity"));
                        ctx.startActivity(home);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        try {
                            AppUtils.openDefaultHomeSettings(ctx);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                            ctx.startActivity(new Intent("android.settings.APPLICATION_SETTINGS"));
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Any error, not only a missing update, shows the no-new-version toast, and the exception
        // itself is not logged.
        Toaster.show("没有新版本");
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object obj) {
        // Each emitted item must be a TransferInfo; it is handed to a new UpdateDialog.
        TransferInfo info = (TransferInfo) obj;
        ToolsFragment fragment = this.host;
        new UpdateDialog(fragment.activity, fragment.context, info).show();
    }

    @Override
    public void onComplete() {
    }
}
