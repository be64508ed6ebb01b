package app.dbcheck;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.s_2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.toast.Toaster;
import com.weltatro.appmanage.db.MyDb;
import com.weltatro.appmanage.ui.AppStorageActivity;
import com.weltatro.appmanage.ui.HomeActivity;
import com.weltatro.appmanage.ui.ImmersiveActivity;
import com.weltatro.appmanage.ui.MoreAppActivity;

import app.dialog2.DirectoryPickerDialog;
import app.dialog2.UpdateDialog;
import app.dialog2.LoginDialog;
import app.dialog2.ConfirmCallback;
import app.dialog2.ConfirmListener;
import app.dialog2.DialogCallback;
import app.dialog2.MenuSettingDialog;


import f6.n_2;

import g6.g;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import androidx.core.util.ObjectsCompat;
import androidx.core.util.Preconditions;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;


import app.api.v3_2;

import app.filemanager.AppInfo;
import app.filemanager.RemoteAccount;
import app.filemanager.FileEntry;
import app.filemanager.PathSplitAdapter2;
import app.filemanager.CheckableItem;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;



import app.filebrowser.PendingItem;
import app.filebrowser.DownloadFragment;
import app.dialog.ActionCallback;
import app.filebrowser.ExtractCallback;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.ToolsFragment;
import app.base.BaseActivity;
import app.archive.extract.MessageHandler;

import app.util.AppUtils;
import app.util.ConfigStore;
import app.util.CommandResult2;
import app.util.ShellHolder;
import app.util.ToastUtil;


/**
 * One instance serves one role, so a kind must be paired with a target of the matching type; a
 * mismatch shows up as a ClassCastException only when the handler runs.
 */
public final class CallbackAdapter implements Callback, ConfirmCallback, ConfirmListener, OnApplyWindowInsetsListener, OnPermissionCallback, ObservableOnSubscribe, Observer, DialogCallback {
    /**
     * Selects the branch in handlers that switch on it: 5 for the menu-setting confirm, 11 for the
     * storage permission, 13 for archive passwords, 7 and 8 from the emoji constructors; other
     * values take each switch's default branch.
     */
    public final int kind;
    /**
     * Cast differently per handler: CacheRequest for HTTP results, dialogs or activities for UI
     * results, and an emoji helper for kinds 7 and 8.
     */
    public final Object target;

    /**
     * Stores both values unchecked; the caller is responsible for pairing kind with a target type
     * the handlers expect.
     */
    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void skipList(List list, boolean all) {}

    private final void onStart() {}

    private final void onStop() {}

