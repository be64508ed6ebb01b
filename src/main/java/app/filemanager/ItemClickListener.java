/*
 * Click handler with two modes chosen by kind. A kind of 0 toggles a checkable row in
 * MoveItemAdapter and redraws it; any other value submits an UnzipDialog after checking the name.
 * The meaning of item and holder changes with the mode.
 */
package app.filemanager;

import android.view.View;
import android.widget.EditText;

import com.hjq.toast.Toaster;

import java.io.File;

import app.dialog2.UnzipDialog;
import app.util.ToastUtil;
import app.holder.BaseHolder;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;

    public final Object adapter;
    public final Object item;

    public final Object holder;

    public ItemClickListener(Object adapter, Object item, Object holder, int kind) {
        this.kind     = kind;         // 0 = MoveItemAdapter, otherwise UnzipDialog
        this.adapter  = adapter;
        this.item     = item;
        this.holder   = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:       // MoveItemAdapter
                MoveItemAdapter adapter0 = (MoveItemAdapter) adapter;
                CheckableItem    item0 = (CheckableItem) item;
                BaseHolder holder0 = (BaseHolder) holder;

                item0.checked = !item0.checked;
                // Redraws by the holder's current position, read at click time, so the right row
                // is refreshed after reordering.
                adapter0.notifyItemChanged(holder0.getBindingAdapterPosition());
                break;

            default:       // UnzipDialog
                UnzipDialog dialog1 = (UnzipDialog) adapter;
                EditText editName1 = (EditText) item;
                EditText editPwd1  = (EditText) holder;

                String v_et_name = editName1.getText().toString().trim();
                if (v_et_name.isEmpty()) {
                    Toaster.show("文件名不能为空");
                    return;
                }

                // The extension is appended before the clash check. With archivePath
                // "/sdcard/a/b.zip", input "out" and archiveExtension ".zip", the check looks for
                // "/sdcard/a/out.zip" and stops if that file exists.
                v_et_name = v_et_name + dialog1.archiveExtension;
                File files = new File(new File(dialog1.archivePath).getParentFile() + "/" + v_et_name);
                if (files.exists()) {
                    ToastUtil.show("名称重复：目录内存在相同名称");
                    return;
                }

                String v_et_zip_mode = dialog1.compressionLevel;
                // An empty password is passed on as is, and the callback runs before the dialog is
                // dismissed.
                String v_et_pwd = editPwd1.getText().toString().trim();
                dialog1.callback.onSubmit(v_et_name, v_et_zip_mode, v_et_pwd);
                dialog1.dismiss();
                break;
        }
    }
}
