/*
 * Pairs a name with a list of items, stored as the given reference.
 */
package app.filebrowser;

import java.util.ArrayList;

public final class NameItemsHolder {
   public final String name;
   public final ArrayList items;

   public NameItemsHolder(String name, ArrayList items) {
      this.name = name;
      this.items = items;
   }
}
