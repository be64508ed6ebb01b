/*
 * Routes item clicks, long clicks, edge key presses, dialog results and load-more requests from
 * the panels of FileBrowserFragment, choosing the behaviour by the type code given at
 * construction. Each instance serves one list or dialog, and the handlers read and change the
 * fragment's adapters directly. The two path adapters act as breadcrumb stacks whose last entry is
 * the folder shown: remote folders reload through fragment.loadMoreFiles and local ones through
 * fragment.loadDirectory. Dialogs opened here receive new instances with type codes 13, 15, 17 or
 * 18, so their callbacks land back in this class.
 */
package app.filebrowser;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.toast.Toaster;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.slf4j.Logger;

import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.adapter.ItemLongClickListener;
import collection.ListUtils;
import app.dialog2.ConfirmListener;
import app.dialog2.CreateItemDialog;
import app.dialog2.InputDialog;
import app.dialog2.InputDialog2;
import app.dialog2.ItemCallback;
import app.dialog2.PathCallback;
import app.dialog2.ProtocolAddDialog;
import app.dialog2.TaskResultCallback;
import org.greenrobot.eventbus.EventBus;
import app.drive.task.FileOperationTask;
import io.reactivex.Observable;
import io.reactivex.Observable;
import app.filemanager.FileItem;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.ConfigStore;
import app.util.AppUtils;
import app.util.Formats;
import app.util.UtilHolder;

/**
 * Shared listener for the lists, buttons and dialogs of FileBrowserFragment; the type picks which one it serves.
 */
