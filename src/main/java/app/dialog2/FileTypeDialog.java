/*
 * Settings dialog for the file browser: a three-column grid of toggles plus six text fields
 * holding extension lists for apk, zip, image, video, music and text files. onCreate fills both
 * from ConfigStore. Each toggle is written and saved at once through toggleOption, but the
 * extension fields are normalized and saved only when the dialog is dismissed. After saving,
 * dismiss refreshes UtilHolder, closes the dialog and hands control back to the
 * FileBrowserListener.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.ytaogj.appmanagf.R;

import app.filebrowser.FileBrowserListener;
import app.filemanager.CheckItemAdapter;
import app.filemanager.CheckableItem;
import app.util.ConfigStore;
import collection.ListUtils;
import app.util.UtilHolder;
import app.util.Formats;

import java.text.DecimalFormat;

public final class FileTypeDialog extends BaseDialog {
    /**
     * Grid of six rows whose order matches the cases in toggleOption.
     */
    public TvRecyclerView checkList;

    public CheckItemAdapter checkAdapter;

    public final FileBrowserListener fileBrowserListener;

    public NestedScrollView rootScroll;

    /**
     * Each extension field is filled from its ConfigStore field in onCreate and written back in
     * dismiss.
     */
    public EditText apkEdit;

    public EditText imageEdit;

    public EditText videoEdit;

    public EditText musicEdit;

    public EditText textEdit;

    public EditText zipEdit;

    public FileTypeDialog(Activity activity, Context context, FileBrowserListener fileBrowserListener) {
        super(activity, context, R.layout.dialog_file_set);

        this.fileBrowserListener = fileBrowserListener;
    }

    /**
     * All seven focusable views get a FocusChangeListener of type 0 bound to this dialog.
     */
    public final void setFocusListener(View view) {
        view.setOnFocusChangeListener(new FocusChangeListener(0, this));
    }

    /**
     * Turns a free-typed list into one separated by "|". Spaces, commas and full-width commas
     * become "|", a dot after "|" is dropped, and one pass collapses "||". Example "apk, .xapk":
     * spaces give "apk,|.xapk", commas give "apk||.xapk", the dot rule gives "apk||xapk", and the
     * last step gives "apk|xapk".
     */
    public static String normalizeExtensions(EditText editText) {
        String editable = editText.getText().toString();
        if (editable.contains(" ")) {
            editable = editable.replace(" ", "|");
        }
        if (editable.contains(",")) {
            editable = editable.replace(",", "|");
        }
        if (editable.contains("，")) {
            editable = editable.replace("，", "|");
        }
        if (editable.contains("|.")) {
            editable = editable.replace("|.", "|");
        }
        return editable.contains("||") ? editable.replace("||", "|") : editable;
    }

    @Override
    public final void dismiss() {
        ConfigStore config = ConfigStore.config;
        // The same four steps repeat for all six fields: normalize, set the ConfigStore field,
        // store it in settings under its mFileType_ key, save.
        String normalizeExtensions = normalizeExtensions(this.apkEdit);
        config.apkTypes=normalizeExtensions;
        // A failing addProperty is ignored, so the field in memory still changes and saveConfig
        // still runs.
        try {
            config.settings.addProperty("mFileType_apk", normalizeExtensions);
        } catch (Exception e) {

        }
        config.saveConfig();
        ConfigStore config2 = ConfigStore.config;
        String normalizeExtensions2 = normalizeExtensions(this.zipEdit);
        config2.zipTypes=normalizeExtensions2;
        try {
            config2.settings.addProperty("mFileType_zip", normalizeExtensions2);
        } catch (Exception e2) {

        }
        config2.saveConfig();
        ConfigStore config3 = ConfigStore.config;
        String normalizeExtensions3 = normalizeExtensions(this.imageEdit);
        config3.imageTypes=normalizeExtensions3;
        try {
            config3.settings.addProperty("mFileType_image", normalizeExtensions3);
        } catch (Exception e3) {

        }
        config3.saveConfig();
        ConfigStore config4 = ConfigStore.config;
        String normalizeExtensions4 = normalizeExtensions(this.videoEdit);
        config4.videoTypes=normalizeExtensions4;
        try {
            config4.settings.addProperty("mFileType_video", normalizeExtensions4);
        } catch (Exception e4) {

        }
        config4.saveConfig();
        ConfigStore config5 = ConfigStore.config;
        String normalizeExtensions5 = normalizeExtensions(this.musicEdit);
        config5.musicTypes=normalizeExtensions5;
        try {
            config5.settings.addProperty("mFileType_music", normalizeExtensions5);
        } catch (Exception e5) {

        }
        config5.saveConfig();
        ConfigStore config6 = ConfigStore.config;
        String normalizeExtensions6 = normalizeExtensions(this.textEdit);
        config6.textTypes=normalizeExtensions6;
        try {
            config6.settings.addProperty("mFileType_txt", normalizeExtensions6);
        } catch (Exception e6) {

        }
        config6.saveConfig();
        DecimalFormat decimalFormat = Formats.decimalFormat;
        // Runs after all six lists are saved, so the refresh sees the new values.
        UtilHolder.instance.refresh();
        super.dismiss();
        // The page shows the folder again under the new settings (FileBrowserListener mode 9).
        fileBrowserListener.onPathPicked("");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.checkList = (TvRecyclerView) findViewById(R.id.v_list_check);
        // Three toggles per row, so the six options fill two rows.
        this.checkList.setLayoutManager(new V7GridLayoutManager(this.context, 3));
        this.checkAdapter = new CheckItemAdapter();
        this.checkList.setAdapter(this.checkAdapter);
        this.checkAdapter.addItem(new CheckableItem("按名称来排序", ConfigStore.config.fileSort));
        this.checkAdapter.addItem(new CheckableItem("显示隐藏文件", ConfigStore.config.fileHide));
        this.checkAdapter.addItem(new CheckableItem("应用关联图标", ConfigStore.config.fileIco));
        this.checkAdapter.addItem(new CheckableItem("允许多次粘贴", ConfigStore.config.fileCopyMulti));
        this.checkAdapter.addItem(new CheckableItem("关闭图片预览", ConfigStore.config.fileHideImage));
        // fileMenuGravity 1 means left, 2 means right, and any other value means centre. The label
        // names the current side.
        String str = ConfigStore.config.fileMenuGravity == 1 ? "文件菜单靠左" : ConfigStore.config.fileMenuGravity == 2 ? "文件菜单靠右" : "文件菜单居中";
        // This row shows no check state. Clicking it cycles the side in toggleOption instead.
        this.checkAdapter.addItem(new CheckableItem(str, false));
        this.checkList.setSelection(0);
        // A click passes only the row position; toggleOption fetches the item itself.
        this.checkAdapter.onItemClickListener = (adapter, view, position) -> toggleOption(position);
        this.rootScroll = (NestedScrollView) findViewById(R.id.v_root);
        this.apkEdit = (EditText) findViewById(R.id.v_edit_apk);
        this.zipEdit = (EditText) findViewById(R.id.v_edit_zip);
        this.imageEdit = (EditText) findViewById(R.id.v_edit_image);
        this.videoEdit = (EditText) findViewById(R.id.v_edit_video);
        this.musicEdit = (EditText) findViewById(R.id.v_edit_music);
        this.textEdit = (EditText) findViewById(R.id.v_edit_txt);
        setFocusListener(this.checkList);
        setFocusListener(this.apkEdit);
        setFocusListener(this.imageEdit);
        setFocusListener(this.videoEdit);
        setFocusListener(this.textEdit);
        setFocusListener(this.musicEdit);
        setFocusListener(this.zipEdit);
        // The fields start with the stored lists, so dismiss writes back unchanged text as it was.
        this.apkEdit.setText(ConfigStore.config.apkTypes);
        this.zipEdit.setText(ConfigStore.config.zipTypes);
        this.imageEdit.setText(ConfigStore.config.imageTypes);
        this.videoEdit.setText(ConfigStore.config.videoTypes);
        this.musicEdit.setText(ConfigStore.config.musicTypes);
        this.textEdit.setText(ConfigStore.config.textTypes);
        // Each field gets a key listener with its own index: apk 0, zip 1, image 2, video 3, music
        // 4, text 5.
        this.apkEdit.setOnKeyListener(new KeyNavListener2(this, 0));
        this.zipEdit.setOnKeyListener(new KeyNavListener2(this, 1));
        this.imageEdit.setOnKeyListener(new KeyNavListener2(this, 2));
        this.videoEdit.setOnKeyListener(new KeyNavListener2(this, 3));
        this.musicEdit.setOnKeyListener(new KeyNavListener2(this, 4));
        this.textEdit.setOnKeyListener(new KeyNavListener2(this, 5));

    }

    /**
     * Flips the toggle at position and saves it at once. Rows 0-4 are sort by name, hidden files,
     * app icons, multiple paste and no image preview; row 5 cycles the file menu between centre,
     * left and right.
     */
    public final void toggleOption(int position) {
        CheckableItem item = (CheckableItem) ListUtils.getOrNull(position, this.checkAdapter.items);
        ConfigStore config = ConfigStore.config;
        switch (position) {
            case 0:
                // Rows 0 to 4 flip the shown check first and then copy it into ConfigStore and
                // settings, so the grid and the config agree.
                item.checked = !item.checked;
                config.fileSort = item.checked;
                config.settings.addProperty("mFile_sort", item.checked);
                break;
            case 1:
                item.checked = !item.checked;
                config.fileHide = item.checked;
                config.settings.addProperty("mFile_hide", item.checked);
                break;
            case 2:
                item.checked = !item.checked;
                config.fileIco = item.checked;
                config.settings.addProperty("mFile_ico", item.checked);
                break;
            case 3:
                item.checked = !item.checked;
                config.fileCopyMulti = item.checked;
                config.settings.addProperty("mFile_copyMulti", item.checked);
                break;
            case 4:
                item.checked = !item.checked;
                config.fileHideImage = item.checked;
                config.settings.addProperty("mFile_hideImage", item.checked);
                break;
            default:
                // Cycles 0, 1, 2, 0, that is centre, left, right, centre. A stored 2 becomes (2 +
                // 1) % 3 = 0.
                config.fileMenuGravity = (config.fileMenuGravity + 1) % 3;
                item.label = config.fileMenuGravity == 1 ? "文件菜单靠左" : config.fileMenuGravity == 2 ? "文件菜单靠右" : "文件菜单居中";
                config.settings.addProperty("mFile_menu_gravity", config.fileMenuGravity);
                break;
        }
        // One save follows whichever branch ran, and only the changed row is redrawn.
        config.saveConfig();
        this.checkAdapter.notifyItemChanged(position);
    }
}
