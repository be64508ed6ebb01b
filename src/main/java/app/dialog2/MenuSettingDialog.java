/*
 * Menu settings dialog: cycles an icon-quality level, shows two checkboxes loaded from
 * ConfigStore, and lists the menu columns as CheckableItems whose checked flag a click toggles.
 * All views are looked up and filled in onCreate from ConfigStore.config. The yes button is handed
 * to DialogClickListener2 of kind 1. The dialog registers with EventBus in onCreate and
 * unregisters in dismiss, so the two calls stay paired.
 */
package app.dialog2;

import app.filemanager.CheckableItem;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;
import com.ytaogj.appmanagf.R;

import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.filemanager.MoveItemAdapter;
import app.util.ConfigStore;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class MenuSettingDialog extends BaseDialog2 {
    /**
     * Quality index from 0 to 4, matching the labels 低, 中, 高, 2K and 4K.
     */
    public int quality = 0;
    public ConstraintLayout modeLayout;
    public TextView modeText;
    public CheckBox directionBox;
    public CheckBox gravityBox;
    public TvRecyclerView list;
    public TextView yesButton;
    public MoveItemAdapter adapter;

    public MenuSettingDialog(Activity activity, Context context) {
        super(activity, context, R.layout.dialog_menu_set, 0);
    }

    @Override
    public final void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        modeLayout = findViewById(R.id.v_btn_icoMode);
        modeText = findViewById(R.id.v_btn_icoMode_text);
        directionBox = findViewById(R.id.v_checkBox_direction);
        gravityBox = findViewById(R.id.v_checkBox_gravity);
        list = findViewById(R.id.v_list);
        yesButton = findViewById(R.id.v_btn_yes);

        // Focus starts on the quality button, the first control of the form.
        modeLayout.requestFocus();
        modeLayout.setOnClickListener(v -> nextQuality());
        directionBox.setOnClickListener(new DialogClickListener2(this, 0));

        ConfigStore config = ConfigStore.config;
        quality = config.icoMode;
        // A stored value outside 0 to 4 leaves the label empty.
        String qualityText = "";
        switch (quality) {
            case 0:
                qualityText = "切换图标质量(低)";
                break;
            case 1:
                qualityText = "切换图标质量(中)";
                break;
            case 2:
                qualityText = "切换图标质量(高)";
                break;
            case 3:
                qualityText = "切换图标质量(2K)";
                break;
            case 4:
                qualityText = "切换图标质量(4K)";
                break;
        }
        modeText.setText(qualityText);
        directionBox.setChecked(config.touchMode);
        // gravityBox gets no click listener here, so it toggles as a plain CheckBox.
        gravityBox.setChecked(config.menuLeftMode);

        adapter = new MoveItemAdapter();
        List result = config.loadMenuList();
        adapter.setItems(result);
        list.setLayoutManager(new V7LinearLayoutManager(appContext, RecyclerView.VERTICAL, false));
        list.setAdapter(adapter);
        adapter.onItemClickListener = (holder, view, position) -> {
            // A click shows or hides that column; the order is kept.
            CheckableItem item = (CheckableItem) result.get(position);
            item.checked = !item.checked;
            adapter.notifyItemChanged(position);
        };
        yesButton.setOnClickListener(new DialogClickListener2(this, 1));
    }

    /**
     * Steps the icon quality 低, 中, 高, 2K, 4K and back to 低; it is saved on 确定.
     */
    public final void nextQuality() {
        // Wraps after the last level; e.g. 4 gives (4 + 1) % 5 = 0, so the label returns to 低.
        quality = (quality + 1) % 5;
        String[] names = {"低", "中", "高", "2K", "4K"};
        modeText.setText("切换图标质量(" + names[quality] + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(String msg) {}
}
