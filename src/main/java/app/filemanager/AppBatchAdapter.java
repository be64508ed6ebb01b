/*
 * Binds app records into batch-list rows. Each row shows the app label, with a cyan tint for
 * system apps and white for others, plus an icon decoded from a PNG in the configured icon
 * directory named after the package. A tick image appears only when the app is flagged as stopped.
 */
package app.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;
import app.util.ConfigStore;

public final class AppBatchAdapter extends ItemHolder<AppInfo, BaseHolder> {

    @Override
    public final BaseHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_app_piliang, parent);
    }

    @Override
    public final void onBindHolder(BaseHolder holder, int position, AppInfo data) {
        TextView view = (TextView) holder.findView(R.id.v_name);
        view.setText(data.label);
        if (data.system) {
            view.setTextColor(Color.parseColor("#21D0F5"));
        } else {
            view.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // The path is icoDir joined directly to the package name, so icoDir must end with a
        // separator. If the file is missing or cannot be decoded, decodeFile returns null and the
        // icon view is left empty.
        Bitmap bitmap = BitmapFactory.decodeFile(ConfigStore.config.icoDir + data.packageName + ".png");
        ImageView image = (ImageView) holder.findView(R.id.v_ico);
        image.setImageBitmap(bitmap);
        if (data.stopped) {
            holder.setImageRes(R.id.v_bs, R.drawable.tick0);
        } else {
            // Holders are reused, so a row for an app that is not stopped must reset v_bs here.
            // Otherwise it could keep the tick drawn for an earlier row.
            holder.setDrawable(null, R.id.v_bs);
        }
    }
}
