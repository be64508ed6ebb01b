/*
 * Binds FileItem rows into the item_file_wl layout and picks the v_file_ico drawable from the
 * visible flag or from AppUtils checks on the file name. Each bind sets the name, attribute text,
 * select-box visibility and icon, so a reused row keeps nothing from its previous item.
 */
package app.filemanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.filemanager.FileItem;
import app.holder.BaseHolder;
import app.util.AppUtils;

/**
 * File rows built from FileItem. key is the file name, label and hint form the attribute
 * line, and the select box stays hidden.
 */
public final class FileTypeAdapter  extends ItemHolder {

    @Override
    public void onBindHolder(RecyclerView.ViewHolder consumer, int ignore, Object item) {
        BaseHolder holder = (BaseHolder) consumer;
        FileItem requestOption = (FileItem) item;
        holder.setText(R.id.v_file_name, requestOption.key);
        // Two spaces join label and hint, so "a" and "b" show as "a  b"; a null label or hint
        // appears as the text "null".
        holder.setText(R.id.v_file_attribute, requestOption.label + "  " + requestOption.hint);
        ImageView cb = ((ImageView) holder.findView(R.id.v_select));
        // findView is cast to ImageView, so v_select must be an ImageView in this layout.
        cb.setVisibility(View.GONE);

        // The first true check wins: visible takes precedence over every name test, and a name
        // matching none of them falls back to tp_file5.
        if (requestOption.visible) {
            holder.setImageRes(R.id.v_file_ico, R.drawable.folder1);
        } else if (AppUtils.isImageFile(requestOption.key)) {
            holder.setImageRes(R.id.v_file_ico, R.drawable.tp_apk1);
        } else if (AppUtils.isVideoFile(requestOption.key)) {
            holder.setImageRes(R.id.v_file_ico, R.drawable.tp);
        } else if (AppUtils.isAudioFile(requestOption.key)) {
            holder.setImageRes(R.id.v_file_ico,  R.drawable.mp4);
        } else if (AppUtils.isDocumentFile(requestOption.key)) {
            holder.setImageRes(R.id.v_file_ico, R.drawable.music);
        } else if (AppUtils.isCompressedFile(requestOption.key)) {
            holder.setImageRes(R.id.v_file_ico, R.drawable.rar);
        } else {
            holder.setImageRes(R.id.v_file_ico, R.drawable.tp_file5);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int ignore) {
        // The int argument is not read; one layout serves every view type.
        return new BaseHolder(R.layout.item_file_wl, parent);
    }
}
