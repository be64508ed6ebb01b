/*
 * Handles two buttons for the file browser's task panel. Type 0 always hides taskLayout. Any other
 * type toggles it, but it refuses to open the panel and shows a no-tasks toast when
 * taskListAdapter.a() is 0.
 */
package app.filebrowser;

import android.view.View;

import com.hjq.toast.Toaster;

public final class VisibilityToggleClick implements View.OnClickListener {
   public final int type;
   public final FileBrowserFragment fragment;

    public VisibilityToggleClick(FileBrowserFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

   @Override
   public void onClick(View v) {
      switch(type) {
      case 0:
         this.fragment.taskLayout.setVisibility(View.GONE);
         break;
      default:
         FileBrowserFragment owner = this.fragment;
         if (owner.taskLayout.getVisibility() == View.GONE) {
            if (owner.taskListAdapter.a() == 0) {
               Toaster.show("没有任务");
            } else {
               owner.taskLayout.setVisibility(View.VISIBLE);
            }
         } else {
            owner.taskLayout.setVisibility(View.GONE);
         }
      }

   }
}
