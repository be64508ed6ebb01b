/*
 * Focus listener for a menu row that records the focused row's adapter position in the adapter's
 * selectedId and shows the row's hint view only while focused.
 */
package app.filemanager;

import android.view.View;
import android.widget.TextView;

import app.holder.BaseHolder;

public final class FocusWatcher implements View.OnFocusChangeListener{    
    public final MenuItemAdapter owner;
    public final BaseHolder holder;
    public final TextView hintView;

    public FocusWatcher(MenuItemAdapter adapter, BaseHolder item, TextView v) {
        this.owner = adapter;
        this.holder = item;
        this.hintView= v;
    }
@Override
    public final void onFocusChange(View v, boolean hasFocus) {
    // Losing focus writes -1, so selectedId holds whichever row changed focus last;
    // getBindingAdapterPosition can also give -1 for an unbound row.
    long newSel=-1;     
     MenuItemAdapter a=owner;
        if (hasFocus) {
          
            newSel=holder.getBindingAdapterPosition();
         
        }
        
        a.selectedId =newSel;
      
    hintView.setVisibility(hasFocus? View.VISIBLE: View.GONE);      
     
    }
}
