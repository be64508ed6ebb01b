package com.weltatro.appmanage.base;

import android.app.Application;

import com.hjq.toast.Toaster;

/**
 * The application: App.instance is the context that the code reaches from everywhere.
 */
public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Toaster.init(this);
    }
}
