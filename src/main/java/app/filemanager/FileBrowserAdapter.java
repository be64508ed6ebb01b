/*
 * Binds file-browser rows from a ListItemWrapper whose apkInfo, folderInfo or transferInfo field
 * is tested in that order, so only the first non-null one is used. Folder, parent-directory,
 * load-more and other non-plain rows set their icon, hide the download button and return early.
 * Plain file rows fall through to a shared tail that sets the name, shows the download button and
 * picks an icon from the name's extension. Holders are recycled, so every path sets v_down and
 * each source path sets v_time explicitly.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;
import app.util.AppUtils;

/**
 * 文件浏览列表适配器
 */
public final class FileBrowserAdapter extends ItemHolder {

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        return new BaseHolder(R.layout.item_wp_file, parent);
    }

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int index, Object data) {
        BaseHolder h = (BaseHolder) holder;
        ListItemWrapper item = (ListItemWrapper) data;
        // Stays empty if the wrapper has none of the three sources; the tail then shows a blank
        // name with the generic file icon and leaves v_time as the recycled view had it.
        String displayText = "";

        if (item.apkInfo != null) {
            // 网盘文件
            displayText = item.apkInfo.fileName;
            h.setText(R.id.v_name, displayText);
            // The timestamp has T swapped for a space and keeps at most its first 19 characters,
            // so a 24-character value loses its last 5; null shows as an empty string.
            String timeStr = item.apkInfo.createAt;
            if (timeStr != null) {
                timeStr = timeStr.replace("T", " ");
                if (timeStr.length() > 19) {
                    timeStr = timeStr.substring(0, 19);
                }
            } else {
                timeStr = "";
            }
            h.setVisible(R.id.v_time, true);
            int fileType = item.apkInfo.fileType;
            // A non-zero fileType is not a plain file: 3 gets tp_sx1, 1 gets folder1, any other
            // non-zero code gets return1, and the download button is hidden.
            if (fileType != 0) {
                // 非普通文件：只显示时间，不可下载
                h.setText(R.id.v_time, timeStr);
                if (fileType == 3) {
                    h.setImageResource(R.id.v_ico, R.drawable.tp_sx1);
                } else {
                    h.setImageResource(R.id.v_ico, fileType == 1 ? R.drawable.folder1 : R.drawable.return1);
                }
                h.setVisible(R.id.v_down, false);
                return;
            }
            h.setText(R.id.v_time, "大小：" + AppUtils.formatSize(item.apkInfo.size) + "    " + timeStr);
        } else if (item.folderInfo != null) {
            // 文件或文件夹
            displayText = item.folderInfo.name;

            // A non-empty folderUrl marks a directory row.
            if (!item.folderInfo.folderUrl.isEmpty()) {
                h.setText(R.id.v_name, displayText);
                // folderUrl must not be null, since isEmpty is called on it. The parent-directory
                // label is matched with its two leading spaces, so a label with other padding gets
                // the folder icon.
                if (displayText.contains("  返回上级目录")) {
                    h.setImageResource(R.id.v_ico, R.drawable.return1);
                } else {
                    h.setImageResource(R.id.v_ico, R.drawable.folder1);
                }
                h.setVisible(R.id.v_time, false);
                h.setVisible(R.id.v_down, false);
                return;
            }
            // This label is trimmed and compared exactly, so surrounding spaces do not matter but
            // extra text does.
            if (displayText.trim().equals("加载更多")) {
                h.setText(R.id.v_name, displayText);
                h.setImageResource(R.id.v_ico, R.drawable.lb_ic_more);
                h.setVisible(R.id.v_time, false);
                h.setVisible(R.id.v_down, false);
                return;
            }

            h.setVisible(R.id.v_time, true);
            h.setText(R.id.v_time, "大小：" + item.folderInfo.size + "    " + item.folderInfo.time);
        } else if (item.transferInfo != null) {
            String modStr = item.transferInfo.updateTime;
            long size = item.transferInfo.fileSize;

            // A positive fileId marks a file; zero or negative marks a directory or special row,
            // told apart by folderName.
            if (item.transferInfo.fileId > 0) {
                // 普通文件项
                displayText = item.transferInfo.fileName;
                h.setVisible(R.id.v_time, true);
                String sizeText;
                // fileSize is labelled one unit up from its raw value, treating it as kilobytes:
                // 512 shows "512 KB", 2048 shows "2.00 MB" and 1572864 shows "1.50 GB".
                if (size < 1024L) {
                    sizeText = size + " KB";
                } else if (size < 1048576L) {
                    sizeText = String.format("%.2f", size / 1024.0) + " MB";
                } else if (size < 1073741824L) {
                    sizeText = String.format("%.2f", size / 1048576.0) + " GB";
                } else if (size < 1099511627776L) {
                    sizeText = String.format("%.2f", size / 1073741824.0) + " TB";
                } else {
                    sizeText = String.format("%.2f", size / 1099511627776.0) + " PB";
                }
                h.setText(R.id.v_time, modStr + "     " + sizeText);
            } else {
                // 目录项
                displayText = item.transferInfo.folderName;
                h.setVisible(R.id.v_time, true);
                h.setText(R.id.v_time, modStr);
                // These labels need their exact leading spaces, four for return and three for load
                // more, unlike the folderInfo labels; directory rows keep v_time visible for
                // updateTime.
                if (displayText.contains("    返回上级目录")) {
                    h.setImageResource(R.id.v_ico, R.drawable.return1);
                } else if (displayText.contains("   加载更多")) {
                    h.setImageResource(R.id.v_ico, R.drawable.lb_ic_more);
                } else {
                    h.setImageResource(R.id.v_ico, R.drawable.folder1);
                }
                h.setText(R.id.v_name, displayText);
                h.setVisible(R.id.v_down, false);
                return;
            }
        }

        h.setText(R.id.v_name, displayText);
        h.setVisible(R.id.v_down, true);

        // The extension checks run in this order and the first match picks the icon, so a name
        // accepted by two checks gets the earlier one's icon.
        if (AppUtils.isImageFile(displayText)) {
            h.setImageResource(R.id.v_ico, R.drawable.tp_apk1);
        } else if (AppUtils.isVideoFile(displayText)) {
            h.setImageResource(R.id.v_ico, R.drawable.tp);
        } else if (AppUtils.isDocumentFile(displayText)) {
            h.setImageResource(R.id.v_ico, R.drawable.music);
        } else if (AppUtils.isAudioFile(displayText)) {
            h.setImageResource(R.id.v_ico, R.drawable.mp4);
        } else if (AppUtils.isCompressedFile(displayText)) {
            h.setImageResource(R.id.v_ico, R.drawable.rar);
        } else {
            h.setImageResource(R.id.v_ico, R.drawable.tp_file1);
        }
    }
}
