/*
 * Routes D-pad keys between the panes of a FileBrowserFragment, and mode picks which pane's
 * behaviour applies: 0, 1, or anything else for the default branch. Each branch reads the
 * fragment's views and adapters directly, then does one of three things: moves focus with
 * requestFocus, shakes the view at an edge, or posts "up" on the EventBus. Returning true consumes
 * the key, and false lets the view's default focus search run.
 */
package app.filebrowser;

import android.view.KeyEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import app.filemanager.MenuItemAdapter;
import app.util.AppUtils;

public final class FileListKeyListener implements View.OnKeyListener {

    /**
     * Fragment whose recyclers, layouts and adapters every branch reads; it is fixed at
     * construction.
     */
    public final FileBrowserFragment owner;
    /**
     * Picks the switch branch in onKey: 0, 1, or any other value for default.
     */
    public final int mode;

    public FileListKeyListener(FileBrowserFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:
                FileBrowserFragment fragment = owner;
                int action = event.getAction();
                // Action 0 is KeyEvent.ACTION_DOWN, and key codes 19 to 22 are DPAD_UP, DPAD_DOWN,
                // DPAD_LEFT and DPAD_RIGHT.
                if (action == 0) {
                    if (keyCode == 19) {
                        EventBus.getDefault().post("up");
                        return true;
                    } else if (keyCode == 20) {
                        // Visibility 0 is View.VISIBLE: with taskLayout shown, down goes to the
                        // task list, otherwise straight to the storage categories.
                        if (fragment.taskLayout.getVisibility() != 0) {
                            fragment.storageCategoryRecycler.requestFocus();
                            return true;
                        }
                        fragment.taskListRecycler.requestFocus();
                        return true;
                    } else if (keyCode == 21) {
                        fragment.storageRecycler.requestFocus();
                        return true;
                    } else if (keyCode != 22) {
                        return false;
                    } else {
                        AppUtils.shakeHorizontal(333, view);
                        return true;
                    }
                } else if (keyCode != 20 || fragment.taskListAdapter.a() <= 0 || fragment.taskLayout.getVisibility() != 0) {
                    return false;
                } else {
                    fragment.taskListRecycler.requestFocus();
                    return true;
                }
            case 1:
                FileBrowserFragment fragment2 = owner;
                int action2 = event.getAction();
                if (action2 == 0) {
                    if (keyCode == 19) {
                        fragment2.taskButtonLayout.requestFocus();
                        return true;
                    } else if (keyCode == 20) {
                        // Down is consumed even when storageFileAdapter.a() is zero, so focus
                        // stays put instead of moving by default search.
                        if (fragment2.storageFileAdapter.a() > 0) {
                            fragment2.storageFileRecycler.requestFocus();
                        }
                        return true;
                    } else if (keyCode == 21) {
                        MenuItemAdapter categoryAdapter = fragment2.storageCategoryAdapter;
                        // Left reaches storagePathRecycler only when selectedId is 0 and a() is
                        // positive; every other case returns false for default handling.
                        if (categoryAdapter.selectedId != 0L || categoryAdapter.a() <= 0) {
                            return false;
                        }
                        fragment2.storagePathRecycler.requestFocus();
                        return true;
                    } else if (keyCode != 22) {
                        return false;
                    } else {
                        MenuItemAdapter menuItemAdapter = fragment2.storageCategoryAdapter;
                        // Right shakes only when selectedId equals a() - 1, e.g. selectedId 4 with
                        // a() of 5; other positions fall through to default handling.
                        if (menuItemAdapter.selectedId != menuItemAdapter.a() - 1) {
                            return false;
                        }
                        AppUtils.shakeHorizontal(333, view);
                        return true;
                    }
                } else {
                    // Non-down actions are never handled in this mode.
                    return false;
                }
            default:
                FileBrowserFragment fragment3 = owner;
                int action3 = event.getAction();
                if (action3 == 0) {
                    if (keyCode == 19) {
                        fragment3.taskRecycler.requestFocus();
                        return true;
                    } else if (keyCode == 20) {
                        // As in mode 1, down is consumed whether or not fileRecycler receives
                        // focus.
                        if (fragment3.fileAdapter.a() > 0) {
                            fragment3.fileRecycler.requestFocus();
                        }
                        return true;
                    } else if (keyCode == 21) {
                        // Left at selectedId 0 shakes the view instead of leaving the list; other
                        // positions return false.
                        if (fragment3.categoryAdapter.selectedId != 0L) {
                            return false;
                        }
                        AppUtils.shakeHorizontal(333, view);
                        return true;
                    } else if (keyCode != 22) {
                        return false;
                    } else {
                        MenuItemAdapter menuItemAdapter2 = fragment3.categoryAdapter;
                        // Right jumps to pathRecycler only from selectedId equal to a() - 1, and
                        // only when pathAdapter.a() is positive.
                        if (menuItemAdapter2.selectedId == menuItemAdapter2.a() - 1 && fragment3.pathAdapter.a() > 0) {
                            fragment3.pathRecycler.requestFocus();
                            return true;
                        }
                        return false;
                    }
                } else {
                    return false;
                }
        }
    }
}
