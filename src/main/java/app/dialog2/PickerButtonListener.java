/*
 * Button handler for a DirectoryPickerDialog. Mode 0 reloads. Mode 1 copies the file selected in
 * the owning FileBrowserFragment into the last folder of the picker's path and closes the picker.
 * Any other mode asks for a new folder name. The copy is described by a MethodCache holding the
 * source folder, a one-item list and the destination. It runs through FileOperationManager or
 * through an Observable, depending on whether the destination can be written.
 */
package app.dialog2;

import android.view.View;

import androidx.fragment.app.a1_2;

import collection.ListUtils;
import app.dbcheck.CallbackAdapter;
import app.config.MethodCache;
import app.filebrowser.ClipboardCallback;
import app.filebrowser.FileBrowserFragment;
import app.filebrowser.PasteTaskCallback;
import app.filebrowser.PathHolder;
import app.filemanager.FileEntry;
import app.adapter.ItemHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import strings.StringUtils;
import app.util.FileOperationManager;
import app.util.FileTransferTask;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public final class PickerButtonListener implements View.OnClickListener {
   public final int mode;
   public final DirectoryPickerDialog owner;

   public PickerButtonListener(DirectoryPickerDialog owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      switch (this.mode) {
         case 0:
            this.owner.reload();
            break;
         case 1:
            DirectoryPickerDialog picker = this.owner;
            ItemHolder pathAdapter = picker.pathAdapter;
            // With an empty path there is no destination, so nothing is copied, but the picker is
            // still dismissed below.
            if (pathAdapter.getItemCount() > 0) {
               PathHolder state = picker.contentState;
               FileEntry target = (FileEntry)ListUtils.get(pathAdapter.getItemCount() - 1, pathAdapter.items);
               FileBrowserFragment fragment = state.root;
               fragment.loadingDialog.showMessage("拷贝中");
               // The fragment's taskList is cleared and reused as the copy list, so earlier
               // entries are dropped. The MethodCache below keeps a reference to this same list
               // object.
               ArrayList storageItems = fragment.taskList;
               storageItems.clear();
               // There is only one source: the entry at state.position in the fragment's storage
               // list.
               storageItems.add(ListUtils.get(state.position, fragment.storageFileAdapter.items));
               MethodCache rxDocFileHelper = new MethodCache(0);
               // The selected flag is stored in the MethodCache and is also passed to
               // ClipboardCallback on the non-writable path.
               boolean selected = rxDocFileHelper.cacheEnabled = state.selected;
               // The source folder is the parent of the selected file's path, so "/sdcard/a/b.txt"
               // gives "/sdcard/a".
               rxDocFileHelper.cache = new File(((FileEntry)storageItems.get(0)).path).getParent();
               rxDocFileHelper.items = storageItems;
               rxDocFileHelper.methodCache = target.path;
               // A trailing slash is added when it is missing: "/sdcard/Download" becomes
               // "/sdcard/Download/", and a path already ending in "/" is kept.
               if (!((String) rxDocFileHelper.methodCache).endsWith("/")) {
                  rxDocFileHelper.methodCache = StringUtils.joinParts(new StringBuilder(), (String) rxDocFileHelper.methodCache, "/");
               }

               // A writable destination is compared and copied on FileOperationManager's pool.
               // Otherwise the task runs on Schedulers.io(), and its result is
               // delivered on the main thread to ClipboardCallback.
               if (new File((String) rxDocFileHelper.methodCache).canWrite()) {
                  fragment.loadingDialog.setMessage("比对中");
                  FileOperationManager clipboardOperationTask = new FileOperationManager();
                  // After the scan: names already in the target go to CopyConflictDialog (overwrite, skip or
                  // cancel); with none the copy starts at once.
                  clipboardOperationTask.dialog = () -> {
                     PasteTaskCallback paste = new PasteTaskCallback(fragment, rxDocFileHelper);
                     if (FileOperationManager.markDuplicates(rxDocFileHelper) > 0) {
                        fragment.loadingDialog.dismiss();
                        new CopyConflictDialog(fragment.activity, fragment.context, rxDocFileHelper, paste).show();
                     } else {
                        paste.onConfirm();
                     }
                  };
                  FileTransferTask itemFragment = new FileTransferTask(clipboardOperationTask, rxDocFileHelper, 0);
                  // The task is queued on the pool, so onClick goes on to dismiss the picker
                  // before the comparison finishes.
                  clipboardOperationTask.cachedPool.execute(itemFragment);
               } else {
                  a1_2 itemActionListener = new a1_2(23, rxDocFileHelper);
                  Observable observable = Observable.create(itemActionListener);
                  observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClipboardCallback(fragment, selected));
               }
            }

            // Reached in every mode-1 case, so the picker closes at once while progress stays in
            // the fragment's loading dialog.
            this.owner.dismiss();
            break;
         default:
            BaseDialog2 baseDialog = this.owner;
            // The new-folder InputDialog reports through a CallbackAdapter in mode 2 bound to this
            // picker.
            CallbackAdapter listener = new CallbackAdapter(2, baseDialog);
            InputDialog dialog = new InputDialog(baseDialog.ownerActivity, baseDialog.appContext, "新建文件夹", "", "请输入文件夹名称", "确定", "取消", listener);
            dialog.show();
      }

   }
}
