/*
 * Lists the apps that can view a file and opens the file with the one picked. The constructor
 * builds a VIEW intent for the file, asks the package manager for matching activities and shows
 * them in a grid whose column count follows the number of apps. Clicking an app calls openWith
 * with the tick box's state. openWith may store that app as the default for the file's extension
 * in ConfigStore, then starts it with an explicit component and closes the dialog. The
 * two-argument BaseDialog2 constructor makes this mode 1, with the owner window dimmed.
 */
package app.dialog2;

import app.util.ConfigStore;
import com.hjq.toast.Toaster;
import android.content.ComponentName;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.ytaogj.appmanagf.R;
import com.weltatro.appmanage.base.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.filemanager.DialogButtonListener;
import app.filemanager.OpenAppAdapter;
import app.filemanager.ResolveEntry;
import app.util.AppUtils;

public final class OpenWithDialog extends BaseDialog2 {

    /**
     * Used both for FileProvider URIs and for startActivity in openWith.
     */
    public final Context context;

    public final File file;

    public final OpenAppAdapter appAdapter;

    public final TvRecyclerView appList;

    /**
     * Empty unless the path has an extension; while empty, openWith never stores a default.
     */
    public String extension = "";

    public OpenWithDialog(Activity activity, Context context, String str) {
        super(activity, context);
        setContentView(R.layout.dialog_open);
        this.file = new File(str);
        this.context = context;
        // The extension keeps its dot and is lowercased with the default locale, e.g.
        // "/sdcard/Clip.MP4" gives ".mp4". If the file name has no dot after its first character,
        // it stays "", as for FileActionListener3's lookup by name.
        int lastIndexOf = this.file.getPath().lastIndexOf(".");
        String str2;
        // Example "/sdcard/.nomedia": the dot at 8 is not past separator 7 plus 1, so a name that
        // starts with a dot gets no extension.
        if (lastIndexOf > this.file.getPath().lastIndexOf(File.separatorChar) + 1) {
            String extension = this.file.getPath().substring(lastIndexOf).toLowerCase(Locale.getDefault());
            str2 = extension.isEmpty() ? this.extension : extension;
        } else {
            str2 = this.extension;
        }
        this.extension = str2;
        ArrayList<ResolveEntry> arrayList = new ArrayList<>();
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri fromFile;
        // From API 24 on, the intent carries a FileProvider content URI under the authority
        // "package name + .fileProvider" with flag 1 (FLAG_GRANT_READ_URI_PERMISSION). Older
        // versions use a file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            Context context2 = context;
            File file2 = this.file;
            fromFile = FileProvider.getUriForFile(context2, context2.getPackageName() + ".fileProvider", file2);
            intent.addFlags(1);
        } else {
            fromFile = Uri.fromFile(this.file);
        }
        intent.setDataAndType(fromFile, AppUtils.getMimeType(this.file));
        for (ResolveInfo next : App.instance.getPackageManager().queryIntentActivities(intent, 512)) {

            // Each match keeps its icon, label, package and activity class; openWith later targets
            // the package and class directly.
            arrayList.add(new ResolveEntry(next.loadIcon(App.instance.getPackageManager()), next.activityInfo.loadLabel(App.instance.getPackageManager()).toString(), next.activityInfo.packageName, next.activityInfo.name));
        }
        // The tick box also gets a DialogButtonListener of type 2. Its checked state is read at
        // the moment an app is clicked.
        View check = (CheckBox) this.findViewById(R.id.v_check);
        check.setOnClickListener(new DialogButtonListener(this, 2, check));
        this.appList = (TvRecyclerView) this.findViewById(R.id.v_list);
        this.appList.setHasFixedSize(true);
        this.appList.mHorizontalSpacingWithMargins = 20;
        // Fewer than 7 apps get one column each and more than 10 get 6. Counts from 7 to 10 give
        // at least 1 in both middle divisions and so get 4 columns; for example, 8 apps make two
        // rows of 4.
        if (arrayList.size() < 7) {
            // A grid needs at least one column, also when no app can open the file
            this.appList.setLayoutManager(new V7GridLayoutManager(context, Math.max(1, arrayList.size())));
        } else if (arrayList.size() > 10) {
            this.appList.setLayoutManager(new V7GridLayoutManager(context, 6));
        } else if (arrayList.size() / 6 == 0) {
            this.appList.setLayoutManager(new V7GridLayoutManager(context, 6));
        } else if (arrayList.size() / 5 == 0) {
            this.appList.setLayoutManager(new V7GridLayoutManager(context, 5));
        } else {
            this.appList.setLayoutManager(new V7GridLayoutManager(context, 4));
        }
        this.appAdapter = new OpenAppAdapter();
        this.appList.setAdapter(this.appAdapter);
        this.appAdapter.setList(arrayList);
        this.appList.setOnItemListener(new ItemScaleListener2());
        this.appList.setOnInBorderKeyEventListener(new FocusBorderListener());
        // position indexes the same list that was handed to the adapter.
        this.appAdapter.onItemClickListener = (adapter, view, position) -> openWith(arrayList.get(position), ((CheckBox) check).isChecked());

        this.appList.setFocusable(true);
        this.appList.setSelection(0);
        this.appList.requestFocus();
    }

    /**
     * Opens the file with the chosen app. With the box ticked the app is saved as the default
     * opener of this extension, as "package----activity".
     */
    public final void openWith(ResolveEntry entry, boolean setDefault) {
        // Stored with the extension as key, e.g. ".mp4" to "package----class". Nothing is stored
        // for a file without an extension.
        if (setDefault && !this.extension.isEmpty()) {
            ConfigStore config = ConfigStore.config;
            config.settings.addProperty(this.extension, entry.packageName + "----" + entry.className);
            config.saveConfig();
        }
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work from any Context, not only an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".fileProvider", this.file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(this.file);
            }
            intent.setDataAndType(uri, AppUtils.getMimeType(this.file));
            // An explicit component sends the intent to the chosen app and skips the system
            // chooser.
            intent.setComponent(new ComponentName(entry.packageName, entry.className));
            this.context.startActivity(intent);
        } catch (Exception e) {
            Toaster.show("打开失败");
        }
        dismiss();
    }
}
