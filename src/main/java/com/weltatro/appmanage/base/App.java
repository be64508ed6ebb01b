package com.weltatro.appmanage.base;

import android.app.Application;

import androidx.emoji2.text.w_2;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.db.MyDb;

import java.util.Stack;

import app.util.AdbHolder;
import app.util.AppUtils;
import app.util.ConfigStore;
import app.util.ToastUtil;
import app.util.UtilHolder;

/**
 * The application: App.instance is the context that the code reaches from everywhere. onCreate
 * sets up what the screens expect before HomeActivity opens: the settings (config.json), the
 * file index database, the shared state and pools, the activity stack, the toast helpers, and in
 * the background the root check and the ADB link to 127.0.0.1 on the configured port.
 */
public class App extends Application {
    public static App instance;
    public static App J; // the same instance, under the name some callers use

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        J = this;
        Toaster.init(this);
        ConfigStore config = ConfigStore.config;
        config.init(this);
        MyDb.init(this);
        AppUtils.activityStack = new Stack();
        ToastUtil.init(this);
        UtilHolder.instance.setup(this);
        w_2.noRoot = config.doNotUseRoot;
        AdbHolder.adb.port = config.adbPort;
        new Thread(() -> {
            AppUtils.helper.checkRoot();
            UtilHolder.instance.refresh();
            AdbHolder.adb.reconnect(null);
        }).start();
    }
}
