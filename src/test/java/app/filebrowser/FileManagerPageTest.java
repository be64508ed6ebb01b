package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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
public class FileManagerPageTest extends FileManagerPage {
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
        assertEquals("当前1个项目( 文件夹：0   文件：1 )", page.countText.getText().toString());

        key(KeyEvent.KEYCODE_BACK); // the back key goes one level up
        settle(() -> names(page.fileAdapter.items).contains("b.txt"));
        assertEquals(List.of("内部存储"), names(page.pathAdapter.items));

        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        View crumb = row(page.pathList, 0);
        click(crumb); // the breadcrumb's first entry
        settle(() -> names(page.fileAdapter.items).contains("b.txt"));
        assertEquals(List.of("内部存储"), names(page.pathAdapter.items));

        // 内部存储 from the storage row starts the breadcrumb again and shows the storage line.
        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        click(row(page.mainList, indexOf(page.mainAdapter.items, "内部存储")));
        settle(() -> names(page.fileAdapter.items).contains("b.txt"));
        assertTrue(page.filePathText.getText().toString(), page.filePathText.getText().toString().startsWith("内部存储：")
                && page.filePathText.getText().toString().contains("剩余："));
        assertEquals(List.of("内部存储"), names(page.pathAdapter.items));
    }

    @Test
    public void aFolderWithAPngShowsItsPreview() throws Exception {
        new File(sd, "Pics").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(sd, "Pics/p.png"))) {
            android.graphics.Bitmap.createBitmap(8, 6, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        click(page.reloadButton);
        settle(() -> names(page.fileAdapter.items).contains("Pics"));
        click(row(page.fileList, indexOf(page.fileAdapter.items, "Pics")));
        settle(() -> names(page.fileAdapter.items).contains("p.png"));
        com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView preview = row(page.fileList, 0).findViewById(com.ytaogj.appmanagf.R.id.v_file_image);
        settle(() -> preview.getSWidth() == 8 && preview.getSHeight() == 6); // its size and orientation read
        preview.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(96, 96, android.graphics.Bitmap.Config.ARGB_8888)));
        settle(preview::isImageLoaded); // its tiles decoded for the next draw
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

        // A new folder may take the name of the folder it is made in.
        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        click(page.newButton);
        click(row(dialog().findViewById(com.ytaogj.appmanagf.R.id.v_list), 1)); // 文件夹
        assertEquals("新建成功", enterName("Movies"));
        assertTrue(new File(sd, "Movies/Movies").isDirectory());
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

        page.loadingDialog.showLoading("删除中");
        page.loadingDialog.onBackPressed(); // BACK does not close a job's busy box
        assertTrue(page.loadingDialog.isShowing());
        page.loadingDialog.close();
        click(row(page.fileList, indexOf(page.fileAdapter.items, "a.txt")));
        clickMenu("删除");
        settle(() -> !names(page.fileAdapter.items).contains("a.txt"));
        assertEquals(List.of("c.txt"), names(page.fileAdapter.items));
        assertTrue(!new File(sd, "Movies/a.txt").exists());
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
        click(row(page.pathList, 0)); // the 搜索结果 breadcrumb shows the results again
        assertEquals(List.of("late.txt"), names(page.fileAdapter.items));
    }

    @Test
    public void cleanerDeletesJunkFilesAndEmptyFolders() throws Exception {
        write(new File(sd, "Movies/run.log"), "junk");
        new File(sd, "Empty/Inner").mkdirs();
        scanIndex("Inner");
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

    private static List<String> paths(List items) {
        List<String> paths = new ArrayList<>();
        for (Object item : items) {
            paths.add(((FileEntry) item).path);
        }
        return paths;
    }

    @Test
    public void usbDriveAppearsWhenMountedOpensAndGoesWhenEjected() throws Exception {
        File usb = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "usb1");
        usb.mkdirs();
        write(new File(usb, "song.mp3"), "la");
        home.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.fromFile(usb)));
        settle(() -> paths(page.mainAdapter.items).contains(usb.getPath()));
        click(row(page.mainList, paths(page.mainAdapter.items).indexOf(usb.getPath())));
        settle(() -> names(page.fileAdapter.items).contains("song.mp3"));
        assertEquals(usb.getPath(), ((FileEntry) page.pathAdapter.items.get(0)).path);
        assertEquals("拔出U盘", ((FileEntry) page.mainAdapter.items.get(0)).name);

        home.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_EJECT, android.net.Uri.fromFile(usb)));
        settle(() -> !paths(page.mainAdapter.items).contains(usb.getPath()));
        assertTrue(!paths(page.mainAdapter.items).contains(usb.getPath()));
        assertEquals(0, page.pathAdapter.getItemCount());
    }

    @Test
    public void settingsShowHiddenFilesInTheFolderShown() throws Exception {
        write(new File(sd, ".secret"), "hidden");
        click(row(page.mainList, indexOf(page.mainAdapter.items, "设置")));
        Dialog settings = dialog();
        click(row(settings.findViewById(com.ytaogj.appmanagf.R.id.v_list_check), 1)); // 显示隐藏文件
        settings.onBackPressed();
        settle(() -> names(page.fileAdapter.items).contains(".secret"));
        assertTrue(names(page.fileAdapter.items).toString(), names(page.fileAdapter.items).contains(".secret"));
        assertTrue(app.util.ConfigStore.config.fileHide);
    }

    @Test
    public void openWithChooserSavesTheDefaultOpenerAndALongPressClearsIt() throws Exception {
        android.content.ComponentName viewer = new android.content.ComponentName("com.viewer", "com.viewer.View");
        org.robolectric.shadows.ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(home.getPackageManager());
        packages.addActivityIfNotPresent(viewer);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packages.addIntentFilterForActivity(viewer, filter);

        click(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")));
        clickMenu("打开");
        Dialog chooser = dialog();
        assertTrue(chooser instanceof app.dialog2.OpenWithDialog);
        click(chooser.findViewById(com.ytaogj.appmanagf.R.id.v_check)); // 设为默认
        click(row(chooser.findViewById(com.ytaogj.appmanagf.R.id.v_list), 0));
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(viewer, opened.getComponent());
        assertEquals("content", opened.getData().getScheme());
        assertEquals("com.viewer----com.viewer.View", app.util.ConfigStore.config.getSettingString(".txt"));

        // With a default saved, 打开 starts it at once; a long press on 打开 clears it.
        click(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")));
        assertEquals(View.VISIBLE, dialog().findViewById(com.ytaogj.appmanagf.R.id.v_cancel_default_text).getVisibility());
        clickMenu("打开");
        assertEquals(viewer, org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent());
        click(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")));
        Dialog menu = dialog();
        int open = names(((app.dialog2.AppInfoDialog) menu).actionAdapter.items, true).indexOf("打开");
        assertTrue(row(menu.findViewById(com.ytaogj.appmanagf.R.id.v_list), open).performLongClick());
        assertEquals("", app.util.ConfigStore.config.getSettingString(".txt"));
    }

    @Test
    public void apkInfoAgainstTheInstalledAppThenShellAndSystemInstall() throws Exception {
        // A real APK: the app's own resource package (com.ytaogj.appmanagf, version 1).
        java.util.Properties build = new java.util.Properties();
        build.load(getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties"));
        File apk = new File(sd, "demo.apk");
        java.nio.file.Files.copy(new File(build.getProperty("android_resource_apk")).toPath(), apk.toPath());
        // That package is installed (it is this app under Robolectric); the app learns of it.
        home.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.ytaogj.appmanagf")));
        click(page.reloadButton); // 刷新: the row reads the APK's icon and details
        File info = new File(home.getCacheDir(), "apkico/" + sd.getName() + "demo.apk_info.json");
        settle(() -> info.isFile());
        // A row bound to the APK and bound again to b.txt before the APK's icon arrives keeps b.txt's icon.
        RecyclerView.ViewHolder reused = page.fileAdapter.createViewHolder(page.fileList, page.fileAdapter.getItemViewType(0));
        page.fileAdapter.bindViewHolder(reused, indexOf(page.fileAdapter.items, "demo.apk"));
        page.fileAdapter.bindViewHolder(reused, indexOf(page.fileAdapter.items, "b.txt"));
        android.widget.ImageView icon = reused.itemView.findViewById(com.ytaogj.appmanagf.R.id.v_file_ico);
        android.graphics.drawable.Drawable txtIcon = icon.getDrawable();
        for (int i = 0; i < 100 && ShadowLooper.shadowMainLooper().isIdle(); i++) {
            Thread.sleep(20); // until the APK's icon is posted
        }
        ShadowLooper.idleMainLooper();
        assertSame(txtIcon, icon.getDrawable());
        click(row(page.fileList, indexOf(page.fileAdapter.items, "demo.apk")));
        Dialog menu = dialog();
        settle(() -> ((app.dialog2.AppInfoDialog) menu).infoAdapter.getItemCount() >= 6); // 架构 comes last, from lib/
        List<String> details = new ArrayList<>();
        for (Object row : ((app.dialog2.AppInfoDialog) menu).infoAdapter.items) {
            details.add(((app.filemanager.InfoItem) row).name + "=" + ((app.filemanager.InfoItem) row).value);
        }
        assertTrue(details.toString(), details.containsAll(List.of("包名=com.ytaogj.appmanagf", "版本=1", "适配=android 5.0 以上", "架构=通用")));
        assertEquals("已安装", ((TextView) menu.findViewById(com.ytaogj.appmanagf.R.id.v_apk_ts)).getText().toString());
        assertEquals("重装", names(((app.dialog2.AppInfoDialog) menu).actionAdapter.items, true).get(0));

        ShadowToast.reset();
        clickMenu("重装"); // through su to pm install
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        String state = System.getenv("ANDROID_STUB_STATE");
        String log = new String(java.nio.file.Files.readAllBytes(new File(state != null ? state : "/tmp/android-stub", "log").toPath()), "UTF-8");
        assertTrue(log, log.contains("pm install -r " + apk.getPath()));

        app.util.ConfigStore.config.noAdbInstall = true; // 禁用命令式安装: the system installer
        click(row(page.fileList, indexOf(page.fileAdapter.items, "demo.apk")));
        clickMenu("重装");
        android.content.Intent installer = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.packageinstaller.InstallStart", installer.getComponent().getClassName());
        assertEquals("content", installer.getData().getScheme());
    }

    private void clickAction(String label) throws Exception {
        click(row(page.mainList, indexOf(page.multiSelectAdapter.items, label)));
    }

    @Test
    public void multiSelectRefusesAnEmptySelectionThenBatchInstallsAndDeletes() throws Exception {
        write(new File(sd, "demo.apk"), "apk bytes");
        click(page.reloadButton);
        settle(() -> names(page.fileAdapter.items).contains("demo.apk"));
        click(page.multiButton);
        assertTrue(page.multiMode);
        ShadowToast.reset();
        clickAction("删除");
        assertEquals("请选中你要操作的文件或目录", ShadowToast.getTextOfLatestToast());

        clickAction("全选");
        clickAction("安装"); // only the APKs of the selection, through su to pm
        app.dialog2.MultiFileDialog batch = (app.dialog2.MultiFileDialog) dialog();
        assertEquals(List.of("demo.apk"), names(batch.items));
        settle(() -> "安装成功".equals(((FileEntry) batch.items.get(0)).mimeType));
        assertEquals("安装成功", ((FileEntry) batch.items.get(0)).mimeType);
        click(batch.findViewById(com.ytaogj.appmanagf.R.id.v_btn));

        click(page.multiButton);
        clickAction("文件"); // the files, not the folder
        clickAction("删除");
        settle(() -> !names(page.fileAdapter.items).contains("b.txt"));
        assertEquals(List.of("Movies"), names(page.fileAdapter.items));
        assertTrue(!new File(sd, "b.txt").exists() && !new File(sd, "demo.apk").exists() && new File(sd, "Movies/a.txt").exists());
    }

    private void pasteInto(String folder, String action) throws Exception {
        click(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")));
        clickMenu(action);
        click(row(page.fileList, indexOf(page.fileAdapter.items, folder)));
        settle(() -> names(page.pathAdapter.items).contains(folder) && !page.progressView.isShown()); // the index may lack b.txt
        click(page.pasteLayout);
        settle(() -> ShadowDialog.getLatestDialog() instanceof app.dialog2.CopyConflictDialog);
    }

    @Test
    public void cutOntoAnExistingNameSkippedKeepsTheSourceAndAFailedOverwriteIsListed() throws Exception {
        write(new File(sd, "Movies/b.txt"), "old");
        new File(sd, "Dir/b.txt").mkdirs(); // a folder where the file would go
        click(page.reloadButton);
        settle(() -> names(page.fileAdapter.items).contains("Dir"));

        pasteInto("Movies", "剪切");
        Dialog conflict = dialog();
        assertEquals("存在1个相同名字的文件，是否覆盖？", ((TextView) conflict.findViewById(com.ytaogj.appmanagf.R.id.v_text)).getText().toString());
        click(conflict.findViewById(com.ytaogj.appmanagf.R.id.v_btn_skip)); // 跳过
        settle(() -> !page.loadingDialog.isShowing() && names(page.fileAdapter.items).contains("b.txt"));
        assertTrue("the skipped source stays", new File(sd, "b.txt").isFile());
        assertEquals("old", new String(java.nio.file.Files.readAllBytes(new File(sd, "Movies/b.txt").toPath()), "UTF-8"));

        key(KeyEvent.KEYCODE_BACK);
        click(page.reloadButton); // Dir was made outside the app, so the index lacks it
        settle(() -> names(page.fileAdapter.items).contains("Dir"));
        pasteInto("Dir", "复制");
        click(dialog().findViewById(com.ytaogj.appmanagf.R.id.v_btn_cover)); // 覆盖
        settle(() -> ShadowDialog.getLatestDialog() instanceof app.dialog2.CopyErrorDialog);
        app.dialog2.CopyErrorDialog errors = (app.dialog2.CopyErrorDialog) dialog();
        RecyclerView rows = errors.findViewById(com.ytaogj.appmanagf.R.id.v_list);
        String reason = ((TextView) row(rows, 0).findViewById(com.ytaogj.appmanagf.R.id.v_state)).getText().toString();
        assertTrue(reason, reason.startsWith("失败原因："));
        assertEquals("/b.txt", ((TextView) row(rows, 0).findViewById(com.ytaogj.appmanagf.R.id.v_path)).getText().toString());
    }

    @Test
    public void permissionsDialogReadsTheModeAndChmodsTheFile() throws Exception {
        java.nio.file.Path file = new File(sd, "b.txt").toPath();
        java.nio.file.Files.setPosixFilePermissions(file, java.nio.file.attribute.PosixFilePermissions.fromString("rw-r--r--"));
        click(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")));
        clickMenu("权限");
        settle(() -> ShadowDialog.getLatestDialog() instanceof app.dialog2.FilePermissionDialog);
        Dialog permissions = dialog();
        TextView preview = permissions.findViewById(com.ytaogj.appmanagf.R.id.v_text);
        assertEquals("-rw-r--r--(644)", preview.getText().toString());
        ShadowToast.reset();
        permissions.findViewById(com.ytaogj.appmanagf.R.id.v_other_w).performClick(); // others may write
        assertEquals("-rw-r--rw-(646)", preview.getText().toString());
        click(permissions.findViewById(com.ytaogj.appmanagf.R.id.v_btn_yes));
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("成功修改权限！", ShadowToast.getTextOfLatestToast());
        assertEquals("rw-r--rw-", java.nio.file.attribute.PosixFilePermissions.toString(java.nio.file.Files.getPosixFilePermissions(file)));
    }

    private List<String> search(String category) throws Exception {
        click(row(page.mainList, indexOf(page.mainAdapter.items, "文件搜索")));
        Dialog dialog = dialog();
        List categories = ((app.dialog2.SearchDialog) dialog).categoryAdapter.items;
        click(row(dialog.findViewById(com.ytaogj.appmanagf.R.id.v_list), categories.indexOf(category)));
        settle(() -> page.pathAdapter.getItemCount() == 1
                && ((FileEntry) page.pathAdapter.items.get(0)).name.equals("搜索结果：" + category) && !page.loadingDialog.isShowing());
        List<String> found = names(page.fileAdapter.items);
        java.util.Collections.sort(found);
        return found;
    }

    @Test
    public void searchByCategorySizeAndDateAndTheResultsFolderFromDirectory() throws Exception {
        write(new File(sd, "Movies/x.apk"), "apk");
        try (java.io.RandomAccessFile big = new java.io.RandomAccessFile(new File(sd, "Movies/big.bin"), "rw")) {
            big.setLength(11 << 20);
        }
        write(new File(sd, "old.txt"), "old");
        new File(sd, "old.txt").setLastModified(System.currentTimeMillis() - 3 * 86400000L);
        scanIndex("old.txt", "x.apk", "big.bin", "a.txt");
        assertEquals(List.of("x.apk"), search("安装包"));
        assertEquals(List.of("a.txt", "b.txt", "old.txt"), search("文档"));
        assertEquals(List.of("big.bin"), search(">10M"));
        assertEquals(List.of(), search(">100M"));
        assertEquals(List.of("a.txt", "b.txt", "big.bin", "x.apk"), search("两天内"));

        click(row(page.fileList, indexOf(page.fileAdapter.items, "big.bin")));
        clickMenu("目录"); // to the folder the result is in
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        assertEquals(List.of("内部存储", "Movies"), names(page.pathAdapter.items));
        assertTrue(names(page.fileAdapter.items).containsAll(List.of("a.txt", "big.bin", "x.apk")));
    }

    @Test
    public void countFolderSizesAndNothingToCountWithoutFolders() throws Exception {
        new File(sd, "Movies/sub").mkdirs();
        write(new File(sd, "Movies/sub/c.txt"), "abc");
        scanIndex("c.txt", "a.txt"); // 统计 sums the index
        click(page.lengthButton); // 统计
        settle(() -> !page.loadingDialog.isShowing()); // the sizes come in before the job ends
        assertEquals(8, ((FileEntry) page.fileAdapter.items.get(indexOf(page.fileAdapter.items, "Movies"))).size);

        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> !page.progressView.isShown());
        click(page.reloadButton); // read directly: the index may still be taking in sub
        settle(() -> names(page.fileAdapter.items).contains("sub"));
        click(row(page.fileList, indexOf(page.fileAdapter.items, "sub")));
        settle(() -> names(page.fileAdapter.items).contains("c.txt"));
        ShadowToast.reset();
        click(page.lengthButton);
        assertEquals("没有目录无需统计", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesAddedRenamedAndRemoved() throws Exception {
        click(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")));
        settle(() -> names(page.fileAdapter.items).contains("a.txt"));
        click(page.collectButton);
        Dialog note = dialog();
        ((EditText) note.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText("电影");
        click(note.findViewById(com.ytaogj.appmanagf.R.id.v_btn_one));
        ShadowToast.reset();
        click(page.collectButton); // the same folder again
        assertEquals("已存在", ShadowToast.getTextOfLatestToast());

        click(row(page.mainList, indexOf(page.mainAdapter.items, "收藏栏")));
        assertEquals(List.of("电影"), names(page.fileAdapter.items));
        assertEquals(new File(sd, "Movies").getPath(), ((FileEntry) page.fileAdapter.items.get(0)).path);
        assertTrue(row(page.fileList, 0).performLongClick());
        Dialog edit = dialog();
        ((EditText) edit.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText("片库");
        click(edit.findViewById(com.ytaogj.appmanagf.R.id.v_btn_one)); // 修改备注
        assertEquals(List.of("片库"), names(page.fileAdapter.items));
        assertEquals("片库", ((FileEntry) app.util.ConfigStore.config.loadCollDirs().get(0)).name);

        assertTrue(row(page.fileList, 0).performLongClick());
        click(dialog().findViewById(com.ytaogj.appmanagf.R.id.v_btn_two)); // 移除收藏
        assertEquals(0, page.fileAdapter.getItemCount());
        assertEquals(-1, indexOf(page.mainAdapter.items, "收藏栏"));
        assertTrue(app.util.ConfigStore.config.loadCollDirs().isEmpty());
    }

    @Test
    public void gridStyleButtonCyclesTheSixStyles() throws Exception {
        List<Integer> columns = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            click(page.styleButton);
            columns.add(((androidx.recyclerview.widget.GridLayoutManager) page.fileList.getLayoutManager()).getSpanCount());
            assertEquals("Movies", ((TextView) row(page.fileList, 0).findViewById(com.ytaogj.appmanagf.R.id.v_file_name)).getText().toString());
        }
        // From style 1 (three columns): 2, 3, 4, 5, then back to 0 and 1.
        assertEquals(List.of(7, 4, 7, 4, 2, 3), columns);
        assertEquals(1, app.util.ConfigStore.config.settings.get("mFileListStyle").getAsInt());
    }
}
