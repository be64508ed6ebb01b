/*
 * Binds FileEntry rows from the item_file layout. onBindHolder first resets the views an earlier
 * binding may have set, then splits on the directory flag: folders get a folder icon, an attribute
 * line built from date and size sentinels and, when the config allows, a small app badge from the
 * hidden list; files get an icon picked by name checks, an inline image preview, or a background
 * thread handed the icon views.
 */
package app.filemanager;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.w_2;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;
import com.weltatro.appmanage.ui.MySubsamplingScaleImageView;

import strings.StringUtils;
import app.util.ConfigStore;
import app.util.AppUtils;
import text.PathJoiner;
import app.adapter.ItemHolder;
import app.holder.BaseHolder;

import java.io.File;
import java.util.List;

// 功能：文件列表适配器
// 说明：负责在RecyclerView中展示文件/文件夹，根据类型设置不同图标和预览
//       支持图片预览，并在后台线程加载APK图标和视频预览。
public final class FileItemAdapter extends ItemHolder {

    /**
     * 绑定文件数据到视图
     * @param holder 文件项ViewHolder，提供findView/setText/setImage等方法
     * @param position 当前文件在列表中的位置索引
     * @param data 文件数据对象（FileEntry类型）
     */
    @Override
    public final void onBindHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        BaseHolder itemView = (BaseHolder)holder;

        FileEntry file = (FileEntry)data;

        // A null entry returns before any view is reset, so the holder keeps what it showed for
        // its previous position.
        if (file == null) {
            return;
        }

        // Both branches set v_select, so a reused holder never carries a tick over from another
        // entry.
        if (file.checked) {
            itemView.setImage(R.id.v_select, R.drawable.tick0);  
        }
        else{
            itemView.setImage(R.id.v_select, 0);  
        }

        File f = new File(file.path);
        // canRead is false for missing or unreadable paths; further down it gates the inline
        // preview, APK parsing and the thread started for isAudioFile names.
        boolean isFile = f.canRead();
        itemView.setVisible(R.id.v_item_state, false);//默认隐藏状态标签

        // The badge, preview and main icon are cleared before any branch runs, because each branch
        // sets only the views it needs and anything left here would show the previous entry's
        // image.
        RoundedImageView v_file_ico_xiao = itemView.findView(R.id.v_file_ico_xiao);
        v_file_ico_xiao.setImageDrawable(null);

        MySubsamplingScaleImageView v_file_image = itemView.findView(R.id.v_file_image);
        v_file_image.recycle(); 

        RoundedImageView v_file_ico = itemView.findView(R.id.v_file_ico);
        v_file_ico.setImageDrawable(null);
        v_file_ico.setTag(R.id.v_file_ico, null);

        // 设置文件名（所有文件项都显示文件名）

