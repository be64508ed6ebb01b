/*
 * Handles item clicks for two single-choice lists in an AdbPortDialog; the mode passed in picks
 * the list. Mode 0 is the bar-mode list and uses the dialog's selectedOptionB; every other mode is
 * the background list and uses selectedOptionA. Both branches follow the same steps: clear the old
 * item's selected flag, set the new one, redraw both rows, store the new index in the dialog, then
 * save the choice in ConfigStore.config. Mode 0 also restyles the status bar and records a height
 * in pendingInt. The background branch also changes the dialog window's background.
 */
package app.dialog2;

import android.view.View;
import android.view.Window;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import collection.ListUtils;
import app.filemanager.SelectableItem;
import app.filemanager.SetItemAdapter;
import app.util.ConfigStore;
import app.util.AppUtils;

public final class ModeChangeListener implements ItemClickListener {
    public final int mode;
    public final AdbPortDialog owner;
    public final SetItemAdapter adapter;

    public ModeChangeListener(AdbPortDialog owner, SetItemAdapter adapter, int i) {
        this.mode = i;
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(ItemHolder itemHolder, View view, int i) {
        switch (this.mode) {
            // 栏模式（mBarMode）
            case 0:
                AdbPortDialog dialog = this.owner;
                int selected = dialog.selectedOptionB;
                // Clicking the row that is already selected does nothing and saves nothing.
                if (selected != i) {
                    ItemHolder holder = this.adapter;
                    SelectableItem oldItem = (SelectableItem) ListUtils.getOrNull(selected, holder.data);
                    oldItem.selected = false;
                    // setData runs before the index moves, so it rewrites the old row; swapping
                    // this line with the next would put the old item into the new row.
                    holder.setData(dialog.selectedOptionB, oldItem);
                    dialog.selectedOptionB = i;
                    SelectableItem newItem = (SelectableItem) ListUtils.getOrNull(i, holder.data);
                    newItem.selected = true;
                    holder.setData(dialog.selectedOptionB, newItem);

                    // The field is set first. A failing addProperty is swallowed, and saveConfig
                    // runs either way.
                    ConfigStore.config.barMode = i;
                    try {
                        ConfigStore.config.settings.addProperty("mBarMode", i);
                    } catch (Exception ignored) {
                    }
                    ConfigStore.config.saveConfig();
                    // The dialog window and the activity window get the same mode, with true for
                    // the dialog and false for the activity.
                    AppUtils.setStatusBarStyle(dialog.getWindow(), dialog.context, i, true);
                    AppUtils.setStatusBarStyle(dialog.activity.getWindow(), dialog.context, i, false);
                    // In touch mode pendingInt is the pager height alone; otherwise the menu
                    // height is added. For example, a menu of 100 and a pager of 900 give 1000.
                    if (ConfigStore.config.touchMode) {
                        ConfigStore.config.pendingInt = dialog.activity.findViewById(R.id.v_Pager).getHeight();
                    } else {
                        ConfigStore.config.pendingInt = dialog.activity.findViewById(R.id.v_menu).getHeight() + dialog.activity.findViewById(R.id.v_Pager).getHeight();
                    }
                }
                break;
            
            //背景
            default:
                dialog = this.owner;
                selected = dialog.selectedOptionA;
                if (selected != i) {
                    ItemHolder holder = this.adapter;
                    SelectableItem oldItem = (SelectableItem) ListUtils.getOrNull(selected, holder.data);
                    oldItem.selected = false;
                    holder.setData(dialog.selectedOptionA, oldItem);
                    dialog.selectedOptionA = i;
                    SelectableItem newItem = (SelectableItem) ListUtils.getOrNull(i, holder.data);
                    newItem.selected = true;
                    holder.setData(dialog.selectedOptionA, newItem);

                    Window window = dialog.window;
                    // Values 0 to 4 map to bj_0 to bj_4. Any other value keeps the current
                    // background but is still saved below.
                    if (i == 0) {
                        window.setBackgroundDrawableResource(R.drawable.bj_0);
                    } else if (i == 1) {
                        window.setBackgroundDrawableResource(R.drawable.bj_1);
                    } else if (i == 2) {
                        window.setBackgroundDrawableResource(R.drawable.bj_2);
                    } else if (i == 3) {
                        window.setBackgroundDrawableResource(R.drawable.bj_3);
                    } else if (i == 4) {
                        window.setBackgroundDrawableResource(R.drawable.bj_4);
                    }

                    ConfigStore.config.appBackground = i;
                    try {
                        ConfigStore.config.settings.addProperty("mAppBackground", i);
                    } catch (Exception ignored) {
                    }
                    ConfigStore.config.saveConfig();
                }
        }
    }
}
