/*
 * Routes one object's callbacks for many unrelated interfaces. The constructor stores a target
 * object, a kind code and a position, and each interface method casts target to the type it
 * expects and acts on it. kind selects the branch in onCancel, onResult and onDismiss, while the
 * other handlers ignore it and assume one fixed target type, so whoever builds an instance must
 * pair the target with the callbacks it will receive. The Context constructor instead builds a
 * DialogParams target and keeps a theme id in position, which createDialog later turns into an
 * AppDialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.widget.ListView;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import app.archive.extract.ExtractListener;
import app.dbcheck.CallbackAdapter;
import app.dialog2.AppLocationDialog;
import app.dialog2.DialogCallback;
import app.dialog2.PasswordInputDialog;
import app.filebrowser.AppListFragment;
import app.filebrowser.FileBrowserFragment;
import app.filemanager.AppInfo;
import app.filemanager.FileEntry;
import app.filemanager.FileItem;
import app.adapter.ItemHolder;
import app.shell.ShellResult;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.FileScanner;
import app.util.UtilHolder;
import app.util.StateCallback;
import app.util.ToastUtil;
import app.util.Formats;

import callbacks.IndexedCallback;

import collection.ListUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.weltatro.appmanage.ui.AppStorageActivity;
import com.weltatro.appmanage.ui.ShellActivity;
import com.weltatro.appmanage.ui.StartActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import app.shell.ShellCallback;

import strings.StringUtils;



public final class ActionCallback implements AccessibilityViewCommand, DialogCallback, ExtractListener, ShellCallback, StateCallback {
    /**
     * Branch selector: 4 picks the app-list behaviour in onCancel, onResult and onDismiss, and any
     * other value falls to the default branch.
     */
    public final int kind;
    /**
     * Every handler casts this to its own expected type, so a mismatched target throws
     * ClassCastException only when that handler runs.
     */
    public final Object target;
    /**
     * Means different things per use: a row index in the target's list, a dialog theme id, or a
     * bottom sheet state.
     */
    public final int position;

    /**
     * Argument order is position first, then kind, which differs from the field order.
     */
    public ActionCallback(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.position = i;
    }

    private final void doNothing() {
    }

    private final void skip() {
    }

    /**
     * Requires target to be a DialogParams, as set by the Context constructor, and uses position
     * as the theme id. A custom title view replaces title and icon entirely; otherwise each is
     * copied only when non-null, and the title and icon views are updated only if they already
     * exist.
     */
    public AppDialog createDialog() {
        DialogParams params = (DialogParams) this.target;
        Context context = params.context;
        int i = this.position;
        ContextThemeWrapper wrapper = (ContextThemeWrapper) context;
        AppDialog dialog = new AppDialog(wrapper, i);
        View view = params.customTitleView;
        DialogController dialogController = dialog.controller;
        if (view != null) {
            dialogController.customView = view;
        } else {
            CharSequence charSequence = params.title;
            if (charSequence != null) {
                dialogController.title = charSequence;
                TextView textView = dialogController.titleView;
                if (textView != null) {
                    textView.setText(charSequence);
                }
            }
            Drawable drawable = params.icon;
            if (drawable != null) {
                dialogController.icon = drawable;
                // Clearing the resource id makes the drawable the icon source.
                dialogController.iconId = 0;
                ImageView imageView = dialogController.iconView;
                if (imageView != null) {
                    // 0 is View.VISIBLE, so a hidden icon view is shown once a drawable is set.
                    imageView.setVisibility(0);
                    dialogController.iconView.setImageDrawable(drawable);
                }
            }
        }
        if (params.adapter != null) {
            // The list is inflated from the list layout read from the alert dialog style, and the
            // row layout depends on single-choice mode.
            ListView alertController$RecycleListView = (ListView) params.inflater.inflate(dialogController.listLayoutId, (ViewGroup) null);
            int i2 = params.isSingleChoice ? dialogController.singleChoiceItemLayoutId : dialogController.listItemLayoutId;
            ListAdapter listAdapter = params.adapter;
            if (listAdapter == null) {
                listAdapter = new ChoiceItemAdapter((ContextThemeWrapper) params.context, i2);
            }
            dialogController.adapter = listAdapter;
            dialogController.checkedItem = params.checkedItem;
            if (params.clickListener != null) {
                // Clicks report to params.clickListener and dismiss the dialog unless it is
                // single-choice; see ItemClickListener.
                alertController$RecycleListView.setOnItemClickListener(new ItemClickListener(params, dialogController));
            }
            if (params.isSingleChoice) {
                // 1 is ListView.CHOICE_MODE_SINGLE, so the list keeps one checked row.
                alertController$RecycleListView.setChoiceMode(1);
            }
            dialogController.listView = alertController$RecycleListView;
        }
        // Cancel and dismiss listeners are reset to null whatever params holds; only a key
        // listener is carried over.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = params.keyListener;
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    @Override
    public void onCancel() {
        switch (this.kind) {
            // Opens a dialog for moving an app within the list. The last valid index is count - 1,
            // e.g. 10 apps give 9. The span is 5 when icon style is 2 or 3 and 7 otherwise.
            case 4:
                {
                    AppListFragment fragment = (AppListFragment) this.target;
                    Activity activity = fragment.activity;
                    Context context = fragment.context;
                    int lastIndex = fragment.appAdapter.getCount() - 1;
                    int displayMode = ConfigStore.config.icoStyle;
                    int span = displayMode != 2 && displayMode != 3 ? 7 : 5;
                    int position = this.position;
                    IndexedCallback callback = new IndexedCallback(position, this);
                    new AppLocationDialog(activity, context, lastIndex, position, span, callback).show();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Extraction result, where an empty error means success. On success the new path is inserted
     * at the top of the file list and scrolled to, and it is queued for a background scan when
     * Formats.isScannable accepts it. Two specific error strings lead to a password prompt, one of
     * them showing an error toast first. Any other error is shown, with one string mapped to a
     * longer message, and the written path is removed.
     */
    @Override
    public void onPair(String error, String path) {
        FileBrowserFragment fileBrowserFragment = (FileBrowserFragment) this.target;
        // The loading dialog is closed before any branch, so it never stays open after a result.
        fileBrowserFragment.loadingDialog.dismiss();
        if (error.isEmpty()) {
            ToastUtil.showSuccess("\u6587\u4ef6\u89e3\u538b\u6210\u529f", true);
            fileBrowserFragment.storageFileAdapter.insertItem(0, new FileEntry(path));
            fileBrowserFragment.fileListView.setSelection(0);
            DecimalFormat format = Formats.sizeFormat;
            Formats formats = UtilHolder.instance;
            if (Formats.isScannable(path)) {
                formats.executor.submit(new FileScanner(new File(path)));
            }
        } else if (error.equals("\u9700\u8981\u5bc6\u7801") || error.equals("\u5bc6\u7801\u9519\u8bef")) {
            if (error.equals("\u5bc6\u7801\u9519\u8bef")) {
                ToastUtil.showError("\u5bc6\u7801\u9519\u8bef\u8bf7\u91cd\u65b0\u8f93\u5165", false);
            }
            // The password dialog reports to a CallbackAdapter with code 14 that wraps this
            // object.
            new PasswordInputDialog(fileBrowserFragment.context, new CallbackAdapter(14, this)).show();
        } else {
            ToastUtil.showError(error.equals("\u521b\u5efa\u5931\u8d25")
                    ? "\u76ee\u5f55\u521b\u5efa\u5931\u8d25\uff0c\u662f\u5426\u5b58\u5728\u540c\u540d\u76ee\u5f55\uff1f"
                    : error, false);
            try {
                // Existence is checked first, so a path that was never created is not treated as a
                // failure.
                if (new File(path).exists()) {
                    new File(path).delete();
                }
            } catch (Exception e) {
                // Cleanup failures are ignored.
            }
        }
    }

    @Override
    public void onResult(boolean z) {
        switch (this.kind) {
            case 4:
                if (z) {
                    ((AppListFragment) this.target).appAdapter.applyMode(ConfigStore.config.listMode);
                }
                return;
            default:
                ((AppStorageActivity) this.target).storageAdapter.notifyItemChanged(this.position);
                return;
        }
    }

    @Override
    public void onProgress(int total, int current) {
        ((FileBrowserFragment) this.target).loadingDialog.setMessage("\u89e3\u538b\u4e2d(" + current + "/" + total + ")");
    }

    @Override
    public void onStateChanged(String message, boolean success) {
        if (success) {
            ToastUtil.showSuccess("\u66f4\u6539\u6210\u529f", true);
            ((StartActivity) this.target).adapter.refresh(this.position);
        } else {
            ToastUtil.showError("\u66f4\u6539\u5931\u8d25\uff1a" + message, false);
        }
    }

    @Override
    public void onShellResult(ShellResult result) {
        // Error lines are added after the output lines before the loop, so they appear last in the
        // text.
        result.getOutput().addAll(result.getErrors());
        String combined = "";
        for (int i = 0; i < result.getOutput().size(); i++) {
            combined = StringUtils.appendAll(StringUtils.of(combined), (String) result.getOutput().get(i), "\n");
        }
        String output = StringUtils.joinInt(StringUtils.of(combined, "\u8fd4\u56de\u7ed3\u679c\u4ee3\u7801\uff1a"), result.exitCode, "\n");
        ShellActivity activity = (ShellActivity) this.target;
        activity.outputText.setText(output);
        ItemHolder adapter = activity.buttonAdapter;
        FileItem item = new FileItem("Linux\u547d\u4ee4");
        adapter.setItem(this.position, item);
    }

    @Override
    public void onDismiss() {
        switch (this.kind) {
            case 4:
                break;
            default:
                {
                    AppStorageActivity activity = (AppStorageActivity) this.target;
                    List items = activity.storageAdapter.items;
                    int i = this.position;
                    AppInfo appInfo = (AppInfo) ListUtils.getOrNull(i, items);
                    if (Build.VERSION.SDK_INT >= 26) {
                        AppUtils.showStorage(activity.context, ConfigStore.config.cleanMode, appInfo);
                    } else {
                        AppUtils.showDetails(activity.context, appInfo);
                    }
                    activity.storageAdapter.setItem(i, appInfo);
                    break;
                }
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        return onSheetItemClick(view);
    }

    /**
     * Target must be a BottomSheetBehavior and position is the state to move to; the click is
     * always reported as handled.
     */
    public boolean onSheetItemClick(View view) {
        ((BottomSheetBehavior) this.target).setState(this.position);
        return true;
    }

    public ActionCallback(int i, int i2, Object[] objArr) {
        this.kind = i2;
        this.position = i;
        this.target = objArr;
    }

    /**
     * The theme is resolved once for the stored position and resolved again on top of that for the
     * wrapper context. kind stays 0, so the default branches apply.
     */
    public ActionCallback(Context context) {
        this.kind = 0;
        int theme = AppDialog.resolveTheme(context, 0);
        this.target = new DialogParams(new ContextThemeWrapper(context, AppDialog.resolveTheme(context, theme)));
        this.position = theme;
    }
}
