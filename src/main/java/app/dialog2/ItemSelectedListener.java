/*
 * Spinner listener that reads the chosen item's text on each selection and does nothing when the
 * selection is cleared.
 */
package app.dialog2;

import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      String selectedItem = parent.getItemAtPosition(position).toString();
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
