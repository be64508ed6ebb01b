/*
 * Click handler shared by several dialogs and list rows. The kind passed to the constructor picks
 * a branch in onClick, and that branch casts adapter and target to the types it expects. The
 * branches validate text from an EditText, toggle an open-with checkbox, start background work on
 * a thread or the shell executor, move a list row, or forward a row click to an ItemHolder's
 * listener. Any kind other than 0 to 6 takes the row-click branch.
 */
package app.filemanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;

import app.adapter.ItemHolder;
import app.adapter.ItemClickListener;
import app.dialog2.BatchOperationDialog;
import app.dialog2.ConfirmListener;
import app.dialog2.InputDialog;
import app.dialog2.InputDialog2;
import app.dialog2.LoadingDialog;
import app.dialog2.OpenWithDialog;
import app.dialog2.PasswordInputDialog;
import app.filebrowser.LoadingListener;
import app.shell.ShellCommand;
import app.util.AppUtils;
import app.util.ShellHolder;
import app.util.ShellTask;
import app.util.ToastUtil;
import app.holder.BaseHolder;

public final class DialogButtonListener implements View.OnClickListener {

    /**
     * Branch selector; it must match the runtime types of adapter and target, or the casts in
     * onClick throw.
     */
    public final int kind;

    public final Object adapter;
    public final Object target;

