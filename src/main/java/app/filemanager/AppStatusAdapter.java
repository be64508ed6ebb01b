package app.filemanager;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;
import app.util.ConfigStore;

/**
 * The "其它应用" grid: apps that are not on the home grid, each with its icon, label and the
 * state that keeps it off the home grid (未安装, 已隐藏, 已禁用, 无图标 or 无入口).
 */
public final class AppStatusAdapter extends ItemHolder {

    /**
     * The state shown under the label; the checks run in the same order as the app menu's.
     */
    public static String statusOf(AppInfo app) {
        if (app.notInstalled) {
            return "未安装";
        } else if (app.hidden) {
            return "已隐藏";
        } else if (!app.enabled) {
            return "已禁用";
        } else if (app.hasIcon) {
            return "无图标";
        } else if (!app.launchable) {
            return "无入口";
        }
        return "";
    }

    /**
     * Shows list (ConfigStore's cacheList) in place of the current apps.
     */
    public final void setApps(List list) {
        setItems(list);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object item) {
        BaseHolder holder = (BaseHolder) viewHolder;
        AppInfo app = (AppInfo) item;
        ((ImageView) holder.findView(R.id.v_ico)).setImageURI(Uri.parse("file://" + ConfigStore.config.icoDir + app.packageName + ".png"));
        ((TextView) holder.findView(R.id.v_name)).setText(app.label);
        ((TextView) holder.findView(R.id.v_status)).setText(statusOf(app));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup viewGroup, int viewType) {
        return new BaseHolder(R.layout.item_app_status, viewGroup);
    }
}
