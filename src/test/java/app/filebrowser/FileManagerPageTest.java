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

/** The 文件管理 page (HomeActivity's page 1), driven by clicks and keys on its own views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class FileManagerPageTest {
    private File sd;
    private org.robolectric.android.controller.ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private FileManagerFragment page;

    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        new File(sd, "Movies").mkdirs();
        write(new File(sd, "Movies/a.txt"), "hello");
        write(new File(sd, "b.txt"), "bee");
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
    public void close() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            shown.dismiss();
        }
        controller.pause().stop();
        ShadowLooper.idleMainLooper();
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** Runs the main looper, letting the page's background jobs finish, until done holds (10 s at most). */
    private void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A D-pad or back press as the window delivers it: through the view tree, then focus navigation. */
    private void key(int code) {
        View root = home.getWindow().getDecorView();
        row(home.menuList, 0);
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        row(home.menuList, 0);
        ShadowLooper.idleMainLooper();
    }

    private void click(View view) throws Exception {
        view.setEnabled(true);
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((FileEntry) item).name);
        }
        return names;
    }

    private static int indexOf(List items, String name) {
        return names(items).indexOf(name);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void browseStorageOpenFolderBackKeyAndBreadcrumb() throws Exception {
        List<String> roots = names(page.mainAdapter.items);
        assertTrue(roots.toString(), roots.contains("内部存储") && roots.contains("Download") && roots.contains("根"));
        // The page opens at 内部存储.
        assertEquals(sd.getPath(), ((FileEntry) page.pathAdapter.items.get(0)).path);
        assertTrue(names(page.fileAdapter.items).contains("b.txt"));

        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        assertEquals(List.of("内部存储", "Movies"), names(page.pathAdapter.items));
        assertEquals(List.of("a.txt"), names(page.fileAdapter.items));

        key(KeyEvent.KEYCODE_BACK); // the back key goes one level up
        settle(() -> names(page.fileAdapter.items).contains("b.txt"));
        assertEquals(List.of("内部存储"), names(page.pathAdapter.items));

        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        View crumb = row(page.pathList, 0);
        click(crumb); // the breadcrumb's first entry
        settle(() -> names(page.fileAdapter.items).contains("b.txt"));
        assertEquals(List.of("内部存储"), names(page.pathAdapter.items));

        // 内部存储 from the storage row shows the storage line.
        page.pathAdapter.setItems(new ArrayList());
        click(row(page.mainList, indexOf(page.mainAdapter.items, "内部存储")));
        settle(() -> names(page.fileAdapter.items).contains("b.txt"));
        assertTrue(page.filePathText.getText().toString(), page.filePathText.getText().toString().startsWith("内部存储：")
                && page.filePathText.getText().toString().contains("剩余："));
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private void clickMenu(String title) throws Exception {
        Dialog menu = dialog();
        RecyclerView actions = menu.findViewById(com.ytaogj.appmanagf.R.id.v_list);
        click(row(actions, names(((app.dialog2.AppInfoDialog) menu).actionAdapter.items, true).indexOf(title)));
    }

    private static List<String> names(List items, boolean titles) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((app.filemanager.FileItem) item).title);
        }
        return names;
    }

    /** Types name into the open InputDialog2 and presses its first button; returns the toast shown. */
    private String enterName(String name) throws Exception {
        Dialog input = dialog();
        ShadowToast.reset();
        ((EditText) input.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText(name);
        click(input.findViewById(com.ytaogj.appmanagf.R.id.v_btn_one));
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newFolderRefusesAForbiddenCharacterAndAnExistingName() throws Exception {
        click(page.newButton);
        Dialog chooser = dialog();
        click(row(chooser.findViewById(com.ytaogj.appmanagf.R.id.v_list), 1)); // 文件夹
        assertEquals("文件名不能带有特殊符号", enterName("a/b"));
        assertEquals("已存在", enterName("Movies"));
        assertEquals("新建成功", enterName("New"));
        settle(() -> names(page.fileAdapter.items).contains("New"));
        assertTrue(new File(sd, "New").isDirectory());
        assertTrue(names(page.fileAdapter.items).contains("New"));
    }

    @Test
    public void renameCopyPasteAndDeleteFromTheFileMenu() throws Exception {
        assertTrue(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")).performLongClick());
        clickMenu("改名");
        enterName("c.txt");
        settle(() -> names(page.fileAdapter.items).contains("c.txt"));
        assertTrue(new File(sd, "c.txt").isFile() && !new File(sd, "b.txt").exists());

        click(row(page.fileList, indexOf(page.fileAdapter.items, "c.txt")));
        clickMenu("复制");
        assertEquals(View.VISIBLE, page.pasteLayout.getVisibility());
        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        click(page.pasteLayout);
        settle(() -> names(page.fileAdapter.items).contains("c.txt"));
        assertTrue(new File(sd, "Movies/c.txt").isFile() && new File(sd, "c.txt").isFile());

        click(row(page.fileList, indexOf(page.fileAdapter.items, "a.txt")));
        clickMenu("删除");
        settle(() -> !names(page.fileAdapter.items).contains("a.txt"));
        assertEquals(List.of("c.txt"), names(page.fileAdapter.items));
        assertTrue(!new File(sd, "Movies/a.txt").exists());
    }

    private static int indexed(String name) throws Exception {
        java.util.concurrent.ExecutorService worker = java.util.concurrent.Executors.newSingleThreadExecutor();
        try {
            return worker.submit(() -> com.weltatro.appmanage.db.MyDb.instance.createFileDao().query(
                    new androidx.fragment.app.w_2("SELECT * FROM fileList WHERE name = ?", new Object[]{name})).size()).get();
        } finally {
            worker.shutdown();
        }
    }

    @Test
    public void scanRebuildsTheIndexAndSearchFindsByName() throws Exception {
        write(new File(sd, "Movies/late.txt"), "after the start");
        click(row(page.mainList, indexOf(page.mainAdapter.items, "扫描")));
        click(dialog().findViewById(com.ytaogj.appmanagf.R.id.v_btn_one));
        for (int i = 0; i < 100 && indexed("late.txt") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, indexed("late.txt"));

        click(row(page.mainList, indexOf(page.mainAdapter.items, "文件搜索")));
        Dialog search = dialog();
        click(row(search.findViewById(com.ytaogj.appmanagf.R.id.v_list), 6)); // 关键字
        Dialog prompt = dialog();
        EditText keyword = prompt.findViewById(com.ytaogj.appmanagf.R.id.v_edit);
        ShadowToast.reset();
        keyword.setText("a/b");
        click(prompt.findViewById(com.ytaogj.appmanagf.R.id.v_btn_confirm));
        assertEquals("关键字不能带有特殊符号！", ShadowToast.getTextOfLatestToast());
        keyword.setText("late");
        click(prompt.findViewById(com.ytaogj.appmanagf.R.id.v_btn_confirm));
        settle(() -> names(page.fileAdapter.items).contains("late.txt"));
        assertEquals(List.of("late.txt"), names(page.fileAdapter.items));
        assertTrue(((FileEntry) page.pathAdapter.items.get(0)).name.startsWith("搜索结果："));
    }

    @Test
    public void cleanerDeletesJunkFilesAndEmptyFolders() throws Exception {
        write(new File(sd, "Movies/run.log"), "junk");
        new File(sd, "Empty/Inner").mkdirs();
        click(row(page.mainList, indexOf(page.mainAdapter.items, "扫描")));
        click(dialog().findViewById(com.ytaogj.appmanagf.R.id.v_btn_one));
        for (int i = 0; i < 100 && indexed("Inner") == 0; i++) {
            Thread.sleep(100);
        }
        click(row(page.mainList, indexOf(page.mainAdapter.items, "清理")));
        android.content.Intent started = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        com.weltatro.appmanage.ui.CleanActivity clean = Robolectric.buildActivity(
                com.weltatro.appmanage.ui.CleanActivity.class, started).setup().get();
        settle(() -> "开始清理".contentEquals(clean.confirmButton.getText()));
        assertEquals("开始清理", clean.confirmButton.getText().toString());
        clean.confirmButton.performClick();
        settle(() -> "清理完成".contentEquals(clean.confirmButton.getText()));
        assertEquals("清理完成", clean.confirmButton.getText().toString());
        assertTrue(!new File(sd, "Movies/run.log").exists() && new File(sd, "Movies/a.txt").exists());
        assertTrue(!new File(sd, "Empty").exists());
    }
}
