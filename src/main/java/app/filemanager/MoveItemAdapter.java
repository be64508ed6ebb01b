/*
 * Binds checkable rows that can be reordered. Each row shows a check icon and a label; a tap on
 * the row toggles its checked flag, and the move button swaps the row with the next one.
 */
package app.filemanager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ytaogj.appmanagf.R;

import app.adapter.ItemHolder;
import app.holder.BaseHolder;

public final class MoveItemAdapter extends ItemHolder {

    @Override
    public final void onBindHolder(RecyclerView.ViewHolder viewHolder, int position, Object obj) {
        BaseHolder viewHolder2 = (BaseHolder) viewHolder;
        CheckableItem nameChecked = (CheckableItem) obj;

        viewHolder2.setImageResource(R.id.v_ico, nameChecked.checked? R.drawable.check2: R.drawable.check1);
        viewHolder2.setText(R.id.v_name, nameChecked.label);

        ConstraintLayout constraintLayout = (ConstraintLayout) viewHolder2.getView(R.id.v_btn_item);
        // Fresh listeners are made on each bind. They keep the holder rather than the position, so
        // clicks use the position the row has at click time.
        constraintLayout.setOnClickListener(new ItemClickListener(this, nameChecked, viewHolder2, 0));
        ImageView v_btn_move = (ImageView) viewHolder2.getView(R.id.v_btn_move);
        v_btn_move.setOnClickListener(new DialogButtonListener(this, 0, viewHolder2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateHolder(Context context, ViewGroup parent, int viewType) {
        // Rows inflate item_menu_move, which must contain v_ico, v_name, v_btn_item and
        // v_btn_move.
        return new BaseHolder(R.layout.item_menu_move, parent);
    }
}
