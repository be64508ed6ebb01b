/*
 * Serves three list kinds from one RecyclerView adapter, selected by the constructor argument. For
 * each row, getItemViewType returns a key into the delegates map that the constructor filled. Row
 * delegates call the static binders: bindAppItem for app tiles, bindSelectItem for checkable
 * sections, and bindFileItem for file rows. bindFileItem first clears everything a reused holder
 * may carry, then picks an icon by name and extension or starts a background thread to load a
 * thumbnail. Layout choices are read from the shared ConfigStore.config on every bind.
 */
package app.filemanager;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.w_2;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;
import com.weltatro.appmanage.ui.MySubsamplingScaleImageView;

import java.io.File;
import java.util.List;

import app.adapter.ItemAdapter;
import app.holder.BaseHolder;
import text.PathJoiner;
import strings.StringUtils;
import app.util.ConfigStore;
import app.util.AppUtils;

/**
 * One adapter serves three list kinds chosen by `type`. Each kind registers its own view-type keys
 * to row delegates, and those keys must match what getItemViewType returns.
 */
public final class FileAdapter extends ItemAdapter {

    /**
     * Fixed at construction. getItemViewType uses it to choose the key source, so it must stay
     * consistent with the delegates registered below.
     */
    public final int type;

    public FileAdapter(int type) {
        super();
        this.type = type;
        // Type 0, like any value other than 1 or 2, takes the default branch and registers keys 1
        // to 4. For type 0, getItemViewType returns icoStyle, so icoStyle needs to be one of those
        // four keys.
        switch (type) {
            default:
                delegates.put(1, new PromptRowDelegate(this));
                delegates.put(2, new FolderRowDelegate(this));
                delegates.put(3, new FileRowDelegate(this));
                delegates.put(4, new DelegateAdapter(this));
                break;
            case 1:
                delegates.put(1, new CleanHolderDelegate(this));
                delegates.put(2, new CleanRowDelegate(this));
                break;
            case 2:
                delegates.put(1, new FileListBinder(this));
                delegates.put(2, new TileFileDelegate(this));
                delegates.put(3, new ListFileDelegate(this));
                delegates.put(4, new GridFileDelegate(this));
                delegates.put(5, new ListDelegate(this));
                break;
        }
    }

    @Override
    public final int getItemViewType(int position, List items) {
        switch (type) {
            case 0:
                return ConfigStore.config.icoStyle;
            case 1:
                // In section mode each AppSection carries its own key, which must be 1 or 2 to
                // match CleanHolderDelegate or CleanRowDelegate.
                return ((AppSection) items.get(position)).type;
            default: {
                // A fileListStyle of 0 maps to key 1, so styles 0 and 1 both use FileListBinder in
                // type-2 mode. Styles 2 to 5 map straight to the matching delegate.
                int style = ConfigStore.config.fileListStyle;
                return style == 0 ? 1 : style;
            }
        }
    }

    /**
     * Redraws every row after the icon style changed to mode. Each row's view type is read from
     * ConfigStore's icoStyle, which the style setting keeps equal to listMode.
     */
    public final void applyMode(int mode) {
        // A full refresh makes RecyclerView ask getItemViewType again for every row, so rows
        // rebind with the delegate for the new style.
        notifyDataSetChanged();
    }

