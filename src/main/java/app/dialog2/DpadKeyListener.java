/*
 * Key listener that turns D-pad presses into a password for a StartPasswordDialog. Each released
 * arrow key passes the current dialog.password and a direction character to StringUtils.joinParts,
 * stores the result back, and then has maskPassword redraw the given TextView.
 */
package app.dialog2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import strings.StringUtils;

public final class DpadKeyListener implements View.OnKeyListener {
   public final TextView textView;
   public final StartPasswordDialog owner;

   public DpadKeyListener(StartPasswordDialog owner, TextView textView) {
      this.owner = owner;
      this.textView = textView;
   }

   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // Action 1 is KeyEvent.ACTION_UP, so each press counts once, on release; down events return
      // false and pass on unhandled.
      if (event.getAction() != 1) {
         return false;
      } else {
         StartPasswordDialog dialog = this.owner;
         // Codes 19 to 22 are the D-pad up, down, left and right keys. Any other key, such as
         // centre or back, returns false so its normal handling still runs.
         switch(keyCode) {
            case 19:
               dialog.password = StringUtils.joinParts(new StringBuilder(), dialog.password, "上");
               StartPasswordDialog.maskPassword(dialog, this.textView);
               return true;
            case 20:
               dialog.password = StringUtils.joinParts(new StringBuilder(), dialog.password, "下");
               StartPasswordDialog.maskPassword(dialog, this.textView);
               return true;
            case 21:
               dialog.password = StringUtils.joinParts(new StringBuilder(), dialog.password, "左");
               StartPasswordDialog.maskPassword(dialog, this.textView);
               return true;
            case 22:
               dialog.password = StringUtils.joinParts(new StringBuilder(), dialog.password, "右");
               StartPasswordDialog.maskPassword(dialog, this.textView);
               return true;
            default:
               return false;
         }
      }
   }
}
