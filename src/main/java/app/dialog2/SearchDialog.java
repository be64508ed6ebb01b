package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import app.core.ModeHandler;
import app.filebrowser.FileBrowserListener;
import app.filemanager.FileEntry;
import app.filemanager.PartitionAdapter;
import app.filemanager.PathIconAdapter;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.UtilHolder;
import app.util.Formats;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Builds the file search options panel. It has a name-or-time sort choice that is saved as soon as
 * it changes, two include checkboxes, and a horizontal row of storage partitions. It also has a
 * five-column grid of ten search categories. The partition row and the category grid use the same
 * MenuClickHandler with modes 1 and 0, and both get this dialog. The partition row is hidden when
 * internal storage is its only entry.
 */
public final class SearchDialog extends BaseDialog2 {
    public CheckBox hideFileCheck;
    public CheckBox androidDataCheck;
    public PathIconAdapter categoryAdapter;
    public TvRecyclerView categoryList;
    public RadioButton nameRadio;
    public PartitionAdapter partitionAdapter;
    public TvRecyclerView partitionList;

    public final FileBrowserListener fbListener;

    public SearchDialog(Activity activity, Context context, FileBrowserListener listener) {
        super(activity, context, R.layout.dialog_search, 0);
        this.fbListener = listener;
    }

    // 创建视图
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameRadio = findViewById(R.id.v_radio_name);
        RadioButton timeRadio = findViewById(R.id.v_radio_time);

        // fileSearchSort true means sort by name. Both radios are set explicitly so that exactly
        // one is checked.
        if (ConfigStore.config.fileSearchSort) {
            timeRadio.setChecked(false);
            nameRadio.setChecked(true);
        } else {
            timeRadio.setChecked(true);
            nameRadio.setChecked(false);
        }

        hideFileCheck = findViewById(R.id.v_checkBox_incHideFile);
        androidDataCheck = findViewById(R.id.v_checkBox_incAndroidData);
        DecimalFormat decimalFormat = Formats.decimalFormat;

        // The Android data checkbox is shown only when UtilHolder reports androidDataAccess.
        if (UtilHolder.instance.androidDataAccess) {
            androidDataCheck.setVisibility(View.VISIBLE);
        } else {
            androidDataCheck.setVisibility(View.GONE);
        }

        ((RadioGroup) findViewById(R.id.v_radioGroup))
                .setOnCheckedChangeListener((group, checkedId) -> {
                    // The sort choice is saved at once: by name or by time.
                    ConfigStore config = ConfigStore.config;
                    // The listener is added after the radios are set, so the initial setChecked
                    // calls above do not cause a save.
                    config.fileSearchSort = checkedId == R.id.v_radio_name;
                    config.settings.addProperty("mFile_search_sort", config.fileSearchSort);
                    config.saveConfig();
                });

        partitionList = findViewById(R.id.v_list_parti);
        partitionList.setLayoutManager(new V7LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false));
        partitionAdapter = new PartitionAdapter();

        // The internal storage entry is added only for a non-empty SD card path and is built with
        // true; every U盘 entry below is built with false.
        if (!AppUtils.helper.getSdCardPath().isEmpty()) {
            partitionAdapter.addData(new FileEntry("内部存储", 0, AppUtils.helper.getSdCardPath(),true));
        }

        // Each path in tempList becomes its own U盘 entry, in list order.
        for (String path : (ArrayList<String>) ConfigStore.config.tempList) {
            partitionAdapter.addData(new FileEntry("U盘", 0, path,false));
        }

        partitionList.setAdapter(partitionAdapter);
        partitionAdapter.onItemClickListener = new MenuClickHandler(this, 1);
        // With internal storage as the only entry (no U盘 paths), the row and its v_text label are
        // hidden. With an empty SD card path the row stays visible.
        if ((!AppUtils.helper.getSdCardPath().isEmpty()) && partitionAdapter.getDataCount() == 1) {
            partitionList.setVisibility(View.GONE);
            findViewById(R.id.v_text).setVisibility(View.GONE);
        }

        categoryList = findViewById(R.id.v_list);

        categoryAdapter = new PathIconAdapter();
        // Ten labels in five columns give two rows, from 安装包 to 两天内.
        categoryList.setLayoutManager(new V7GridLayoutManager(appContext, 5));
        categoryAdapter.addData("安装包");
        categoryAdapter.addData("图片");
        categoryAdapter.addData("视频");
        categoryAdapter.addData("音乐");
        categoryAdapter.addData("文档");
        categoryAdapter.addData("压缩包");
        categoryAdapter.addData("关键字");
        categoryAdapter.addData(">10M");
        categoryAdapter.addData(">100M");
        categoryAdapter.addData("两天内");
        categoryList.setAdapter(categoryAdapter);
        categoryList.setSelection(0);
        // Categories use MenuClickHandler mode 0; partitions use mode 1.
        categoryAdapter.onItemClickListener = new MenuClickHandler(this, 0);

        categoryList.setOnInBorderKeyEventListener(new ModeHandler(5));
        categoryList.setOnItemListener(new ItemScaleListener());
    }

}
