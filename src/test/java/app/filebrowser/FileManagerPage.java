package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.weltatro.appmanage.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.filemanager.FileEntry;

/** Starts HomeActivity on its 文件管理 page (page 1) over files in the app's storage, and drives its views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public abstract class FileManagerPage {
    protected File sd;
    protected org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    protected HomeActivity home;
    protected FileManagerFragment page;

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        new File(sd, "Movies").mkdirs();
        write(new File(sd, "Movies/a.txt"), "hello");
        write(new File(sd, "b.txt"), "bee");
        // The user has let the app use the storage, so the start goes on at once (continueStartup).
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        settle(() -> home.pagerAdapter != null);
        home.handler.removeMessages(888); // a memory report Robolectric's ActivityManager lacks
        home.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        settle(() -> home.menuList.hasFocus());
        key(KeyEvent.KEYCODE_DPAD_LEFT); // focus on the first tab
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // from the first tab to 文件管理
        assertEquals(1, home.contentPager.getCurrentItem());
        page = (FileManagerFragment) home.pagerAdapter.fragments.get(1);
        settle(() -> names(page.fileAdapter.items).contains("Movies"));
    }

    @org.junit.After
    public void close() throws Exception {
        try {
            settle(() -> !page.loadingDialog.isShowing()); // each job's busy box closes when the job ends
        } finally {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                shown.dismiss();
            }
            controller.pause().stop();
            ShadowLooper.idleMainLooper();
        }
    }

    protected static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** Runs the main looper, letting the page's background jobs finish, until done holds; fails after 30 s. */
    protected void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("still waiting after 30 s", done.getAsBoolean());
    }

    protected View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A D-pad or back press as the window delivers it: through the view tree, then focus navigation. */
    protected void key(int code) {
        View root = home.getWindow().getDecorView();
        row(home.menuList, 0);
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        row(home.menuList, 0);
        ShadowLooper.idleMainLooper();
    }

    protected void click(View view) throws Exception {
        view.setEnabled(true);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    protected static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((FileEntry) item).name);
        }
        return names;
    }

    protected static int indexOf(List items, String name) {
        return names(items).indexOf(name);
    }

    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    protected void clickMenu(String title) throws Exception {
        Dialog menu = dialog();
        RecyclerView actions = menu.findViewById(com.ytaogj.appmanagf.R.id.v_list);
        click(row(actions, names(((app.dialog2.AppInfoDialog) menu).actionAdapter.items, true).indexOf(title)));
    }

    protected static List<String> names(List items, boolean titles) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((app.filemanager.FileItem) item).title);
        }
        return names;
    }

    /** Types name into the open InputDialog2 and presses its first button; returns the toast shown. */
    protected String enterName(String name) throws Exception {
        Dialog input = dialog();
        ShadowToast.reset();
        ((EditText) input.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText(name);
        click(input.findViewById(com.ytaogj.appmanagf.R.id.v_btn_one));
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static int indexed(String name) throws Exception {
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return worker.submit(() -> com.weltatro.appmanage.db.MyDb.instance.createFileDao().query(
                    new androidx.fragment.app.w_2("SELECT * FROM fileList WHERE name = ?", new Object[]{name})).size()).get();
        } finally {
            worker.shutdown();
        }
    }

    /** 扫描 on the storage row, confirmed; waits until the index holds each of names. */
    protected void scanIndex(String... names) throws Exception {
        click(row(page.mainList, indexOf(page.mainAdapter.items, "扫描")));
        click(dialog().findViewById(com.ytaogj.appmanagf.R.id.v_btn_one));
        for (String name : names) {
            for (int i = 0; i < 300 && indexed(name) == 0; i++) {
                Thread.sleep(100);
            }
            assertTrue(name + " not indexed after 30 s", indexed(name) > 0);
        }
    }
}