    /** Compares the schema of the fileList table in the database with the expected one. */
    public static f2.a_2 validateFileTable(sqliteimpl.SqliteRefCache db) {
        // Expected layout of fileList: path is the only primary-key column (position 1), link is
        // the only nullable one, and all seven column types are TEXT or INTEGER.
        HashMap expectedColumns = new HashMap<>(7);
        expectedColumns.put("path", new j1.a_2("path", "TEXT", true, 1, null, 1));
        expectedColumns.put("name", new j1.a_2("name", "TEXT", true, 0, null, 1));
        expectedColumns.put("parent", new j1.a_2("parent", "TEXT", true, 0, null, 1));
        expectedColumns.put("size", new j1.a_2("size", "INTEGER", true, 0, null, 1));
        expectedColumns.put("link", new j1.a_2("link", "TEXT", false, 0, null, 1));
        expectedColumns.put("lastModified", new j1.a_2("lastModified", "INTEGER", true, 0, null, 1));
        expectedColumns.put("isDir", new j1.a_2("isDir", "INTEGER", true, 0, null, 1));
        // The expected table has no foreign keys and no indices, so any found in the database
        // makes the comparison fail.
        HashSet expectedForeignKeys = new HashSet<>(0);
        HashSet expectedIndices = new HashSet<>(0);
        j1.e_2 expected = new j1.e_2(expectedColumns, expectedForeignKeys, expectedIndices);

        // table_info returns one row per column with name, type, notnull, pk and dflt_value, which
        // the loop below reads by column index.
        Cursor columnCursor = db.Q("PRAGMA table_info(`fileList`)");
        Map columns;
        try {
            // A cursor with no result columns skips the row loop and uses n_2.i as the column map.
            if (columnCursor.getColumnCount() <= 0) {
                columns = n_2.i;
            } else {
                int nameColumn = columnCursor.getColumnIndex("name");
                int typeColumn = columnCursor.getColumnIndex("type");
                int notNullColumn = columnCursor.getColumnIndex("notnull");
                int primaryKeyColumn = columnCursor.getColumnIndex("pk");
                int defaultValueColumn = columnCursor.getColumnIndex("dflt_value");
                g columnMap = new g();
                // Each row becomes an entry keyed by column name; notnull is stored as a boolean
                // by testing for non-zero, and pk keeps its position, where 0 means not part of
                // the key.
                while (columnCursor.moveToNext()) {
                    String name = columnCursor.getString(nameColumn);
                    String type = columnCursor.getString(typeColumn);
                    boolean notNull = columnCursor.getInt(notNullColumn) != 0;
                    int primaryKeyPosition = columnCursor.getInt(primaryKeyColumn);
                    String defaultValue = columnCursor.getString(defaultValueColumn);
                    q6.d_2.d(name, "name");
                    q6.d_2.d(type, "type");
                    columnMap.put(name, new j1.a_2(name, type, notNull, primaryKeyPosition, defaultValue, 2));
                }
                // The map built from the rows replaces the default only after every row has been
                // read.
                columns = columnMap.b();
            }
        } catch (Throwable error) {
            // On failure v3_2.i gets the error and the error is rethrown; on success the call
            // after the block gets null, so each cursor reaches v3_2.i once on either path before
            // the method moves on.
            try {
                throw error;
            } finally {
                v3_2.i(columnCursor, error);
            }
        }
        v3_2.i(columnCursor, null);

        // foreign_key_list returns one row per column of each foreign key; a key over two columns
        // yields two rows that share an id and have seq 0 and 1.
        Cursor foreignKeyCursor = db.Q("PRAGMA foreign_key_list(`fileList`)");
        Set foreignKeys;
        try {
            int idColumn = foreignKeyCursor.getColumnIndex("id");
            int seqColumn = foreignKeyCursor.getColumnIndex("seq");
            int tableColumn = foreignKeyCursor.getColumnIndex("table");
            int onDeleteColumn = foreignKeyCursor.getColumnIndex("on_delete");
            int onUpdateColumn = foreignKeyCursor.getColumnIndex("on_update");
            // These read the same id and seq columns as above; this first pass gathers every
            // from/to pair before any key is assembled.
            int mappingIdColumn = foreignKeyCursor.getColumnIndex("id");
            int mappingSeqColumn = foreignKeyCursor.getColumnIndex("seq");
            int fromColumn = foreignKeyCursor.getColumnIndex("from");
            int toColumn = foreignKeyCursor.getColumnIndex("to");
            g6.c mappings = new g6.c(10);
            // Example: rows (id 0, seq 0, from a, to x) and (id 0, seq 1, from b, to y) add two
            // mappings, both with id 0.
            while (foreignKeyCursor.moveToNext()) {
                int id = foreignKeyCursor.getInt(mappingIdColumn);
                int seq = foreignKeyCursor.getInt(mappingSeqColumn);
                String from = foreignKeyCursor.getString(fromColumn);
                q6.d_2.d(from, "cursor.getString(fromColumnIndex)");
                String to = foreignKeyCursor.getString(toColumn);
                q6.d_2.d(to, "cursor.getString(toColumnIndex)");
                mappings.add(new j1.c(from, id, seq, to));
            }
            mappings.f();
            mappings.I = true;
            if (mappings.H <= 0) {
                mappings = g6.c.J;
            }
            q6.d_2.e(mappings, "<this>");
            Iterable sortedMappings;
            // With zero or one mapping there is nothing to order; with more, the mappings are
            // sorted by their natural order with Arrays.sort so column lists come out in a stable
            // order.
            if (mappings.a() <= 1) {
                sortedMappings = f6.e_2.P(mappings);
            } else {
                Object[] array = mappings.toArray(new Comparable[0]);
                Comparable[] comparables = (Comparable[]) array;
                if (comparables.length > 1) {
                    Arrays.sort(comparables);
                }
                sortedMappings = Arrays.asList(array);
                q6.d_2.d(sortedMappings, "asList(...)");
            }
            // The cursor is rewound because the first pass left it after the last row, and the
            // second pass must read the same rows again.
            foreignKeyCursor.moveToPosition(-1);
            Set foreignKeySet = SetsKt.createSetBuilder();
            while (foreignKeyCursor.moveToNext()) {
                // Only the seq 0 row of each key creates an entry, so a multi-column key is added
                // once rather than once per column.
                if (foreignKeyCursor.getInt(seqColumn) != 0) {
                    continue;
                }
                int id = foreignKeyCursor.getInt(idColumn);
                ArrayList fromColumns = new ArrayList<>();
                ArrayList toColumns = new ArrayList<>();
                ArrayList matching = new ArrayList<>();
                // All mappings with this key's id are gathered; for the example above, id 0 gives
                // from [a, b] and to [x, y].
                for (Object mapping : sortedMappings) {
                    if (((j1.c) mapping).i == id) {
                        matching.add(mapping);
                    }
                }
                for (j1.c mapping : (ArrayList<j1.c>) matching) {
                    fromColumns.add(mapping.I);
                    toColumns.add(mapping.J);
                }
                String table = foreignKeyCursor.getString(tableColumn);
                q6.d_2.d(table, "cursor.getString(tableColumnIndex)");
                String onDelete = foreignKeyCursor.getString(onDeleteColumn);
                q6.d_2.d(onDelete, "cursor.getString(onDeleteColumnIndex)");
                String onUpdate = foreignKeyCursor.getString(onUpdateColumn);
                q6.d_2.d(onUpdate, "cursor.getString(onUpdateColumnIndex)");
                // The table and the on_delete and on_update actions come from the seq 0 row; the
                // other rows of the same key add only column pairs.
                foreignKeySet.add(new j1.b_2(table, onDelete, onUpdate, fromColumns, toColumns));
            }
            foreignKeys = SetsKt.build(foreignKeySet);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                v3_2.i(foreignKeyCursor, error);
            }
        }
        v3_2.i(foreignKeyCursor, null);

