/*
 * Sentinel objects told apart by code: UNINITIALIZED marks a Lazy with no value yet, and UNIT
 * prints as kotlin.Unit.
 */
package app.functional;

public final class Marker {
   public static final Marker UNINITIALIZED = new Marker(0);
   public static final Marker UNIT = new Marker(1);
   public final int code;

   public Marker(int code) {
      this.code = code;
   }

   @Override
   public String toString() {
      switch (this.code) {
         case 1:
            return "kotlin.Unit";
         default:
            return super.toString();
      }
   }
}