        if (file.directory) {//文件夹

            // Only a folder named exactly "Download", case kept, whose parentPath equals
            // AppUtils.helper.getInstance() gets tp_download1; any other folder, including a
            // Download folder elsewhere, gets tp_dir1.
            if (file.name.equals("Download") && AppUtils.helper.getInstance().equals(file.parentPath)) {
                v_file_ico.setImageResource(R.drawable.tp_download1);
            } else {
                v_file_ico.setImageResource(R.drawable.tp_dir1);
            }

            itemView.setText(R.id.v_file_name, file.name);

            String newUpdateAttribute = file.dateText;

            // Folder size sentinels: -2 appends "  无权查看", -1 leaves the date alone, and any other
            // value, 0 included, appends two spaces and AppUtils.formatSize of it.
            if (file.size == -2) {//无权查看
                newUpdateAttribute = StringUtils.append(newUpdateAttribute, "  无权查看");
            } else if (file.size != -1) {
                newUpdateAttribute = PathJoiner.join(newUpdateAttribute, "  ").append(AppUtils.formatSize(file.size)).toString();
            }

            ConfigStore config = ConfigStore.config;
            // The app badge is looked for only when both fileIco and changed are true in the
            // shared config.
            if (config.fileIco) {
                if (config.changed) {
                    // Each hiddenList element must be an AppInfo or the cast fails. The loop stops
                    // at the first app whose dotted packageName occurs in the folder name, or
                    // whose non-empty dirName equals the full path. Example: packageName "x.y"
                    // matches a folder named "x.y.cache"; a packageName without a dot never
                    // matches by name.
                    for (AppInfo item : (List<AppInfo>) config.hiddenList) {
                        /*--------特定文件匹配---------*/
                        if (file.name.contains(item.packageName) && item.packageName.contains(".")) {//文件夹包含应用包名显示图标
                            // The badge loads icoDir + packageName + ".png" as a file URI, and the
                            // app label is added to the attribute line after four spaces.
                            v_file_ico_xiao.setImageURI(Uri.parse("file://" + ConfigStore.config.icoDir + item.packageName + ".png"));
                            newUpdateAttribute = newUpdateAttribute + "    " + item.label;
                            break;
                        } else if (!item.dirName.isEmpty() && file.path.equals(item.dirName)) {//匹配目录设置应用图标
                            v_file_ico_xiao.setImageURI(Uri.parse("file://" + ConfigStore.config.icoDir + item.packageName + ".png"));
                            newUpdateAttribute = newUpdateAttribute + "    " + item.label;
                            break;
                        }
                    }
                }
            }

            itemView.setText(R.id.v_file_attribute, newUpdateAttribute);

        } else {//文件
            itemView.setText(R.id.v_file_name, file.name);
            itemView.setText(R.id.v_file_attribute, file.dateText + "  " + AppUtils.formatSize(file.size));

            String fileName = file.name.toLowerCase();
            // fileName becomes the lowercase extension including its dot: "Cdn.JPG" gives ".jpg"
            // and "a.tar.gz" gives ".gz"; without a dot it stays the whole lowercased name, but
            // such names are caught by the next test.
            int lastDotIndex = file.name.lastIndexOf(".");//cdn.jpg点最后的字串
            if (lastDotIndex != -1) {
                fileName = file.name.substring(lastDotIndex).toLowerCase();
            }

            if (!file.name.contains(".")) {//无后缀
                v_file_ico.setImageResource(R.drawable.wenhao);//未知文件
            } 
            else if (AppUtils.isVideoFile(file.name)) {//图片
                ConfigStore config = ConfigStore.config;
                if (!config.fileHideImage && isFile) {//未隐藏图片且可读时直接预览
                    v_file_image.setImage(ImageSource.uri("file://" + file.path));
                } else {
                    v_file_ico.setImageResource(R.drawable.tp);//图片
                }
            } else if (AppUtils.isApkFile(file.name)) {//APK
                // APK cases: a size below 1 gets wenhao, an unreadable file gets tp_apk1, and only
                // a readable, non-empty APK shows the "安装" label (when fileListStyle is 1 or less)
                // and starts the parsing thread.
                if (file.size < 1) {//文件大小为0B
                    v_file_ico.setImageResource(R.drawable.wenhao);//未知文件
                } else if (!isFile) {
                    v_file_ico.setImageResource(R.drawable.tp_apk1);//默认应用图标
                } else {

                    ConfigStore config = ConfigStore.config;
                    if (config.fileListStyle <= 1) {
                        itemView.setText(R.id.v_item_state, "安装");
                        itemView.setVisible(R.id.v_item_state, true);
                    }

                    // 后台线程解析APK，结果交给回调设置图标
                    w_2 asyncFileScanner = new w_2(27);
                    File apkFile = new File(file.path);
                    // ThumbnailLoader receives v_file_ico and is stored on the w_2 instance passed
                    // with the file to ApkIconTask; a new Thread starts on every such bind,
                    // rebinds of the same row included.
                    asyncFileScanner.H = new ThumbnailLoader(v_file_ico, 0);
                    new Thread(new ApkIconTask(asyncFileScanner, apkFile)).start();
                }
            } 
            else if (fileName.endsWith(".mp3")) {//mp3
                // The ".mp3" test comes before isDocumentFile and isAudioFile, so an .mp3 always
                // gets the mp3 icon whatever those return.
                v_file_ico.setImageResource(R.drawable.mp3);
            } 
            else if (AppUtils.isDocumentFile(file.name)) {//音乐
                v_file_ico.setImageResource(R.drawable.music);
            } 
            else if (AppUtils.isAudioFile(file.name)){//视频
                // Names accepted by AppUtils.isAudioFile get the mp4 icon with tp_bf6 on the small
                // view; readable ones also start a thread given App.instance, the path and an
                // ImagePreviewLoader holding both the preview and icon views.
                v_file_ico.setImageResource(R.drawable.mp4);
                v_file_ico_xiao.setImageResource(R.drawable.tp_bf6);

                if(isFile) {
                    w_2 previewScanner = new w_2(29);
                    App app = App.instance;
                    String str = file.path;
                    previewScanner.H = new ImagePreviewLoader(v_file_image, v_file_ico, 0);
                    new Thread(new VideoThumbnailTask(previewScanner, app, str)).start();
                }
            }
            else if (w_2.E(fileName)) {//压缩包
                v_file_ico.setImageResource(R.drawable.rar);
            } else if (fileName.endsWith(".txt")) {
                v_file_ico.setImageResource(R.drawable.txt);
            } else if (fileName.endsWith(".doc")) {
                v_file_ico.setImageResource(R.drawable.doc);
            } else if (fileName.endsWith(".docx")) {
                v_file_ico.setImageResource(R.drawable.docx);
            } else if (fileName.endsWith(".pdf")) {
                v_file_ico.setImageResource(R.drawable.pdf);
            } else if (fileName.endsWith(".xls")) {
                v_file_ico.setImageResource(R.drawable.xls);
            } else if (fileName.endsWith(".xlsx")) {
                v_file_ico.setImageResource(R.drawable.xlsx);
            } else if (fileName.endsWith(".psd")) {
                v_file_ico.setImageResource(R.drawable.psd);
            } else if (fileName.endsWith(".iso")) {
                v_file_ico.setImageResource(R.drawable.iso);
            } else if (fileName.endsWith(".ttf")) {
                v_file_ico.setImageResource(R.drawable.ttf);
            } else if (fileName.endsWith(".bat")) {
                v_file_ico.setImageResource(R.drawable.bat);
            } else if (fileName.endsWith(".dll")) {
                v_file_ico.setImageResource(R.drawable.dll);
            } else if (fileName.endsWith(".exe")) {
                v_file_ico.setImageResource(R.drawable.exe);
            } else if (fileName.endsWith(".xml")) {
                v_file_ico.setImageResource(R.drawable.xml);
            } else if (fileName.endsWith(".db")) {
                v_file_ico.setImageResource(R.drawable.db);
            } else if (fileName.endsWith(".json")) {
                v_file_ico.setImageResource(R.drawable.json);
            } else if (fileName.endsWith(".log")) {
                v_file_ico.setImageResource(R.drawable.log);
            } else if (fileName.endsWith(".asp")) {
                v_file_ico.setImageResource(R.drawable.tp_asp);
            } else if (fileName.endsWith(".aspx")) {
                v_file_ico.setImageResource(R.drawable.tp_aspx);
            } else if (fileName.endsWith(".class")) {
                v_file_ico.setImageResource(R.drawable.tp_class);
            } else if (fileName.endsWith(".css")) {
                v_file_ico.setImageResource(R.drawable.tp_css);
            } else if (fileName.endsWith(".dex")) {
                v_file_ico.setImageResource(R.drawable.tp_dex );
            } else if (fileName.endsWith(".html")) {
                v_file_ico.setImageResource(R.drawable.tp_html );
            } else if (fileName.endsWith(".jar")) {
                v_file_ico.setImageResource(R.drawable.tp_jar );
            } else if (fileName.endsWith(".java")) {
                v_file_ico.setImageResource(R.drawable.tp_java );
            } else if (fileName.endsWith(".js")) {
                v_file_ico.setImageResource(R.drawable.tp_js );
            } else if (fileName.endsWith(".php")) {
                v_file_ico.setImageResource(R.drawable.tp_php );
            } else if (fileName.endsWith(".py")) {
                v_file_ico.setImageResource(R.drawable.tp_py );
            } else {//未知文件
                v_file_ico.setImageResource(R.drawable.wenhao);
            }

            
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses item_file in a plain BaseHolder.
        return new BaseHolder(R.layout.item_file,parent);
    }

}