    public DialogButtonListener(Object adapter, int kind, Object target) {
        this.kind    = kind;
        this.adapter = adapter;
        this.target  = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:       // MoveItemAdapter
                MoveItemAdapter adapter0  = (MoveItemAdapter) adapter;
                BaseHolder target0 = (BaseHolder) target;
                // The position is read at click time rather than at bind, so it stays correct
                // after earlier swaps. Example with 5 items: position 4 gives next 5, which is not
                // below the count, so rows 4 and 0 are swapped.
                int position0 = target0.getBindingAdapterPosition();
                int next0 = position0 + 1;
                // 移到下一位，末尾则移到首位
                adapter0.swap(position0, next0 >= adapter0.getItemCount() ? 0 : next0);
                break;

            case 1:       // InputDialog
                InputDialog dialog1 = (InputDialog) adapter;
                EditText target1 = (EditText) target;

                // Called before validation, so it runs even when the input is then rejected.
                AppUtils.disableClick(view);
                String str = target1.getText().toString().trim();
                if (str.isEmpty()) {
                    ToastUtil.show("不能为空");
                } else if (str.contains("١") || str.contains("/") || str.contains(":") || str.contains("*") || str.contains("?") || str.contains("\\") || str.contains("\"") || str.contains("<") || str.contains("|") || str.contains(">")) {
                    ToastUtil.show("不能带有特殊符号");
                } else {
                    // The dialog is dismissed before the ConfirmListener in its data field runs;
                    // data must hold a ConfirmListener or the cast throws.
                    dialog1.dismiss();
                    ((ConfirmListener) dialog1.data).onResult(str, true);
                }
                break;

            case 2:       // OpenWithDialog
                OpenWithDialog dialog2 = (OpenWithDialog) adapter;
                CheckBox target2 = (CheckBox) target;

                // Checking the box is only kept when the dialog has a file extension. With an
                // empty extension the box is unchecked again, and each path updates the label
                // text.
                if (target2.isChecked()) {
                    if (!dialog2.extension.isEmpty()) {
                        target2.setText("设为默认打开");
                        return;
                    } else {
                        ToastUtil.show("此文件无后缀，无法设默认");
                        target2.setChecked(false);
                        return;
                    }
                } else {
                    target2.setText("选择打开方式");
                    return;
                }

            case 3:       // BatchOperationDialog
                BatchOperationDialog dialog3 = (BatchOperationDialog) adapter;
                LinearLayout target3 = (LinearLayout) target;
                // The LinearLayout is hidden first, then AppBatchTask runs on a new thread, off
                // the UI thread.
                target3.setVisibility(View.GONE);
                new Thread(new AppBatchTask(dialog3)).start();
                break;

            case 4:       // InputDialog2
                InputDialog2 dialog4 = (InputDialog2) adapter;
                EditText target4 = (EditText) target;
                AppUtils.disableClick(view);

                String str2 = target4.getText().toString().trim();
                if (str2.isEmpty()) {
                    ToastUtil.show("文件名不能为空");
                } else {
                    FileEntry fileEntry = dialog4.item;
                    // Only a rename (mode 2) to the same name has nothing to do; a new entry may
                    // share the name of the folder it goes in.
                    if(dialog4.mode3 == 2 && fileEntry.name.equals(str2)){
                        dialog4.dismiss();
                        return;
                    }
                    if (str2.contains("١") || str2.contains("/") || str2.contains(":") || str2.contains("*") || str2.contains("?") || str2.contains("\\") || str2.contains("\"") || str2.contains("<") || str2.contains("|") || str2.contains(">")) {
                        ToastUtil.show("文件名不能带有特殊符号");
                    } else {
                        // mode3 values 0 and 1 create an entry inside fileEntry.path, with 1
                        // passing true as the createFolder flag; every other value renames
                        // fileEntry itself.
                        int mode = dialog4.mode3;
                        switch (mode) {
                            case 0:
                            case 1:
                                androidx.emoji2.text.w_2 createShell = ShellHolder.shell;
                                // Example: with fileEntry.path "/sdcard/Docs" and input "a.txt",
                                // the new path is "/sdcard/Docs/a.txt", and that path goes to both
                                // the callback and the ShellTask.
                                final String absolutePath = fileEntry.path + "/" + str2;
                                boolean createFolder = mode == 1;
                                // The callback is set on ShellHolder.shell before the task is
                                // queued, so it is already attached when the executor runs the
                                // task.
                                createShell.I = new InputResultCallback(dialog4, absolutePath);
                                ShellCommand.executor.execute(new ShellTask(createShell, absolutePath, createFolder, 0));
                                break;

                            default:
                                androidx.emoji2.text.w_2 renameShell = ShellHolder.shell;
                                final String path1 = fileEntry.path;
                                // For a rename the callback gets the sibling path:
                                // "/sdcard/Docs/old.txt" renamed to "new.txt" yields
                                // "/sdcard/Docs/new.txt". RenameTask receives the old path and the
                                // bare new name.
                                renameShell.I = new InputResultCallback(dialog4, new java.io.File(path1).getParent() + "/" + str2);
                                ShellCommand.executor.execute(new RenameTask(renameShell, path1, str2));
                                break;
                        }
                    }
                }
                break;

            case 5:       // LoadingDialog
                LoadingDialog dialog5 = (LoadingDialog) adapter;
                EditText target5 = (EditText) target;
                AppUtils.disableClick(view);

                String str3 = target5.getText().toString().trim();
                if (str3.isEmpty()) {
                    Toaster.show("关键字不能为空");
                    return;
                } else if (str3.contains("١") || str3.contains("/") || str3.contains(":") || str3.contains("*") || str3.contains("?") || str3.contains("\\") || str3.contains("\"") || str3.contains("<") || str3.contains("|") || str3.contains(">")) {
                    Toaster.show("关键字不能带有特殊符号！");
                    return;
                } else {
                    dialog5.dismiss();

                    // contentView must be the LoadingListener that holds the search settings. The
                    // search runs with its stored path, mode, match-case and subfolder flags plus
                    // the trimmed keyword.
                    LoadingListener listener5 = (LoadingListener) dialog5.contentView;
                    listener5.fragment.searchFiles(true, listener5.searchPath, str3, listener5.searchMode, listener5.matchCase, listener5.includeSubfolders);
                }
                break;

            case 6:       // PasswordInputDialog
                PasswordInputDialog dialog6 = (PasswordInputDialog) adapter;
                EditText target6 = (EditText) target;
                AppUtils.disableClick(view);

                // Unlike the other inputs the password is not trimmed, so leading and trailing
                // spaces are kept and only an empty string is rejected. The listener runs before
                // the dialog is dismissed.
                String str4 = target6.getText().toString();
                if (str4.isEmpty()) {
                    ToastUtil.show("密码不能为空");
                } else {
                    dialog6.listener.onPasswordEntered(str4);
                    dialog6.dismiss();
                }
                break;

            default:       // ItemHolder 内部 View.OnClickListener
                RecyclerView.ViewHolder viewHolder7 = (RecyclerView.ViewHolder) adapter;
                ItemHolder itemHolder7 = (ItemHolder) target;
                int bindingAdapterPosition7 = viewHolder7.getBindingAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound, for
                // instance during removal. The click is then dropped, as it is when no listener is
                // set.
                if (bindingAdapterPosition7 != -1) {
                    ItemClickListener itemListener7 = itemHolder7.onItemClickListener;
                    if (itemListener7 != null) {
                        itemListener7.onItemClick(itemHolder7, view, bindingAdapterPosition7);
                    }
                }
        }
    }

}
