/*
 * Row holder whose only behavior is inflating item_app_banner through BaseHolder.
 */
package app.filemanager;

import android.view.ViewGroup;

import com.ytaogj.appmanagf.R;

import app.holder.BaseHolder;

/**
 * ViewHolder — 应用横幅
 */
public final class AppBannerHolder extends BaseHolder {

    public AppBannerHolder(ViewGroup parent) {
        super(R.layout.item_app_banner, parent);
    }
}