        // index_list gives each index's name, its origin and whether it is unique; each index's
        // columns need a separate index_xinfo query.
        Cursor indexListCursor = db.Q("PRAGMA index_list(`fileList`)");
        Set indices = null;
        try {
            int nameColumn = indexListCursor.getColumnIndex("name");
            int originColumn = indexListCursor.getColumnIndex("origin");
            int uniqueColumn = indexListCursor.getColumnIndex("unique");
            // If any of the three needed columns is missing, indices stays null instead of an
            // empty set.
            if (nameColumn != -1 && originColumn != -1 && uniqueColumn != -1) {
                Set indexSet = SetsKt.createSetBuilder();
                boolean allIndicesRead = true;
                while (indexListCursor.moveToNext()) {
                    // Only origin "c" rows are compared, meaning indices made by CREATE INDEX;
                    // indices SQLite makes for UNIQUE or PRIMARY KEY constraints are skipped.
                    if (!"c".equals(indexListCursor.getString(originColumn))) {
                        continue;
                    }
                    String indexName = indexListCursor.getString(nameColumn);
                    boolean unique = indexListCursor.getInt(uniqueColumn) == 1;
                    q6.d_2.d(indexName, "name");
                    // Opens a second cursor per index while the outer one is still open; each gets
                    // its own call to v3_2.i.
                    Cursor indexInfoCursor = db.Q("PRAGMA index_xinfo(`" + indexName + "`)");
                    j1.d_2 index = null;
                    try {
                        int seqnoColumn = indexInfoCursor.getColumnIndex("seqno");
                        int cidColumn = indexInfoCursor.getColumnIndex("cid");
                        int columnNameColumn = indexInfoCursor.getColumnIndex("name");
                        int descColumn = indexInfoCursor.getColumnIndex("desc");
                        // If index_xinfo lacks any of these columns, index stays null, which ends
                        // the outer loop below.
                        if (seqnoColumn != -1 && cidColumn != -1 && columnNameColumn != -1 && descColumn != -1) {
                            TreeMap columnsBySeqno = new TreeMap<>();
                            TreeMap ordersBySeqno = new TreeMap<>();
                            while (indexInfoCursor.moveToNext()) {
                                // index_xinfo also lists key columns with a negative cid, such as
                                // the rowid (-1) or an expression (-2); these are skipped so only
                                // named table columns count.
                                if (indexInfoCursor.getInt(cidColumn) < 0) {
                                    continue;
                                }
                                int seqno = indexInfoCursor.getInt(seqnoColumn);
                                String columnName = indexInfoCursor.getString(columnNameColumn);
                                // A non-zero desc value means the column is sorted descending.
                                String order = indexInfoCursor.getInt(descColumn) > 0 ? "DESC" : "ASC";
                                Integer key = seqno;
                                q6.d_2.d(columnName, "columnName");
                                columnsBySeqno.put(key, columnName);
                                ordersBySeqno.put(seqno, order);
                            }
                            // TreeMap keys are sorted, so the column and order lists come out in
                            // seqno order no matter how the rows arrived.
                            Collection indexColumns = columnsBySeqno.values();
                            q6.d_2.d(indexColumns, "columnsMap.values");
                            List columnList = f6.e_2.P(indexColumns);
                            Collection indexOrders = ordersBySeqno.values();
                            q6.d_2.d(indexOrders, "ordersMap.values");
                            List orderList = f6.e_2.P(indexOrders);
                            index = new j1.d_2(indexName, unique, columnList, orderList);
                        }
                    } catch (Throwable error) {
                        try {
                            throw error;
                        } finally {
                            v3_2.i(indexInfoCursor, error);
                        }
                    }
                    v3_2.i(indexInfoCursor, null);
                    // One unreadable index discards the whole set: the loop stops and indices
                    // remains null, not a partial set.
                    if (index == null) {
                        allIndicesRead = false;
                        break;
                    }
                    indexSet.add(index);
                }
                // The set is built only when every created index was read; the flag stays true if
                // the loop found no such index.
                if (allIndicesRead) {
                    indices = SetsKt.build(indexSet);
                }
            }
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                v3_2.i(indexListCursor, error);
            }
        }
        v3_2.i(indexListCursor, null);

        // The found description is compared with the expected one; on mismatch the result carries
        // false and a message with both descriptions, otherwise true and null.
        j1.e_2 found = new j1.e_2(columns, foreignKeys, indices);
        if (!expected.equals(found)) {
            String message = "fileList(com.weltatro.appmanage.db.FileInfo).\n Expected:\n" + expected + "\n Found:\n" + found;
            return new f2.a_2(false, message);
        }
        return new f2.a_2(true, null);
    }

    @Override
    public void onCancel() {
        int currentKind = this.kind;
    }

    @Override
    public void onCancel2() {}

    @Override
    public void onResult(boolean confirmed) {
        // On confirmation the MoreAppActivity list is reloaded from the shared cache list; a
        // refusal leaves it unchanged.
        if (confirmed) {
            ((MoreAppActivity) target).appAdapter.setApps(ConfigStore.config.cacheList);
        }
    }

    @Override
    public void onConfirm() {
        Object owner = target;
        switch (this.kind) {
            // Kind 5 applies the menu-setting dialog: each setting is written and saved only if it
            // differs from the current value, while the menu list is always rewritten.
            case 5:
                {
                    ConfigStore config = ConfigStore.config;
                    int icoMode = config.icoMode;
                    MenuSettingDialog dialog = (MenuSettingDialog) owner;
                    // quality is compared with the stored icon mode; when they differ, an rm -rf
                    // command for the icon directory goes to w_2.k before the new mode is stored
                    // and saved.
                    if (icoMode != dialog.quality) {
                        androidx.emoji2.text.w_2.k("rm -rf '" + config.icoDir + "'");
                        int newIcoMode = config.icoMode = dialog.quality;
                        try {
                            config.settings.addProperty("mIcoMode", newIcoMode);
                        } catch (Exception ignored) {}
                        config.saveConfig();
                    }
                    // Reads the same static config again; touch mode follows directionBox and
                    // left-menu mode follows gravityBox, each saved only on change.
                    ConfigStore modeConfig = ConfigStore.config;
                    if (modeConfig.touchMode != dialog.directionBox.isChecked()) {
                        boolean touchMode = modeConfig.touchMode = dialog.directionBox.isChecked();
                        try {
                            modeConfig.settings.addProperty("mTouchMode", touchMode);
                        } catch (Exception ignored) {}
                        modeConfig.saveConfig();
                    }
                    if (modeConfig.menuLeftMode != dialog.gravityBox.isChecked()) {
                        boolean menuLeftMode = modeConfig.menuLeftMode = dialog.gravityBox.isChecked();
                        try {
                            modeConfig.settings.addProperty("mMenuLeftMode", menuLeftMode);
                        } catch (Exception ignored) {}
                        modeConfig.saveConfig();
                    }
                    ConfigStore menuConfig = ConfigStore.config;
                    // Each dialog item becomes an object with name and isSelected, in adapter
                    // order, so the saved MenuList keeps the order shown in the dialog.
                    List items = dialog.adapter.items;
                    JsonArray menuArray = new JsonArray();
                    for (CheckableItem item : (List<CheckableItem>) items) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("name", item.label);
                        entry.addProperty("isSelected", item.checked);
                        menuArray.add(entry);
                    }
                    menuConfig.settings.add("MenuList", menuArray);
                    menuConfig.saveConfig();
                    // The string event is posted on the default EventBus only after MenuList has
                    // been saved, so any subscriber sees the new settings.
                    org.greenrobot.eventbus.EventBus.getDefault().post("关闭应用");
                    return;
                }
            default:
                // Other kinds open the system app-details screen for HomeActivity's package on API
                // 23 and up, which is where runtime permissions can be granted; on older versions
                // nothing happens.
                if (Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    MessageHandler request = (MessageHandler) owner;
                    intent.setData(Uri.fromParts("package", ((HomeActivity) request.target).getPackageName(), null));
                    try {
                        ((HomeActivity) request.target).startActivity(intent);
                    } catch (Exception e) {
                        Toaster.showShort("无法获取授权");
                    }
                }
                return;
        }
    }

    @Override
    public void onDismiss() {}

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Starts empty, so if the setting and the shell fallback both give nothing, an empty
        // string is emitted.
        String policy = "";
        ImmersiveActivity activity = (ImmersiveActivity) target;
        // The list is built in order: this app's own package first, then history entries that have
        // a non-empty package name, then cached apps whose hasIcon is false.
        activity.appItems.add(new PendingItem("应用管家", activity.getPackageName()));
        for (AppInfo app : (ArrayList<AppInfo>) ConfigStore.config.historyList) {
            String packageName = app.packageName;
            if (packageName != null && !packageName.isEmpty()) {
                activity.appItems.add(new PendingItem(app.label, app.packageName));
            }
        }
        for (AppInfo app : (ArrayList<AppInfo>) ConfigStore.config.cacheList) {
            if (app.hasIcon) {
                continue;
            }
            activity.appItems.add(new PendingItem(app.label, app.packageName));
        }
        try {
            // A null value leaves the empty default in place; only an exception uses the shell
            // path, and its output counts only when the exit code is 0.
            String value = Settings.Global.getString(activity.getContentResolver(), "policy_control");
            if (value != null) {
                policy = value;
            }
        } catch (Exception e) {
            // Fall back to the shell when the setting cannot be read directly
            CommandResult2 result = androidx.emoji2.text.w_2.k("settings get global policy_control");
            if (result.exitCode == 0) {
                policy = result.getOutput();
            }
        }
        // The source emits exactly one value and then completes, on whichever thread subscribes.
        emitter.onNext(policy);
        emitter.onComplete();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CoordinatorLayout layout = (CoordinatorLayout) target;
        // The insets are handled only when they differ from what the layout last reported;
        // identical insets are passed through untouched.
        if (!ObjectsCompat.equals(layout.getLastWindowInsets(), insets)) {
            // The layout keeps the insets and the status-bar flag below in private fields, which
            // its own insets listener sets.
            int topInset = insets.getSystemWindowInsetTop();
            int index = 0;
            boolean hasTopInset;
            if (topInset > 0) {
                hasTopInset = true;
            } else {
                hasTopInset = false;
            }
            // The layout draws only when it has a top inset or a background; with neither,
            // willNotDraw is set so drawing is skipped.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            if (!insets.isConsumed()) {
                int childCount = layout.getChildCount();
                for (; index < childCount; index++) {
                    View child = layout.getChildAt(index);
                    CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getBehavior();
                    // Only children that fit system windows and have a behavior see the insets, in
                    // child order; the first behavior that consumes them stops the loop and later
                    // children get nothing.
                    if (ViewCompat.getFitsSystemWindows(child) && behavior != null) {
                        insets = behavior.onApplyWindowInsets(layout, child, insets);
                        if (insets.isConsumed()) {
                            break;
                        }
                    }
                }
            }
            // A layout pass is requested after any change, even when no behavior changed the
            // insets.
            layout.requestLayout();
        }
        // The insets are returned as left by the behaviors, so children still receive them.
        return insets;
    }

    @Override
    public void onError(Throwable error) {}

    @Override
    public void onResult(String name, boolean confirmed) {
        // Nothing happens for a cancelled dialog or an empty name.
        if (confirmed && !name.isEmpty()) {
            DirectoryPickerDialog browser = (DirectoryPickerDialog) target;
            PathSplitAdapter2 adapter = browser.pathAdapter;
            // The last path segment in the path bar is the current directory, so the new folder is
            // created inside it.
            FileEntry current = (FileEntry) CollectionsKt.getOrNull(adapter.items, adapter.getItemCount() - 1);
            File directory = new File(current.path + "/" + name);
            // An existing file or folder of the same name is reported rather than overwritten;
            // mkdir must succeed and the folder must then exist before success is shown.
            if (directory.exists()) {
                Toaster.show("已存在同名的目录或文件");
            } else if (directory.mkdir() && directory.exists()) {
                browser.showReadTip(0, "", false);
                Toaster.show("新建成功");
                FileEntry created = new FileEntry(directory);
                // The new folder is inserted at position 0 and selected twice, smoothly and then
                // directly, before focus is requested so the list lands on it.
                browser.fileAdapter.insertItem(0, created);
                browser.fileList.setSelectionWithSmooth(0);
                browser.fileList.setSelection(0);
                browser.fileList.requestFocus();
                // The new path is handed to the database for a background scan so the file table
                // learns about it.
                MyDb.instance.scanInBackground(directory.getPath());
            } else {
                ToastUtil.showError("创建目录失败");
            }
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {}

    public void onTextResult(String text, boolean success) {
        UpdateDialog dialog = (UpdateDialog) target;
        if (success) {
            // When noAdbInstall is set, installation always uses installApkFile.
            if (!ConfigStore.config.noAdbInstall) {
                androidx.emoji2.text.w_2 shell = ShellHolder.shell;
                // Only when w_2.x() returns true and the dialog is forced does the file go to
                // shell.B with a kind-18 adapter, returning early; otherwise installApkFile is
                // called.
                if (androidx.emoji2.text.w_2.x() && dialog.forced) {
                    shell.B(dialog.message, new androidx.fragment.app.a1_2(18, this));
                    return;
                }
            }
            AppUtils.installApkFile(dialog.appContext, dialog.message);
        } else {
            // On failure the returned text is shown and the yes button becomes visible again,
            // since 0 is View.VISIBLE.
            dialog.progressText.setText(text);
            dialog.yesButton.setVisibility(0);
        }
    }

    public void onClose() {}

    @Override
    public void onNext(Object value) {
        RemoteAccount drive = (RemoteAccount) value;
        DownloadFragment fragment = (DownloadFragment) target;
        // The account is stored before the token check so the login dialog works on the account
        // just chosen.
        fragment.cloudDrive = drive;
        // Login is asked for only when the chosen 123网盘 account has no token.
        if (drive.token.isEmpty()) {
            new LoginDialog(fragment.activity, fragment.context, fragment.cloudDrive, new androidx.fragment.app.a1_2(27, this)).show();
        }
    }

    @Override
    public void onComplete() {}

    @Override
    public void onDenied(List permissions, boolean never) {
        // Kind 11 ignores a denial; other kinds continue HomeActivity startup whether the
        // permission was granted or denied.
        switch (kind) {
            case 11:
                break;
            default:
                {
                    int flag = HomeActivity.DEFAULT_FLAG;
                    ((HomeActivity) target).continueStartup();
                    break;
                }
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only timeouts are retried, up to policy.request.K extra attempts. Each retry gets a new Call
        // from e(), because an OkHttp Call can run only once.
        if (e instanceof SocketTimeoutException) {
            CacheRequest policy = (CacheRequest) target;
            int retryCount = policy.state;
            if (retryCount < policy.request.K) {
                policy.state++;
                policy.call = policy.request.e();
                policy.call.enqueue(this);
                return;
            }
        }
        // Errors other than a timeout, or a timeout after the retries are used up, are reported
        // unless the call was cancelled. Example: with state 0 and K of 2, two timeouts trigger
        // retries and a third is reported.
        if (!call.isCanceled()) {
            androidx.fragment.app.w_2 error = androidx.fragment.app.w_2.A(call, null);
            ((CacheRequest) target).notifyError(error);
        }
    }

    @Override
    public void onGranted(List permissions, boolean all) {
        Object owner = target;
        switch (kind) {
            // Kind 11 opens AppStorageActivity through the ToolsFragment's activity; any exception
            // while launching is ignored.
            case 11:
                try {
                    ((BaseActivity) ((ToolsFragment) ((androidx.fragment.app.w_2) owner).I).activity).launchActivity(AppStorageActivity.class);
                } catch (Exception ignored) {}
                return;
            default:
                {
                    int flag = HomeActivity.DEFAULT_FLAG;
                    ((HomeActivity) owner).continueStartup();
                    return;
                }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        int code = response.code();
        CacheRequest policy = (CacheRequest) target;
        // Codes 404 and 500 and above are errors; every other code, including 3xx, goes first to
        // handleResponse. Example: 200 continues, 503 and 404 go to the error path.
        if (code != 404 && code < 500) {
            // A true result means the request handled the response itself, so no parsing or
            // success callback follows.
            if (policy.handleResponse(call, response)) {
                return;
            }
            try {
                z3.e_2 request = policy.request;
                // When no converter was set, R falls back to Q before the body is parsed.
                if (request.R == null) {
                    request.R = request.Q;
                }
                a4.a_2.b(request.R, "converter == null, do you forget to call Request#converter(Converter<T>) ?");
                String body = request.R.parseBody(response);
                // A cache entry is built from the response headers and parsed body before success
                // is reported, and the result carries the body and the call.
                CacheRequest.buildCacheEntry(policy, response.headers(), body);
                androidx.fragment.app.w_2 success = new androidx.fragment.app.w_2(23, false);
                success.H = body;
                success.I = call;
                policy.notifySuccess(success);
            } catch (Throwable error) {
                // Any failure while parsing, caching or notifying becomes an error that includes
                // both the call and the response.
                policy.notifyError(androidx.fragment.app.w_2.A(call, response));
            }
            return;
        }
        new s_2("network error! http response code is 404 or 5xx!", 7);
        policy.notifyError(androidx.fragment.app.w_2.A(call, response));
    }

    public void onPasswordEntered(String query) {
        switch (kind) {
            // Kind 13 extracts through the ExtractCallback's fragment with the password; other
            // kinds use the FileBrowserFragment behind an ActionCallback, passing its stored
            // position.
            case 13:
                ((ExtractCallback) target).fragment.extractFile(query);
                return;
            default:
                {
                    ActionCallback holder = (ActionCallback) target;
                    ((FileBrowserFragment) holder.target).extractFile(holder.position, query);
                    return;
                }
        }
    }

    public CallbackAdapter(TextView view) {
        // Kind 8 marks the TextView helper role; a null view throws from checkNotNull with the
        // given message before target is set.
        kind = 8;
        Preconditions.checkNotNull(view, "textView cannot be null");
        // Below API 19 the library's helper does nothing; from 19 it wraps the view.
        if (Build.VERSION.SDK_INT < 19) {
            target = new EmojiTextViewHelper(view);
        } else {
            target = new EmojiTextViewHelper(view);
        }
    }

    public CallbackAdapter(EditText text) {
        // Kind 7 marks the EditText helper role; a null EditText is rejected by checkNotNull the
        // same way.
        kind = 7;
        Preconditions.checkNotNull(text, "editText cannot be null");
        // Below API 19 the library's helper does nothing; from 19 it wraps the EditText.
        if (Build.VERSION.SDK_INT < 19) {
            target = new EmojiEditTextHelper(text);
        } else {
            target = new EmojiEditTextHelper(text);
        }
    }
}
