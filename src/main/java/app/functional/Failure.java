/*
 * Wraps a thrown exception as a value. Two Failures are equal when their exceptions are equal, and
 * hashCode and toString follow the exception.
 */
package app.functional;

import java.io.Serializable;

public final class Failure implements Serializable {
   public final Throwable exception;

   public Failure(Throwable exception) {
      this.exception = exception;
   }

   @Override
   public final boolean equals(Object other) {
      if (other instanceof Failure) {
         Throwable otherException = ((Failure) other).exception;
         if (kotlin.jvm.internal.Intrinsics.areEqual(this.exception, otherException)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      return this.exception.hashCode();
   }

   @Override
   public final String toString() {
      return "Failure(" + this.exception + ")";
   }
}
