/*
 * Computes a value on the first getValue call and caches it, using double-checked locking on
 * itself so the initializer runs once even when many threads call at the same time.
 */
package app.functional;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;

public final class Lazy implements Serializable {
   public Function0 initializer;
   public final Object lock;
   /**
    * Declared volatile so a thread that skips the lock still sees a fully published value.
    */
   public volatile Object value;

   public Lazy(Function0 initializer) {
      this.initializer = initializer;
      this.value = Marker.UNINITIALIZED;
      this.lock = this;
   }

   public final Object getValue() {
      Object current = this.value;
      Marker uninitialized = Marker.UNINITIALIZED;
      if (current == uninitialized) {
         synchronized (this.lock) {
            current = this.value;
            if (current == uninitialized) {
               Function0 supplier = this.initializer;
               current = supplier.invoke();
               this.value = current;
               // Dropping the initializer releases whatever it captured once the value is stored.
               this.initializer = null;
            }
         }

         return current;
      } else {
         return current;
      }
   }

   @Override
   public final String toString() {
      // getValue is called only after initialization, so printing never triggers the initializer.
      return this.value != Marker.UNINITIALIZED ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }
}
