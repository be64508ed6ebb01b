/*
 * Dialog showing a two-column grid of file actions from an ActionMenuAdapter. Clicks and long
 * clicks on the grid each get their own FileActionListener3 bound to this dialog. The path and
 * info fields are public and are not set anywhere in this class.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filebrowser.DeleteCallback;
import app.filemanager.ActionMenuAdapter;

import com.ytaogj.appmanagf.R;

public final class FileMenuDialog2 extends BaseDialog2 {
   public String path = "";
   public ActionMenuAdapter adapter;
   public RecyclerView menuView;
   public TextView cancelText;
   public DeleteCallback info;

   public FileMenuDialog2(Activity activity, Context context) {
      super(activity, context, R.layout.dialog_bd_file_menu, 0);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.cancelText = (TextView)this.findViewById(R.id.v_cancel_default_text);
      // The layout's default cancel label is hidden, so only the action grid is shown.
      this.cancelText.setVisibility(View.GONE);
      this.menuView = (RecyclerView)this.findViewById(R.id.v_menu);
      // Two columns, using the application context held by BaseDialog2.
      this.menuView.setLayoutManager(new GridLayoutManager(this.appContext, 2));
      this.adapter = new ActionMenuAdapter();
      this.menuView.setAdapter(this.adapter);
      this.adapter.clickListener = new FileActionListener3(this);
      this.adapter.longClickListener = new FileActionListener3(this);
   }
}
