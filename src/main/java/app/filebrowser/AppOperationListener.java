package app.filebrowser;

import android.view.View;

import com.hjq.toast.Toaster;
import com.weltatro.appmanage.ui.AppActivity;

import java.util.ArrayList;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.dialog2.BatchOperationDialog;
import app.filemanager.AppInfo;
import app.filemanager.AppTaskItem;
import app.filemanager.FileItem;
import app.util.ConfigStore;
import app.util.AppUtils;
import collection.ListUtils;

/**
 * Operation 0 toggles an app's selection mark. Any other value treats the click as a menu action.
 * The batch dialog is given a listener with operation 2.
 */
public final class AppOperationListener implements ItemClickListener {
    public final int operation;
    public final AppActivity activity;

    public AppOperationListener(AppActivity owner, int operation) {
        this.operation = operation;
        this.activity = owner;
    }

    @Override
    public void onItemClick(ItemHolder holder, View itemView, int position) {
        int operation = this.operation;
        int defaultState = AppActivity.DEFAULT_STATE;
        AppActivity owner = activity;
        switch (operation) {
            case 0:
                ((AppInfo) ListUtils.getOrNull(position, owner.appAdapter.items)).stopped = !((AppInfo) ListUtils.getOrNull(position, owner.appAdapter.items)).stopped;
                owner.appAdapter.refreshItem(position);
                break;
            default:
                // Briefly disables the item so a double press does not start two actions.
                AppUtils.disableClickFor(666, itemView);
                String text = ((FileItem) ListUtils.getOrNull(position, owner.menuAdapter.items)).title;
                // Titles are matched by substring, so the order of these checks decides which
                // action wins.
                if (text.contains("返回")) {
                    owner.finish();
                } else if (text.contains("全选") || text.contains("不选")) {
                    for (int i = 0; i < owner.appAdapter.itemCount(); i++) {
                        ((AppInfo) ListUtils.getOrNull(i, owner.appAdapter.items)).stopped = text.contains("全选");
                        owner.appAdapter.refreshItem(i);
                    }
                } else {
                    ArrayList pendingList = new ArrayList();
                    for (int i = 0; i < owner.appAdapter.itemCount(); i++) {//选择操作的应用
                        if (((AppInfo) ListUtils.getOrNull(i, owner.appAdapter.items)).stopped) {
                            AppInfo appInfo = (AppInfo) ListUtils.getOrNull(i, owner.appAdapter.items);
                            // A menu title T gives each selected app the label "待T".
                            pendingList.add(new AppTaskItem("待".concat(text), appInfo));
                        }
                    }
                    if (pendingList.size() == 0) {
                        Toaster.show("请选择你要操作的应用！");
                    } else if (text.contains("提取") && AppUtils.helper.getStorageList().isEmpty() && ConfigStore.config.tempList.isEmpty()) {
                        Toaster.showLong("未找到可用的存储设备(sd卡、U盘)");
                    } else {
                        if (text.contains("重置") || text.contains("缓存")) {
                            // For titles containing "重置" or "缓存", a failed check ends here with a
                            // toast, before any dialog opens.
                            if (!androidx.emoji2.text.w_2.x()) {
                                Toaster.show("需要 root 或 adb 方可使用此功能");
                                return;
                            }
                        }
                        new BatchOperationDialog(owner, owner.baseActivity, pendingList, text, new AppOperationListener(owner, 2)).show();
                    }
                }
                break;
        }
    }
}
