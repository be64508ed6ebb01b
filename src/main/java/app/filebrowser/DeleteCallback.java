/*
 * Finishes a delete started from the file browser page. It closes the loading dialog and refreshes
 * the index for indexed paths. It then drops the row or reports the error. The two constructors
 * differ only in argument order, and both fill owner and item with the same page and entry.
 */
package app.filebrowser;

import app.filemanager.FileEntry;
import app.util.FileScanner;
import app.util.Formats;
import app.util.StateCallback;
import app.util.ToastUtil;
import app.util.UtilHolder;

import com.ytaogj.appmanagf.R;

import java.io.File;

public final class DeleteCallback implements StateCallback {
   public final FileBrowserFragment fragment;
   public final int position;
   public final FileEntry file;

   public DeleteCallback(FileBrowserFragment fragment, int position, FileEntry file) {
      this.fragment = fragment;
      this.position = position;
      this.file = file;
      this.owner = fragment;
      this.item = file;
   }

   @Override
   public void onStateChanged(String output, boolean result) {
      FileBrowserFragment owner = this.fragment;
      owner.loadingDialog.close();
      Formats formats = UtilHolder.instance;
      FileEntry record = this.file;
      String path = record.path;
      // For an indexed path, a directory that still exists is rescanned on scanPool, and a path
      // that no longer exists goes to FileEntryTask with code 1 on taskPool.
      if (Formats.isIndexedPath(path)) {
         if (new File(record.path).exists()) {
            if (record.directory) {
               FileScanner scanner = new FileScanner(new File(record.path));
               formats.scanPool.submit(scanner);
            }
         } else {
            FileEntryTask task = new FileEntryTask(record, 1);
            formats.taskPool.submit(task);
         }
      }

      if (result) {
         // When localFileAdapter.a() is 1 before the row is removed, focus moves to menuList and
         // the no-files tip is shown.
         if (owner.localFileAdapter.a() == 1) {
            owner.menuList.requestFocus();
            owner.showReadTip2(R.drawable.tp_nofile, "没有文件", true);
         }
         owner.localFileAdapter.y(position);
      } else {
         ToastUtil.showError("删除失败：" + output, false);
      }
   }

   public DeleteCallback(FileBrowserFragment fragment, FileEntry file, int position) {
      this.fragment = fragment;
      this.file = file;
      this.position = position;
      this.owner = fragment;
      this.item = file;
   }

   // The page and the entry under the names the file menu reads.
   public final FileBrowserFragment owner;
   public final FileEntry item;
}