    /**
     * Fills an app tile. The last row of the adapter is always treated as the add tile rather than
     * as info's app.
     */
    public static void bindAppItem(FileAdapter adapter, BaseHolder holder, int position, AppInfo info) {
        holder.setText(R.id.v_name, info.label);
        RoundedImageView icon = (RoundedImageView) holder.findView(R.id.v_ico);
        ConfigStore config = ConfigStore.config;
        int style = config.icoStyle;
        // Styles 2 and 3 use the wide artwork: tp_add2 here and the _banner.png file below. Every
        // other style uses tp_add1 and the plain .png.
        if (position == adapter.getItemCount() - 1) {
            holder.findView(R.id.v_prohibit).setVisibility(View.GONE);
            icon.setImageResource(style > 1 && style < 4 ? R.drawable.tp_add2 : R.drawable.tp_add1);
        } else {
            if (info.enabled) {
                holder.findView(R.id.v_prohibit).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.v_prohibit).setVisibility(View.VISIBLE);
            }
            icon.setImageURI(Uri.parse("file://" + config.icoDir + info.packageName + (style > 1 && style < 4 ? "_banner.png" : ".png")));
        }
    }

    /**
     * Writes title, description and a check icon. v_str2 is written only for type-2 sections,
     * whose layout shows a status.
     */
    public static void bindSelectItem(FileAdapter adapter, BaseHolder holder, AppSection info) {
        holder.setText(R.id.v_name, info.title);
        holder.setText(R.id.v_str1, info.desc);
        holder.setImageRes(R.id.v_ico, info.checked ? R.drawable.check2 : R.drawable.check1);
        if (info.type == 2) {
            holder.setText(R.id.v_str2, info.status);
        }
    }

    /**
     * Binds one file-system entry into whichever file-row holder the caller passes. Folders get a
     * folder or download icon, an attribute line and an optional app badge. Files get an
     * extension-based icon or a thumbnail loaded in the background.
     */
    public static void bindFileItem(BaseHolder holder, int position, FileEntry info) {
        // A null entry is logged with its position and the row is left as it was.
        if (info == null) {
            Log.e("出错了", "111111111111111111111111111111111   " + position);
            return;
        }
        if (info.checked) {
            holder.setImageRes(R.id.v_select, R.drawable.tick0);
        } else {
            // Resource 0 clears the tick for unchecked entries.
            holder.setImageRes(R.id.v_select, 0);
        }

        File file = new File(info.path);
        // An unreadable file falls back to fixed icons, and no thumbnail thread or image decode is
        // started for it.
        boolean load_error = !file.canRead();
        ConfigStore config = ConfigStore.config;
        String attribute = info.dateText;
        // In styles 0 and 1 the v_item_state label starts hidden. It is shown again below only for
        // the readable installable case.
        if (config.fileListStyle <= 1) {
            holder.setVisible(R.id.v_item_state, false);
        }
        RoundedImageView ico_xiao = (RoundedImageView) holder.findView(R.id.v_file_ico_xiao);
        // All three image views and the ico tag are cleared before any branch runs, so images from
        // a previous binding of this holder cannot show through.
        ico_xiao.setImageDrawable(null);
        MySubsamplingScaleImageView image = (MySubsamplingScaleImageView) holder.findView(R.id.v_file_image);
        image.recycle();
        RoundedImageView ico = (RoundedImageView) holder.findView(R.id.v_file_ico);
        ico.setImageDrawable(null);
        ico.setTag(R.id.v_file_ico, null);
        if (info.directory) {
            // Gets the download icon only when its name is exactly "Download" and its parent path
            // equals the storage download directory.
            if (info.name.equals("Download") && AppUtils.storage.getDownloadDir().equals(info.parentPath)) {
                ico.setImageResource(R.drawable.tp_download1);
            } else {
                ico.setImageResource(R.drawable.tp_dir1);
            }
            holder.setText(R.id.v_file_name, info.name);
            // Size sentinels: -2 appends the no-permission note, and -1 appends nothing. Any other
            // value is appended as formatted size after two spaces.
            if (info.size == -2) {
                attribute = StringUtils.append(attribute, "  无权查看");
            } else if (info.size != -1) {
                attribute = PathJoiner.join(attribute, "  ").append(AppUtils.formatSize(info.size)).toString();
            }
            // Runs only when both fileIco and changed are set. The first matching hidden-list
            // entry wins because of the breaks. That entry adds its app icon as a small badge and
            // appends its label after four spaces.
            if (config.fileIco && config.changed) {
                for (Object item : config.hiddenList) {
                    AppInfo a = (AppInfo) item;
                    //额外处理隐藏文件夹以应用命名的读取
                    if (info.name.contains(a.packageName) && a.packageName.contains(".")) {// 若文件夹名称含有应用包名，并且是包名，则取应用图标
                        ico_xiao.setImageURI(Uri.parse("file://" + ConfigStore.config.icoDir + a.packageName + ".png"));
                        attribute = attribute + "    " + a.label;
                        break;
                    } else if (!a.dirName.isEmpty() && info.path.equals(a.dirName)) {
                        ico_xiao.setImageURI(Uri.parse("file://" + ConfigStore.config.icoDir + a.packageName + ".png"));
                        attribute = attribute + "    " + a.label;
                        break;
                    }
                }
            }
            int style = ConfigStore.config.fileListStyle;
            // The attribute line is written only in styles 0, 1 and 5.
            if (style <= 1 || style == 5) {
                holder.setText(R.id.v_file_attribute, attribute);
            }
        } else {
            //文件名称显示操作
            holder.setText(R.id.v_file_name, info.name);
            if (config.fileListStyle <= 1 || config.fileListStyle == 5) {
                holder.setText(R.id.v_file_attribute, info.dateText + "  " + AppUtils.formatSize(info.size));
            }
            // Reduces the name to its lower-cased last extension, dot included, when there is one.
            // For example, "Report.PDF" becomes ".pdf" and "a.tar.gz" becomes ".gz". This makes
            // the suffix checks below case-insensitive.
            String name = info.name.toLowerCase();
            int index = info.name.lastIndexOf(".");
            if (index != -1) {
                name = info.name.substring(index).toLowerCase();
            }
            // Branches are tried in order and the first match wins. The AppUtils checks receive
            // the original name, not the lower-cased extension.
            if (!info.name.contains(".")) {
                ico.setImageResource(R.drawable.wenhao);
            } else if (AppUtils.isVideoFile(info.name)) {
                // Entries matched by isVideoFile are decoded directly into the subsampling image
                // view from their file URI. If fileHideImage is set or the file is unreadable, the
                // fixed tp icon is used instead.
                if (config.fileHideImage || load_error) {
                    ico.setImageResource(R.drawable.tp);
                } else {
                    image.setImage(ImageSource.uri("file://" + info.path));
                }
            } else if (AppUtils.isImageFile(info.name)) {
                //apk安装包的操作
                if (info.size < 1) {
                    ico.setImageResource(R.drawable.wenhao);
                } else if (!load_error) {
                    if (config.fileListStyle <= 1) {
                        holder.setText(R.id.v_item_state, "安装");
                        holder.setVisible(R.id.v_item_state, true);
                    }
                    w_2 task = new w_2(27);
                    task.H = new ThumbnailLoader(ico, 2);
                    new Thread(new ApkIconTask(task, file)).start();
                } else {
                    ico.setImageResource(R.drawable.tp_apk1);
                }
            } else if (name.endsWith(".mp3")) {
                ico.setImageResource(R.drawable.mp3);
            } else if (AppUtils.isDocumentFile(info.name)) {
                ico.setImageResource(R.drawable.music);
            } else if (AppUtils.isAudioFile(info.name)) {
                // Entries matched by isAudioFile show a static icon with a small play overlay at
                // once. If the file is readable, a new thread also loads a preview through
                // ImagePreviewLoader into the image and ico views.
                ico.setImageResource(R.drawable.mp4);
                ico_xiao.setImageResource(R.drawable.tp_bf6);
                //视频缩略图在后台线程加载
                if (!load_error) {
                    w_2 task = new w_2(29);
                    App app = App.instance;
                    task.H = new ImagePreviewLoader(image, ico, 2);
                    new Thread(new VideoThumbnailTask(task, app, info.path)).start();
                }
            } else if (w_2.E(name)) {
                ico.setImageResource(R.drawable.rar);
            } else if (name.endsWith(".txt")) {
                ico.setImageResource(R.drawable.txt);
            } else if (name.endsWith(".doc")) {
                ico.setImageResource(R.drawable.doc);
            } else if (name.endsWith(".docx")) {
                ico.setImageResource(R.drawable.docx);
            } else if (name.endsWith(".pdf")) {
                ico.setImageResource(R.drawable.pdf);
            } else if (name.endsWith(".xls")) {
                ico.setImageResource(R.drawable.xls);
            } else if (name.endsWith(".xlsx")) {
                ico.setImageResource(R.drawable.xlsx);
            } else if (name.endsWith(".psd")) {
                ico.setImageResource(R.drawable.psd);
            } else if (name.endsWith(".iso")) {
                ico.setImageResource(R.drawable.iso);
            } else if (name.endsWith(".ttf")) {
                ico.setImageResource(R.drawable.ttf);
            } else if (name.endsWith(".bat")) {
                ico.setImageResource(R.drawable.bat);
            } else if (name.endsWith(".dll")) {
                ico.setImageResource(R.drawable.dll);
            } else if (name.endsWith(".exe")) {
                ico.setImageResource(R.drawable.exe);
            } else if (name.endsWith(".xml")) {
                ico.setImageResource(R.drawable.xml);
            } else if (name.endsWith(".db")) {
                ico.setImageResource(R.drawable.db);
            } else if (name.endsWith(".json")) {
                ico.setImageResource(R.drawable.json);
            } else if (name.endsWith(".log")) {
                ico.setImageResource(R.drawable.log);
            } else if (name.endsWith(".asp")) {
                ico.setImageResource(R.drawable.tp_asp);
            } else if (name.endsWith(".aspx")) {
                ico.setImageResource(R.drawable.tp_aspx);
            } else if (name.endsWith(".class")) {
                ico.setImageResource(R.drawable.tp_class);
            } else if (name.endsWith(".css")) {
                ico.setImageResource(R.drawable.tp_css);
            } else if (name.endsWith(".dex")) {
                ico.setImageResource(R.drawable.tp_dex);
            } else if (name.endsWith(".html")) {
                ico.setImageResource(R.drawable.tp_html);
            } else if (name.endsWith(".jar")) {
                ico.setImageResource(R.drawable.tp_jar);
            } else if (name.endsWith(".java")) {
                ico.setImageResource(R.drawable.tp_java);
            } else if (name.endsWith(".js")) {
                ico.setImageResource(R.drawable.tp_js);
            } else if (name.endsWith(".php")) {
                ico.setImageResource(R.drawable.tp_php);
            } else if (name.endsWith(".py")) {
                ico.setImageResource(R.drawable.tp_py);
            } else {
                // Covers dotted names whose extension matched none of the checks above.
                ico.setImageResource(R.drawable.wenhao);
            }
        }
    }

}
