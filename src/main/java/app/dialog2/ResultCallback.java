/*
 * Callback with one method, onChecked, reporting a boolean selection state.
 */
package app.dialog2;

public interface ResultCallback {
   void onChecked(boolean isSelected);
}
