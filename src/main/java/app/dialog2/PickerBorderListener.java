/*
 * Click and border-key handling for a DirectoryPickerDialog, whose pathAdapter holds the folders
 * entered, the last one being the current folder. Mode 0 handles clicks in that path bar, other
 * modes open a folder from the file list, and after either change reload() redraws the picker. On
 * the border side, a down press moves focus out toward the file list or the confirm button.
 */
package app.dialog2;

import android.view.View;

import collection.ListUtils;
import app.adapter.ItemClickListener;
import app.adapter.ItemHolder;
import app.filemanager.FileEntry;

import com.owen.tvrecyclerview.widget.TvRecyclerView;

public final class PickerBorderListener implements ItemClickListener, TvRecyclerView.OnInBorderKeyEventListener {
   public final int mode;
   public final DirectoryPickerDialog owner;

   public PickerBorderListener(DirectoryPickerDialog owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public void onItemClick(ItemHolder holder, View v, int position) {
      switch (this.mode) {
         case 0:
            DirectoryPickerDialog picker = this.owner;
            ItemHolder pathAdapter = picker.pathAdapter;
            // Clicking the last entry does nothing. Clicking an earlier one drops every entry
            // after it, working from the end backward so lower indices stay valid. Example: with 5
            // entries and position 1, indices 4 down to lastKept 2 are removed, leaving entries 0
            // and 1.
            if (position != pathAdapter.getCount() - 1) {
               int index = pathAdapter.getCount() - 1;
               int lastKept = position + 1;
               if (index >= lastKept) {
                  while(true) {
                     pathAdapter.removeAt(index);
                     if (index == lastKept) {
                        break;
                     }

                     --index;
                  }
               }

               picker.reload();
            }
            break;
      default:
         DirectoryPickerDialog dialog = this.owner;
         // The clicked file entry becomes the new last folder, then reload() shows its contents.
         dialog.pathAdapter.add((FileEntry)ListUtils.get(position, dialog.fileAdapter.items));
         dialog.reload();
      }
   }

   @Override
   public boolean onInBorderKeyEvent(int direction, View view) {
      boolean handled = false;
      switch (this.mode) {
         case 2:
            DirectoryPickerDialog picker = this.owner;
            // 130 is View.FOCUS_DOWN. With files present, focus goes to the file list; otherwise
            // it goes straight to the confirm button.
            if (direction == 130) {
               if (picker.fileAdapter.getCount() > 0) {
                  picker.fileList.requestFocus();
               } else {
                  picker.confirmButton.requestFocus();
               }

               handled = true;
            }
            break;
         default:
            DirectoryPickerDialog dialog = this.owner;
            if (direction == 130) {
               dialog.confirmButton.requestFocus();
               handled = true;
            }
      }

      // True only for a handled down press; other directions return false so the list keeps its
      // default behaviour.
      return handled;
   }
}
