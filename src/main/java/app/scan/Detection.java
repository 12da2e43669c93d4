/*
 * Holds one decoded pattern: its decoded value, the bits it came from, and two ResultPoints
 * marking its start and end on the scanned row. Equality and hashing use only the decoded value,
 * so two detections with the same value count as one in sets and maps even when their positions
 * differ.
 */
package app.scan;

import com.google.zxing.ResultPoint;

public final class Detection {

   private final int[] bits;
   private final ResultPoint[] points;
   private final int index;

   /**
    * decodedBits becomes the index, and both points share rowNumber as y; for example, widths 12
    * and 40 on row 7 give points (12,7) and (40,7).
    */
   public Detection(int decodedBits, int[] bits, int startWidth, int endWidth, int rowNumber) {
      this.index = decodedBits;
      // The array reference is kept as given, so later changes by the caller show through getBits.
      this.bits = bits;
      points = new ResultPoint[]{
              new ResultPoint(startWidth, (float) rowNumber),
              new ResultPoint(endWidth, (float) rowNumber)
      };
   }

   @Override
   public boolean equals(Object other) {
      if (!(other instanceof Detection)) {
         return false;
      } else {
         Detection that = (Detection) other;
         return this.index == that.index;
      }
   }

   public ResultPoint[] getPoints() {
      return points;
   }

   public int[] getBits() {
      return bits;
   }

   public int getIndex() {
      return index;
   }

   @Override
   public int hashCode() {
      return index;
   }
}
