package com.weltatro.appmanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatro.appmanage.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.filebrowser.AppListFragment;
import app.filebrowser.DownloadFragment;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.FileManagerFragment;
import app.filebrowser.ToolsFragment;
import app.filemanager.AppInfo;
import app.util.ConfigStore;
import androidx.fragment.app.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The home screen as the launcher starts it: the app grid, the five pages and the D-pad on the tab menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HomeScreenTest {

    /** Starts the app from its launcher intent on Launch's device, once the app list has arrived. */
    private static HomeActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigStore.config.changed = false;
        Launch.setUpDevice(context);
        // Besides Launch's apps: one without a launcher activity, and one whose APK is gone.
        Launch.install(context, "com.example.service", "后台服务", false);
        Launch.install(context, "com.example.removed", "已删除", true).delete();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Message 888 prints the process's memory use, a report that Robolectric's ActivityManager lacks.
        activity.handler.removeMessages(888);
        // The window has the D-pad's focus, as the front window on the device.
        activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        // Message 123 (the app list has arrived) sets ConfigStore's changed.
        for (int i = 0; i < 200 && !ConfigStore.config.changed; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        layout(activity);
        return activity;
    }

    private static void layout(HomeActivity activity) {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
    }

    /** A D-pad press as the window delivers it: through the view tree, then focus navigation. */
    private static void press(HomeActivity activity, int keyCode) {
        View root = activity.getWindow().getDecorView();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        layout(activity);
    }

    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            collect(list.getChildAt(i), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The grid shows the launchable apps and then 其它应用, which holds the others; an app whose APK is gone shows nowhere. */
    @Test
    public void launcherStartsHomeWithInstalledAppsInTheGrid() throws Exception {
        HomeActivity activity = start();
        assertEquals(0, activity.contentPager.getCurrentItem());
        List<String> shown = texts(((AppListFragment) activity.pagerAdapter.fragments.get(0)).recyclerView);
        List<String> expected = new ArrayList<>();
        for (String[] app : Launch.APPS) {
            expected.add(app[1]);
        }
        assertEquals(expected, shown.subList(0, shown.size() - 1));
        assertEquals("其它应用", shown.get(shown.size() - 1));
        List<String> others = new ArrayList<>();
        for (AppInfo app : ConfigStore.config.cacheList) {
            others.add(app.label);
        }
        assertEquals(Arrays.asList("后台服务"), others);
        // A second launcher start that lands on the running task, not as its root, is finished at once.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, intent);
        Shadows.shadowOf(again.get()).setIsTaskRoot(false);
        assertTrue(again.create().get().isFinishing());
        again.destroy();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dpadMovesThroughTheTabsAndEachShowsItsPage() throws Exception {
        HomeActivity activity = start();
        assertEquals(Arrays.asList("应用管理", "文件管理", "网络存储", "网盘直下", "其它功能"), texts(activity.menuList));
        Class<?>[] pages = {AppListFragment.class, FileManagerFragment.class, FileBrowserFragment.class,
                DownloadFragment.class, ToolsFragment.class};
        assertTrue(activity.menuList.hasFocus());
        press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int page = 0; page < pages.length; page++) {
            if (page > 0) {
                press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            assertEquals(page, activity.contentPager.getCurrentItem());
            assertEquals(page, activity.menuAdapter.getSelectedPosition());
            Fragment fragment = (Fragment) activity.pagerAdapter.fragments.get(page);
            assertSame(pages[page], fragment.getClass());
            assertTrue(pages[page].getSimpleName(), fragment.getView().getGlobalVisibleRect(new Rect()));
        }
        // The border listener keeps focus on the menu at its right end and above it.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(4, activity.contentPager.getCurrentItem());
        assertTrue(activity.menuList.hasFocus());
        // Down leaves the menu for the page.
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertFalse(activity.menuList.hasFocus());
        assertTrue(((Fragment) activity.pagerAdapter.fragments.get(4)).getView().hasFocus());
        assertEquals(4, activity.contentPager.getCurrentItem());
    }
}
