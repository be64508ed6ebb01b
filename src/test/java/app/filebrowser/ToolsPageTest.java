package app.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adbd.AdbDaemon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemHolder;
import app.filemanager.FileItem;
import app.util.AdbHolder;
import app.util.ConfigStore;

import com.weltatro.appmanage.ui.HomeActivity;
import com.weltatro.appmanage.ui.ShellActivity;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The 其它功能 page (HomeActivity's page 4) and the screens and dialogs its menu opens, driven by
 * clicks and D-pad keys as a user drives them; root is the machine's su, ADB the adbd stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ToolsPageTest {

    static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    static HomeActivity home() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> false == home.isFinishing(), 1);
        home.selectPage(4);
        ShadowLooper.idleMainLooper();
        return home;
    }

    static ToolsFragment tools(HomeActivity home) {
        return (ToolsFragment) home.pagerAdapter.fragments.get(4);
    }

    /** Clicks the row titled title in list, as a click on the row's view. */
    static void click(RecyclerView list, String title) {
        List items = ((ItemHolder) list.getAdapter()).items;
        int position = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((FileItem) items.get(i)).title.equals(title)) position = i;
        }
        assertTrue(title + " not listed", position >= 0);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 200);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.setEnabled(true);
        holder.itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 执行命令: a Linux command through su, a malformed adb command refused, an adb command through the link. */
    @Test
    public void shellRunsLinuxAndAdbCommands() throws Exception {
        HomeActivity home = home();
        click(tools(home).mainList, "执行命令");
        ShellActivity shell = started(home, ShellActivity.class);

        shell.cmdInput.setText("echo hi; id -u");
        click(shell.buttonList, "Linux命令");
        waitFor(() -> shell.outputText.getText().toString().endsWith("返回结果代码：0\n"), 20);
        assertEquals("hi\n0\n返回结果代码：0\n", shell.outputText.getText().toString());

        shell.cmdInput.setText("adb devices");
        click(shell.buttonList, "adb命令");
        waitFor(() -> shell.outputText.getText().toString().contains("404"), 10);
        assertEquals("输入的命令格式有错\n返回结果代码：404\n", shell.outputText.getText().toString());

        try (AdbDaemon daemon = AdbDaemon.start(0)) {
            AdbHolder.adb.port = daemon.getPort();
            boolean[] done = new boolean[1];
            AdbHolder.adb.reconnect(() -> done[0] = true);
            waitFor(() -> done[0], 30);
            shell.cmdInput.setText("adb shell echo via adb");
            click(shell.buttonList, "adb命令");
            waitFor(() -> shell.outputText.getText().toString().contains("返回结果代码：0"), 20);
            assertEquals("via adb\n返回结果代码：0\n", shell.outputText.getText().toString());
        }
    }
}
