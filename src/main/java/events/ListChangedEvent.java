package events;

/**
 * Bus event for the home app lists. Type 10 removes the history row at {@code value}, type 3
 * inserts one there (AppListFragment); the no-argument form, type 2, says the cache list
 * changed (MoreAppActivity).
 */
public final class ListChangedEvent {
   public final int type;
   public final int value;

   public ListChangedEvent() {
      this(2, 0);
   }

   public ListChangedEvent(int type, int value) {
      this.type = type;
      this.value = value;
   }
}
