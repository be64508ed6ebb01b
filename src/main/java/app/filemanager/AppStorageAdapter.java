/*
 * Binds app records into storage rows. Each row shows the icon decoded from the icon directory and
 * the label, coloured by whether the app is a system app. It also shows four byte counts: total,
 * cache, code and data. Each count is turned into text by the static formatSize, which other
 * classes can also call.
 */
package app.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;

import java.text.DecimalFormat;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;
import app.util.ConfigStore;

public final class AppStorageAdapter extends ItemHolder<AppInfo, BaseHolder> {

    public AppStorageAdapter() {
    }

    /**
     * Scales a byte count by powers of 1024 and prints two decimals with a unit. For example, 1536
     * gives 1536 / 1024 = 1.5, shown as "1.50 KB", and 1048576 gives "1.00 MB". GB is the largest
     * unit, so 2^40 bytes prints as "1024.00 GB".
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String unit;
        double result;
        // Counts under 1024, including negative values, skip the formatter and print the raw long.
        // For example, 500 gives "500 B", with no decimals.
        if (size < 1024.0) {
            return size + " B";
        }
        if (size < 1048576.0) {
            result = size / 1024.0;
            unit = "KB";
        } else if (size < 1073741824.0) {
            result = size / 1024.0 / 1024.0;
            unit = "MB";
        } else {
            result = size / 1024.0 / 1024.0 / 1024.0;
            unit = "GB";
        }
        return df.format(result) + " " + unit;
    }

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_app_storage, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, AppInfo data) {
        Bitmap bitmap = BitmapFactory.decodeFile(ConfigStore.config.icoDir + data.packageName + ".png");
        ImageView image = (ImageView) holder.findView(R.id.v_ico);
        image.setImageBitmap(bitmap);
        TextView view = (TextView) holder.findView(R.id.v_name);
        view.setText(data.label);
        // System apps take color_6 and all others color_5. The resources are read through the App
        // singleton rather than the holder's own context.
        if (data.system) {
            view.setTextColor(App.instance.getResources().getColor(R.color.color_6));
        } else {
            view.setTextColor(App.instance.getResources().getColor(R.color.color_5));
        }
        holder.setText(R.id.v_size, formatSize(data.totalSize));
        holder.setText(R.id.v_size_cache, formatSize(data.cacheSize));
        holder.setText(R.id.v_size_code, formatSize(data.codeSize));
        holder.setText(R.id.v_size_data, formatSize(data.dataSize));
    }

}
