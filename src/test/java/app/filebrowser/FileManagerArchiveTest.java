package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.filemanager.FileEntry;

/** 压缩 and 解压 from the 文件管理 page's file menu. */
public class FileManagerArchiveTest extends FileManagerPage {
    @Test
    public void compressTo7zWithPasswordAndExtractAskingForIt() throws Exception {
        assertTrue(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")).performLongClick());
        clickMenu("压缩");
        Dialog options = dialog();
        click(row(options.findViewById(com.ytaogj.appmanagf.R.id.v_review_gs), 2)); // .7z
        click(row(options.findViewById(com.ytaogj.appmanagf.R.id.v_review_Level), 4)); // 最大
        ((EditText) options.findViewById(com.ytaogj.appmanagf.R.id.v_password)).setText("pw");
        ((EditText) options.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText("packed");
        click(options.findViewById(com.ytaogj.appmanagf.R.id.v_btn_yes));
        settle(() -> names(page.fileAdapter.items).contains("packed.7z"));
        assertEquals("packed.7z", ((FileEntry) page.fileAdapter.items.get(0)).name);

        // The same name again is refused.
        click(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")));
        clickMenu("压缩");
        options = dialog();
        click(row(options.findViewById(com.ytaogj.appmanagf.R.id.v_review_gs), 2));
        ((EditText) options.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText("packed");
        ShadowToast.reset();
        click(options.findViewById(com.ytaogj.appmanagf.R.id.v_btn_yes));
        assertEquals("名称重复：目录内存在相同名称", ShadowToast.getTextOfLatestToast());
        options.dismiss();

        deleteTree(new File(sd, "Movies"));
        click(row(page.fileList, indexOf(page.fileAdapter.items, "packed.7z")));
        clickMenu("解压");
        settle(() -> ShadowDialog.getLatestDialog() instanceof app.dialog2.PasswordInputDialog);
        assertEquals("密码错误请重新输入", enterName("wrong"));
        settle(() -> ShadowDialog.getLatestDialog() instanceof app.dialog2.PasswordInputDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("文件解压成功", enterName("pw"));
        File extracted = new File(sd, "packed/Movies/a.txt");
        assertTrue(extracted.getPath(), extracted.isFile());
    }

    @Test
    public void compressToZipAndTarThenExtractTheZip() throws Exception {
        assertTrue(row(page.fileList, indexOf(page.fileAdapter.items, "Movies")).performLongClick());
        clickMenu("压缩");
        Dialog options = dialog(); // .zip(推荐) is picked at first
        ((EditText) options.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText("packed");
        click(options.findViewById(com.ytaogj.appmanagf.R.id.v_btn_yes));
        settle(() -> names(page.fileAdapter.items).contains("packed.zip"));

        click(row(page.fileList, indexOf(page.fileAdapter.items, "b.txt")));
        clickMenu("压缩");
        options = dialog();
        click(row(options.findViewById(com.ytaogj.appmanagf.R.id.v_review_gs), 1)); // .tar
        ((EditText) options.findViewById(com.ytaogj.appmanagf.R.id.v_edit)).setText("bee");
        click(options.findViewById(com.ytaogj.appmanagf.R.id.v_btn_yes));
        settle(() -> names(page.fileAdapter.items).contains("bee.tar"));
        assertTrue(new java.util.zip.ZipFile(new File(sd, "packed.zip")).getEntry("Movies/a.txt") != null);
        byte[] tar = java.nio.file.Files.readAllBytes(new File(sd, "bee.tar").toPath());
        assertEquals("b.txt", new String(tar, 0, 5, "UTF-8")); // the first header names the file

        deleteTree(new File(sd, "Movies"));
        click(row(page.fileList, indexOf(page.fileAdapter.items, "packed.zip")));
        clickMenu("解压");
        settle(() -> new File(sd, "packed/Movies/a.txt").isFile());
        assertTrue(new File(sd, "packed/Movies/a.txt").isFile());
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