public final class FileListActionListener implements ItemClickListener, ItemLongClickListener,
    TvRecyclerView.OnInBorderKeyEventListener, ConfirmListener, PathCallback, ItemCallback,
    TvRecyclerView.OnLoadMoreListener {

  /**
   * Selects the branch in each callback; codes without their own case fall to each switch's
   * default branch, so type 8 long clicks open the folder menu while its plain clicks run the
   * local file branch.
   */
  public final int type;
  public final FileBrowserFragment fragment;

  public FileListActionListener(FileBrowserFragment fragment, int type) {
    this.type = type;
    this.fragment = fragment;
  }

  /**
   * Asks the fragment for the next page of the remote list in append mode; every other caller here
   * passes false to reload the current folder instead.
   */
  @Override
  public void onLoadMore() {
    fragment.loadMoreFiles(true);
  }

  /**
   * Type 3 serves the account list: every entry except the last opens the category menu, and this
   * branch returns false, unlike the others. Type 8 opens the folder menu and any other type the
   * file menu, both returning true.
   */
  @Override
  public boolean onItemLongClick(ItemHolder holder, View siblingView, int i) {
    switch (type) {
      case 3:
        if (i != fragment.taskAdapter.size() - 1) {
          fragment.showCategoryMenu(i, siblingView);
        }
        return false;
      case 8:
        fragment.showFolderMenu(i);
        return true;
      default:
        fragment.showFileMenu(i);
        return true;
    }
  }

  @Override
  public void onItemClick(ItemHolder holder, View siblingView, int i) {
    switch (type) {
      // Local storage roots: hides the task panel if it is showing (0 is View.VISIBLE), resets the
      // local breadcrumb to a single new entry built from the root's name and path, then loads
      // that root.
      case 0:
        fragment.getClass();
        AppUtils.disableClick(siblingView);
        AppUtils.bounceView(siblingView);
        if (fragment.taskLayout.getVisibility() == 0) {
          fragment.taskLayout.setVisibility(View.GONE);
        }
        fragment.storagePathAdapter.setItems(new ArrayList<>());
        app.filemanager.FileEntry storageEntry = (app.filemanager.FileEntry) ListUtils.getAt(i, fragment.storageAdapter.items);
        fragment.storagePathAdapter.addItem(new app.filemanager.FileEntry(storageEntry.name, storageEntry.path));
        fragment.loadDirectory(storageEntry, false);
        return;
      case 1:
        app.config.RequestState taskState = (app.config.RequestState) ListUtils.getAt(i, fragment.taskListAdapter.items);
        // Task rows act on their hint text: a "停止" row is flagged as selected, relabelled "停止中"
        // and redrawn; a row whose hint starts with "重新" submits a k_2 built from the row, the
        // fragment's main handler, 16 and false to the shared executor. Any other hint does
        // nothing.
        if (taskState.hint.equals("停止")) {
          taskState.selected = true;
          taskState.hint = "停止中";
          fragment.taskListAdapter.refreshItem(i);
        } else if (taskState.hint.startsWith("重新")) {
          DecimalFormat decimalFormat = Formats.decimalFormat;
          UtilHolder.instance.executor.submit(
              new androidx.recyclerview.widget.k_2(taskState, fragment.mainHandler, 16, false));
        }
        return;
      case 2:
        fragment.getClass();
        AppUtils.disableClick(siblingView);
        AppUtils.bounceView(siblingView);
        app.filemanager.RemoteAccount remoteAccount = (app.filemanager.RemoteAccount) ListUtils.getAt(i, fragment.taskAdapter.items);
        // Account entries of type 0 open the protocol dialog instead; its serverPanel gets a type
        // 13 listener, and the first protocol is selected and focused. Any other account index is
        // stored in selectedTaskIndex, which onResult later reads, before validateTask runs.
        if (remoteAccount.type == 0) {
          ProtocolAddDialog protocolAddDialog = new ProtocolAddDialog(fragment.activity, fragment.context);
          TvRecyclerView serverTypeList = protocolAddDialog.protocolList;
          FileListActionListener serverPanelListener = new FileListActionListener(fragment, 13);
          protocolAddDialog.show();
          protocolAddDialog.serverPanel = serverPanelListener;
          serverTypeList.setSelection(0);
          serverTypeList.requestFocus();
        } else {
          fragment.selectedTaskIndex = i;
          fragment.validateTask();
        }
        return;
      case 4:
        fragment.getClass();
        AppUtils.bounceView(siblingView);
        // An empty remote breadcrumb means no account is open; the toast asks to add one when the
        // account list holds a single entry and to select one otherwise.
        if (fragment.pathAdapter.size() == 0) {
          Toaster.show(fragment.taskAdapter.size() == 1 ? "请先添加网盘" : "请先选中网盘");
        } else {
          String label = (String) ListUtils.getAt(i, fragment.categoryAdapter.items);
          if (label.equals("新建")) {
            // Confirming this dialog calls onResult on a type 15 listener, which creates the
            // folder.
            new InputDialog(fragment.activity, fragment.context, "新建文件夹", "", "输入文件夹名称", "确定", "取消",
                new FileListActionListener(fragment, 15))
                .show();
          } else if (label.equals("切换")) {
            ConfigStore prefs = ConfigStore.config;
            // Cycles the mode 0 → 1 → 0: from 1, 1 + 1 = 2 exceeds 1 and wraps to 0. The mode goes
            // into the field and the settings object before saveConfig; an exception from
            // addProperty is swallowed so the save still runs.
            int viewMode = prefs.wpFileListMode + 1;
            if (viewMode > 1) {
              viewMode = 0;
            }
            prefs.wpFileListMode = viewMode;
            try {
              prefs.settings.addProperty("wpFileListMode", viewMode);
            } catch (Exception ignored) {
            }
            prefs.saveConfig();
            // Mode 0 shows a vertical single-column list, mode 1 a two-column grid.
            if (viewMode == 0) {
              fragment.fileRecycler.setLayoutManager(new V7LinearLayoutManager(fragment.context, LinearLayoutManager.VERTICAL, false));
            } else {
              fragment.fileRecycler.setLayoutManager(new V7GridLayoutManager(fragment.context, 2));
            }
            Toaster.show("切换列表显示模式：" + (viewMode == 0 ? "单列" : "双列"));
          } else if (label.equals("刷新")) {
            // Refresh reloads the current remote folder from the start rather than appending a
            // page.
            fragment.loadMoreFiles(false);
          }
        }
        return;
      case 5:
        fragment.getClass();
        AppUtils.bounceView(siblingView);
        // Local toolbar: same pattern as the remote one, but it needs an open local storage, keeps
        // its layout in bdFileListMode and opens the create dialog with a type 17 listener.
        // Refresh has no action here.
        if (fragment.storagePathAdapter.size() == 0) {
          Toaster.show("请打开本地存储(SD卡、U盘)");
        } else {
          String storageLabel = (String) ListUtils.getAt(i, fragment.storageCategoryAdapter.items);
          if (storageLabel.equals("新建")) {
            new CreateItemDialog(fragment.activity, fragment.context, new FileListActionListener(fragment, 17)).show();
          } else if (storageLabel.equals("切换")) {
            ConfigStore prefs = ConfigStore.config;
            int viewMode = prefs.bdFileListMode + 1;
            if (viewMode > 1) {
              viewMode = 0;
            }
            prefs.bdFileListMode = viewMode;
            try {
              prefs.settings.addProperty("bdFileListMode", viewMode);
            } catch (Exception ignored) {
            }
            prefs.saveConfig();
            if (viewMode == 0) {
              fragment.storageFileRecycler.setLayoutManager(new V7LinearLayoutManager(fragment.context, LinearLayoutManager.VERTICAL, false));
            } else {
              fragment.storageFileRecycler.setLayoutManager(new V7GridLayoutManager(fragment.context, 2));
            }
            Toaster.show("切换列表显示模式：" + (viewMode == 0 ? "单列" : "双列"));
          } else if (storageLabel.equals("刷新")) {
          } else {
            storageLabel.equals("多选");
          }
        }
        return;
      case 6:
        // Remote breadcrumb: clicking the last entry does nothing. Otherwise each later entry is
        // removed from the end backwards, so lower indexes stay valid, and the folder reloads.
        // Example: with 4 entries and i = 1, k removes 3 then 2, leaving 0 and 1.
        if (i != fragment.pathAdapter.size() - 1) {
          AppUtils.disableClick(siblingView);
          AppUtils.bounceView(siblingView);
          for (int k = fragment.pathAdapter.size() - 1; k > i; k--) {
            fragment.pathAdapter.removeAt(k);
          }
          fragment.loadMoreFiles(false);
        }
        return;
      case 7:
        fragment.getClass();
        AppUtils.disableClick(siblingView);
        FileItem fileInfo = (FileItem) ListUtils.getAt(i, fragment.fileAdapter.items);
        // Entries with visible set are entered: pushed onto the breadcrumb, which gets focus and
        // selection on its new last entry, then loaded. Other entries bounce and open the folder
        // menu.
        if (fileInfo.visible) {
          fragment.pathAdapter.addItem(fileInfo);
          fragment.pathRecycler.setSelectionWithSmooth(fragment.pathAdapter.size() - 1);
          fragment.pathRecycler.requestFocus();
          fragment.pathRecycler.setSelection(fragment.pathAdapter.size() - 1);
          fragment.loadMoreFiles(false);
        } else {
          AppUtils.bounceView(siblingView);
          fragment.showFolderMenu(i);
        }
        return;
      case 14:
        // Local breadcrumb: trims entries after i the same way as the remote one, then loads the
        // entry at i directly.
        if (i != fragment.storagePathAdapter.size() - 1) {
          AppUtils.disableClick(siblingView);
          AppUtils.bounceView(siblingView);
          for (int n = fragment.storagePathAdapter.size() - 1; n > i; n--) {
            fragment.storagePathAdapter.removeAt(n);
          }
          fragment.loadDirectory((app.filemanager.FileEntry) ListUtils.getAt(i, fragment.storagePathAdapter.items), false);
        }
        return;
      default:
        fragment.getClass();
        AppUtils.disableClick(siblingView);
        app.filemanager.FileEntry fileEntry = (app.filemanager.FileEntry) ListUtils.getAt(i, fragment.storageFileAdapter.items);
        // Default branch, local file list: directories are pushed as a new name/path entry,
        // focused in the breadcrumb and loaded; anything else bounces and opens the file menu.
        if (fileEntry.directory) {
          fragment.storagePathAdapter.addItem(new app.filemanager.FileEntry(fileEntry.name, fileEntry.path));
          fragment.storagePathRecycler.setSelection(fragment.storagePathAdapter.size() - 1);
          fragment.storagePathRecycler.requestFocus();
          fragment.loadDirectory(fileEntry, false);
        } else {
          AppUtils.bounceView(siblingView);
          fragment.showFileMenu(i);
        }
        return;
    }
  }

  /**
   * Edge handling per panel: returning true consumes the key after a shake, a focus move or
   * nothing at all, and false leaves it to the list. The rightward cascades try the visible task
   * list first, then the local panels in a fixed order, and shake when nothing can take focus.
   */
  @Override
  public boolean onInBorderKeyEvent(int keyCode, View borderOwnerView) {
    switch (type) {
      case 9:
        fragment.getClass();
        if (keyCode == View.FOCUS_RIGHT) {
          AppUtils.shakeHorizontal(333, borderOwnerView);
        } else if (keyCode == View.FOCUS_LEFT) {
          // Left and up both close the task panel before moving focus out of it.
          fragment.taskLayout.setVisibility(View.GONE);
          if (fragment.pathAdapter.size() > 0) {
            fragment.pathRecycler.requestFocus();
          } else {
            fragment.taskRecycler.requestFocus();
          }
        } else if (keyCode == View.FOCUS_UP) {
          fragment.taskLayout.setVisibility(View.GONE);
          fragment.storageRecycler.requestFocus();
        } else if (keyCode == View.FOCUS_DOWN) {
          AppUtils.shakeVertical(333, borderOwnerView);
        } else {
          return false;
        }
        return true;
      case 10:
        fragment.getClass();
        if (keyCode == View.FOCUS_RIGHT) {
          fragment.taskButtonLayout.requestFocus();
        } else if (keyCode == View.FOCUS_LEFT) {
          fragment.taskRecycler.requestFocus();
        } else if (keyCode == View.FOCUS_UP) {
          EventBus.getDefault().post("up");
        } else if (keyCode == View.FOCUS_DOWN) {
          // Down still returns true when neither target applies, so the key is swallowed without
          // moving focus.
          if (fragment.taskLayout.getVisibility() == View.VISIBLE) {
            fragment.taskListRecycler.requestFocus();
          } else if (fragment.storagePathAdapter.size() > 0) {
            fragment.storagePathRecycler.requestFocus();
          }
        } else {
          return false;
        }
        return true;
      case 11:
        if (keyCode == View.FOCUS_RIGHT) {
          // Type 11: up goes to the storage roots only when that list is visible and otherwise
          // posts "up"; down moves only when local files exist.
          fragment.storageCategoryRecycler.requestFocus();
        } else if (keyCode == View.FOCUS_LEFT) {
          if (fragment.pathAdapter.size() > 0) {
            fragment.pathRecycler.requestFocus();
          } else {
            fragment.taskRecycler.requestFocus();
          }
        } else if (keyCode == View.FOCUS_UP) {
          if (fragment.storageRecycler.getVisibility() == View.VISIBLE) {
            fragment.storageRecycler.requestFocus();
          } else {
            EventBus.getDefault().post("up");
          }
        } else if (keyCode == View.FOCUS_DOWN) {
          if (fragment.storageFileAdapter.size() > 0) {
            fragment.storageFileRecycler.requestFocus();
          }
        } else {
          fragment.getClass();
          return false;
        }
        return true;
      case 12:
        fragment.getClass();
        if (keyCode == View.FOCUS_RIGHT) {
          AppUtils.shakeHorizontal(333, borderOwnerView);
        } else if (keyCode == View.FOCUS_LEFT) {
          if (fragment.fileAdapter.size() > 0) {
            fragment.fileRecycler.requestFocus();
          } else {
            fragment.taskRecycler.requestFocus();
          }
        } else if (keyCode == View.FOCUS_UP) {
          fragment.storagePathRecycler.requestFocus();
        } else if (keyCode != View.FOCUS_DOWN) {
          return false;
        }
        return true;
      case 21:
        fragment.getClass();
        if (keyCode == View.FOCUS_LEFT) {
          AppUtils.shakeHorizontal(333, borderOwnerView);
        } else if (keyCode == View.FOCUS_RIGHT) {
          // Right: task list when it has rows and is visible, else local breadcrumb, else storage
          // roots, else shake.
          if (fragment.taskListAdapter.size() > 0 && fragment.taskLayout.getVisibility() == View.VISIBLE) {
            fragment.taskListRecycler.requestFocus();
          } else if (fragment.storagePathAdapter.size() > 0) {
            fragment.storagePathRecycler.requestFocus();
          } else if (fragment.storageAdapter.size() > 0) {
            fragment.storageRecycler.requestFocus();
          } else {
            AppUtils.shakeHorizontal(333, borderOwnerView);
          }
        } else if (keyCode == View.FOCUS_UP) {
          EventBus.getDefault().post("up");
        } else if (keyCode == View.FOCUS_DOWN) {
          if (fragment.pathAdapter.size() == 0) {
            AppUtils.shakeVertical(333, borderOwnerView);
          } else {
            fragment.pathRecycler.requestFocus();
          }
        } else {
          return false;
        }
        return true;
      case 22:
        if (keyCode == View.FOCUS_LEFT) {
          fragment.categoryRecycler.requestFocus();
        } else if (keyCode == View.FOCUS_RIGHT) {
          if (fragment.taskListAdapter.size() > 0 && fragment.taskLayout.getVisibility() == View.VISIBLE) {
            fragment.taskListRecycler.requestFocus();
          } else if (fragment.storagePathAdapter.size() > 0) {
            fragment.storagePathRecycler.requestFocus();
          } else if (fragment.storageAdapter.size() > 0) {
            fragment.storageRecycler.requestFocus();
          } else {
            AppUtils.shakeHorizontal(333, borderOwnerView);
          }
        } else if (keyCode == View.FOCUS_UP) {
          fragment.taskRecycler.requestFocus();
        } else {
          // Down returns false when remote files are listed, so the list moves focus itself; with
          // no files it shakes and consumes the key. Other directions also return false.
          if (keyCode == View.FOCUS_DOWN) {
            if (fragment.fileAdapter.size() == 0) {
              AppUtils.shakeVertical(333, borderOwnerView);
              return true;
            }
          } else {
            fragment.getClass();
          }
          return false;
        }
        return true;
      default:
        fragment.getClass();
        if (keyCode == View.FOCUS_LEFT) {
          AppUtils.shakeHorizontal(333, borderOwnerView);
        } else if (keyCode == View.FOCUS_RIGHT) {
          // Here right prefers the local files over the local breadcrumb; with an empty breadcrumb
          // it falls back to the storage roots only when that list is visible.
          if (fragment.taskListAdapter.size() > 0 && fragment.taskLayout.getVisibility() == View.VISIBLE) {
            fragment.taskListRecycler.requestFocus();
          } else if (fragment.storageFileAdapter.size() > 0) {
            fragment.storageFileRecycler.requestFocus();
          } else if (fragment.storagePathAdapter.size() == 0) {
            if (fragment.storageRecycler.getVisibility() == View.VISIBLE) {
              fragment.storageRecycler.requestFocus();
            } else {
              AppUtils.shakeHorizontal(333, borderOwnerView);
            }
          } else {
            fragment.storagePathRecycler.requestFocus();
          }
        } else if (keyCode == View.FOCUS_UP) {
          fragment.pathRecycler.requestFocus();
        } else if (keyCode == View.FOCUS_DOWN) {
          AppUtils.shakeVertical(333, borderOwnerView);
        } else {
          return false;
        }
        return true;
    }
  }

  /**
   * Creates a folder named by the dialog input inside the last remote breadcrumb entry of the
   * account at selectedTaskIndex. The code passed to FileOperationTask follows the account type
   * (1→1, 2→2, 3→7, 4→3, 5→4, 7→9). Type 3 passes the new and current items in swapped order, and
   * any other type returns without work.
   */
  @Override
  public void onResult(String input, boolean confirmed) {
    fragment.getClass();
    // Cancelled or empty input does nothing. The new name is wrapped in a FileItem with an
    // empty second argument.
    if (!confirmed || input.isEmpty()) {
      return;
    }
    final FileItem newFileInfo = new FileItem(input, "");
    app.filemanager.RemoteAccount remoteAccount = (app.filemanager.RemoteAccount) ListUtils.getAt(fragment.selectedTaskIndex, fragment.taskAdapter.items);
    FileItem currentFileInfo = (FileItem) ListUtils.getAt(fragment.pathAdapter.size() - 1, fragment.pathAdapter.items);
    final Observable op;
    int opType = remoteAccount.type;
    if (opType == 1) {
      op = Observable.create(new FileOperationTask(remoteAccount, currentFileInfo, newFileInfo, 1))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    } else if (opType == 2) {
      op = Observable.create(new FileOperationTask(remoteAccount, currentFileInfo, newFileInfo, 2))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    } else if (opType == 3) {
      op = Observable.create(new FileOperationTask(remoteAccount, newFileInfo, currentFileInfo, 7))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    } else if (opType == 4) {
      op = Observable.create(new FileOperationTask(remoteAccount, currentFileInfo, newFileInfo, 3))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    } else if (opType == 5) {
      op = Observable.create(new FileOperationTask(remoteAccount, currentFileInfo, newFileInfo, 4))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    } else if (opType == 7) {
      Logger logger = app.smb.WebDavTransfer.logger;
      op = Observable.create(new FileOperationTask(remoteAccount, currentFileInfo, newFileInfo, 9))
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    } else {
      return;
    }
    // Work runs on Schedulers.io(), and the result reaches TaskResultCallback on the
    // main thread.
    op.subscribe(new TaskResultCallback(fragment, newFileInfo, 4));
  }

  /**
   * Ignores its argument and reloads the last local breadcrumb entry, the folder the storage panel
   * shows.
   */
  @Override
  public void onSelected(app.filemanager.FileEntry selected) {
    ItemHolder holder = fragment.storagePathAdapter;
    fragment.loadDirectory((app.filemanager.FileEntry) ListUtils.getAt(holder.size() - 1, holder.items), false);
  }

  /**
   * Opens InputDialog2 on the current local folder with mode 0 when "文件" was picked and 1 for any
   * other choice; the dialog reports back to a type 18 listener.
   */
  @Override
  public void onPathPicked(String selectedPath) {
    fragment.getClass();
    ItemHolder holder = fragment.storagePathAdapter;
    new InputDialog2(fragment.activity, fragment.context,
        (app.filemanager.FileEntry) ListUtils.getAt(holder.size() - 1, holder.items),
        !selectedPath.equals("文件") ? 1 : 0,
        new FileListActionListener(fragment, 18))
        .show();
  }
}
