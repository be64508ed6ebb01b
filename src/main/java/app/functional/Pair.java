/*
 * Immutable two-value tuple with value equality, where null members are allowed in equals,
 * hashCode and toString.
 */
package app.functional;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class Pair implements Serializable {
   public final Object first;
   public final Object second;

   public Pair(Object first, Object second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Pair)) {
         return false;
      } else {
         Pair pair = (Pair) other;
         if (!Intrinsics.areEqual(this.first, pair.first)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.second, pair.second);
         }
      }
   }

   @Override
   public final int hashCode() {
      Object first = this.first;
      int secondHash = 0;
      int firstHash;
      if (first == null) {
         firstHash = 0;
      } else {
         firstHash = first.hashCode();
      }

      Object second = this.second;
      if (second != null) {
         secondHash = second.hashCode();
      }

      // Null members count as 0; e.g. a first hash of 2 and a second hash of 5 give 2*31+5 = 67.
      return firstHash * 31 + secondHash;
   }

   @Override
   public final String toString() {
      // Prints as (first, second), e.g. (a, 1).
      return "(" + this.first + ", " + this.second + ")";
   }
}
