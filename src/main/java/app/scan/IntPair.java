/*
 * Immutable pair of ints whose equality needs both parts to match in order. hashCode XORs the
 * parts, so (3,5) and (5,3) both hash to 6 but are not equal, and any (n,n) hashes to 0. toString
 * prints (3,5) as "3(5)".
 */
package app.scan;

public class IntPair {
   private final int first;
   private final int second;

   public IntPair(int first, int second) {
      this.first = first;
      this.second = second;
   }

   public final boolean equals(Object other) {
      if (!(other instanceof IntPair)) {
         return false;
      } else {
         IntPair otherIntegerPair = (IntPair)other;
         return this.first == otherIntegerPair.first && this.second == otherIntegerPair.second;
      }
   }

   public final int getSecond() {
      return this.second;
   }

   public final int getFirst() {
      return this.first;
   }

   public final int hashCode() {
      return this.first ^ this.second;
   }

   public final String toString() {
      return this.first + "(" + this.second + ')';
   }
}
