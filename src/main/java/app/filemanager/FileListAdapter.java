/*
 * Binds FileEntry rows in a file list. It first clears every reused view, then fills in the name
 * and attribute text and picks an icon. Folders get a folder icon and size text and, when enabled,
 * an app icon and label matched from ConfigStore's hiddenList. A chain of checks on a file's name
 * and extension chooses a static drawable, a preview set on the scale image view, or a thumbnail
 * loaded on a new thread and delivered through a loader callback.
 */
package app.filemanager;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;
import com.weltatro.appmanage.ui.MySubsamplingScaleImageView;

import app.adapter.ItemHolder;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.holder.BaseHolder;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends ItemHolder {
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object obj) {
        BaseHolder viewHolder2 = (BaseHolder) viewHolder;
        FileEntry fileItem = (FileEntry) obj;
        // Selection mark: tick0 when checked, resource 0 otherwise, which replaces any mark a
        // recycled holder may still show.
        if (fileItem.checked) {
            viewHolder2.setImageResource(R.id.v_select, R.drawable.tick0);
        } else {
            viewHolder2.setImageResource(R.id.v_select, 0);
        }
        File file = new File(fileItem.path);
        boolean canRead = file.canRead();
        // Holders are reused, so the state label, both icons, the icon tag and the scale image are
        // reset before any branch can return early; otherwise a row could keep the previous file's
        // images.
        viewHolder2.setVisible(R.id.v_item_state, false);
        RoundedImageView v_file_ico_xiao = (RoundedImageView) viewHolder2.getView(R.id.v_file_ico_xiao);
        v_file_ico_xiao.setImageDrawable(null);
        MySubsamplingScaleImageView v_file_image = (MySubsamplingScaleImageView) viewHolder2.getView(R.id.v_file_image);
        v_file_image.recycle();
        RoundedImageView v_file_ico = (RoundedImageView) viewHolder2.getView(R.id.v_file_ico);
        v_file_ico.setImageDrawable(null);
        v_file_ico.setTag(R.id.v_file_ico, null);
        if (fileItem.directory) {
            v_file_ico.setImageResource(R.drawable.folder1);
            viewHolder2.setText(R.id.v_file_name, fileItem.name);
            String str = fileItem.dateText;
            // Size -2 appends "无权查看", -1 appends nothing, and any other value appends the
            // formatted size; for example, a folder with size -1 shows only its date text.
            if (fileItem.size == -2) {
                str = str+"  "+"无权查看";
            } else if (fileItem.size != -1) {
                str = str+"  "+AppUtils.formatSize(fileItem.size);
            }
            ConfigStore configManager = ConfigStore.config;

            // App matching only runs when both fileIco and changed are set. The first AppInfo
            // whose packageName occurs anywhere in the folder name, or whose non-empty dirName
            // equals the full path, wins. Its icon is loaded from icoDir + packageName + ".png"
            // and its label is appended after four spaces.
            if(configManager.fileIco&&configManager.changed){

                for (AppInfo appInfo : (List<AppInfo>) configManager.hiddenList) {
                    if(fileItem.name.contains(appInfo.packageName)){
                        v_file_ico_xiao.setImageURI(Uri.parse("file://" + configManager.icoDir + appInfo.packageName + ".png"));
                        str = str+"    "+appInfo.label;
                        break;
                    }else if (!appInfo.dirName.isEmpty()&&fileItem.path.equals(appInfo.dirName)){
                        v_file_ico_xiao.setImageURI(Uri.parse("file://" + configManager.icoDir + appInfo.packageName + ".png"));
                        str = str+"    "+appInfo.label;
                        break;
                    }
                }
            }
            viewHolder2.setText(R.id.v_file_attribute, str);
            return;
        }
        viewHolder2.setText(R.id.v_file_name, fileItem.name);
        viewHolder2.setText(R.id.v_file_attribute, fileItem.dateText + "  " + AppUtils.formatSize(fileItem.size));
        // str2 becomes the extension including the dot, taken from the last dot, so "a.tar.gz"
        // gives ".gz". The endsWith tests below are case-sensitive, so a name ending in ".PDF"
        // does not match the ".pdf" test.
        String str2 = fileItem.name;
        int iLastIndexOf = str2.lastIndexOf(".");
        if (iLastIndexOf != -1) {
            str2 = fileItem.name.substring(iLastIndexOf);
        }
        // Names without a dot stop here with the wenhao icon, before any type check.
        if (!fileItem.name.contains(".")) {
            v_file_ico.setImageResource(R.drawable.wenhao);
            return;
        }
        // Unreadable files skip this preview branch and fall through to the later checks.
        if (canRead && AppUtils.isVideoFile(fileItem.name)) {
            if (ConfigStore.config.fileHideImage) {
                ImageSource resSource = ImageSource.resource(R.drawable.tp);
                v_file_image.setImage(resSource);
                return;
            } else {
                ImageSource build = ImageSource.uri("file://" + fileItem.path);
                v_file_image.setImage(build);
                return;
            }
        }
        if (AppUtils.isImageFile(fileItem.name)) {
            // For names accepted by isImageFile, a size below 1 gets wenhao and an unreadable file
            // gets tp_apk1. A readable file shows the "安装" label while ApkIconTask runs on a new
            // thread with a ThumbnailLoader that targets v_file_ico.
            if (fileItem.size < 1) {
                v_file_ico.setImageResource(R.drawable.wenhao);
                return;
            }
            if (!canRead) {
                v_file_ico.setImageResource(R.drawable.tp_apk1);
                return;
            }
            viewHolder2.setText(R.id.v_item_state, "安装");
            viewHolder2.setVisible(R.id.v_item_state, true);
            androidx.fragment.app.w_2 thread = new androidx.fragment.app.w_2(27);
            ThumbnailLoader imageLoaderCallback = new ThumbnailLoader(v_file_ico, 1);
            thread.H = imageLoaderCallback;
            Thread thread2 = new Thread(new ApkIconTask(thread, file));
            thread2.start();
            return;
        }
        // Order matters: ".mp3" is tested before isDocumentFile and isAudioFile, so such names
        // never reach either test.
        if (str2.endsWith(".mp3")) {
            v_file_ico.setImageResource(R.drawable.mp3);
            return;
        }
        if (AppUtils.isDocumentFile(fileItem.name)) {
            v_file_ico.setImageResource(R.drawable.music);
            return;
        }
        // Names that isAudioFile rejects go through the archive test and the extension chain,
        // falling back to wenhao. Names it accepts skip this block and reach the code at the end.
        if (!AppUtils.isAudioFile(fileItem.name)) {
            if (androidx.fragment.app.w_2.E(str2)) {
                v_file_ico.setImageResource(R.drawable.rar);
                return;
            }
            if (str2.endsWith(".txt")) {
                v_file_ico.setImageResource(R.drawable.txt);
                return;
            }
            if (str2.endsWith(".doc")) {
                v_file_ico.setImageResource(R.drawable.doc);
                return;
            }
            if (str2.endsWith(".docx")) {
                v_file_ico.setImageResource(R.drawable.docx);
                return;
            }
            if (str2.endsWith(".pdf")) {
                v_file_ico.setImageResource(R.drawable.pdf);
                return;
            }
            if (str2.endsWith(".xls")) {
                v_file_ico.setImageResource(R.drawable.xls);
                return;
            }
            if (str2.endsWith(".xlsx")) {
                v_file_ico.setImageResource(R.drawable.xlsx);
                return;
            }
            if (str2.endsWith(".psd")) {
                v_file_ico.setImageResource(R.drawable.psd);
                return;
            }
            if (str2.endsWith(".iso")) {
                v_file_ico.setImageResource(R.drawable.iso);
                return;
            }
            if (str2.endsWith(".ttf")) {
                v_file_ico.setImageResource(R.drawable.ttf);
                return;
            }
            if (str2.endsWith(".bat")) {
                v_file_ico.setImageResource(R.drawable.bat);
                return;
            }
            if (str2.endsWith(".dll")) {
                v_file_ico.setImageResource(R.drawable.dll);
                return;
            }
            if (str2.endsWith(".exe")) {
                v_file_ico.setImageResource(R.drawable.exe);
                return;
            }
            if (str2.endsWith(".xml")) {
                v_file_ico.setImageResource(R.drawable.xml);
                return;
            }
            if (str2.endsWith(".db")) {
                v_file_ico.setImageResource(R.drawable.db);
                return;
            }
            if (str2.endsWith(".json")) {
                v_file_ico.setImageResource(R.drawable.json);
                return;
            } else if (str2.endsWith(".log")) {
                v_file_ico.setImageResource(R.drawable.log);
                return;
            } else {
                v_file_ico.setImageResource(R.drawable.wenhao);
                return;
            }
        }

        // Names accepted by isAudioFile get the mp4 icon and the tp_bf3 overlay at once. If the
        // file is readable, VideoThumbnailTask runs on a new thread and hands its result to an
        // ImagePreviewLoader that holds both the scale image and the icon view.
        v_file_ico.setImageResource(R.drawable.mp4);
        v_file_ico_xiao.setImageDrawable(ResourcesCompat.getDrawable(App.instance.getResources(), R.drawable.tp_bf3, null));
        if (canRead) {
            androidx.fragment.app.w_2 thread3 = new androidx.fragment.app.w_2(29);
            ImagePreviewLoader mediaThumbnailCallback = new ImagePreviewLoader(v_file_image, v_file_ico, 1);
            thread3.H = mediaThumbnailCallback;
            VideoThumbnailTask aiThread = new VideoThumbnailTask(thread3, App.instance, fileItem.path);
            Thread loaderThread = new Thread(aiThread);
            loaderThread.start();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        // Every row, folder or file, uses the item_file layout, so every view id referenced in
        // onBindHolder must exist in it.
        return new BaseHolder(R.layout.item_file, parent);
    }
}
