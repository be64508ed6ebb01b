package app.util;

import android.content.Context;

import com.hjq.toast.Toaster;

import java.io.File;

/**
 * Short messages for the user, through Toaster. A result or error flag of true shows the message
 * long. Also holds the home-grid order file (writer = instance) and the saved storage tree URIs
 * (uriStore = storageUriHelper); App.onCreate calls init(context).
 */
public final class ToastUtil {

    public static AppListWriter writer;
    public static AppListWriter instance;
    public static StorageUriStore uriStore;
    public static StorageUriStore storageUriHelper;

    private ToastUtil() {
    }

    public static void init(Context context) {
        writer = new AppListWriter(new File(context.getFilesDir(), "appList.txt"));
        instance = writer;
        uriStore = new StorageUriStore(new File(context.getFilesDir(), "storageUri.json"));
        storageUriHelper = uriStore;
    }

    public static void show(String message) {
        Toaster.show(message);
    }

    public static void show(String message, boolean isLong) {
        if (isLong) {
            Toaster.showLong(message);
        } else {
            Toaster.showShort(message);
        }
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(String message, boolean isLong) {
        show(message, isLong);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showMessage(String message, boolean isLong) {
        show(message, isLong);
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showSuccess(String message) {
        show(message);
    }

    public static void showSuccess(String message, boolean isLong) {
        show(message, isLong);
    }

    public static void showResult(String message, boolean isLong) {
        show(message, isLong);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showWarning(String message, boolean isLong) {
        show(message, isLong);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showError(String message, boolean isLong) {
        show(message, isLong);
    }

    public static void showErrorToast(String message, boolean isLong) {
        show(message, isLong);
    }

    public static void showFailure(String message) {
        show(message);
    }

    public static void showFailure(String message, boolean isLong) {
        show(message, isLong);
    }
}
