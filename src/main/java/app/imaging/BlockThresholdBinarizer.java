/*
 * Turns a grayscale luminance array into a black-and-white BitMatrix using local thresholds.
 * getBlackMatrix sizes a grid of 8-pixel blocks, computeBlockThresholds derives one value per
 * block, and thresholdBlocks averages each block's neighbourhood and calls fillBlock to set every
 * pixel at or below that value. The finished matrix is stored in cachedBitmap, so later calls on
 * the same instance return it without recomputing.
 */
package app.imaging;

/**
 * Binarizer that computes a local threshold for every 8x8 block of pixels, averaged over
 * the surrounding 5x5 blocks. Images smaller than 40 pixels in either dimension are handed
 * to the base binarizer. The computed matrix is cached.
 */
public final class BlockThresholdBinarizer extends BaseBinarizer {
  // One threshold per block; low-contrast blocks borrow from their already computed neighbours.
  private static int[][] computeBlockThresholds(byte[] luminances, int subWidth, int subHeight,
                                                int width, int height) {
    int[][] blockThresholds = new int[subHeight][subWidth];
    for (int y = 0; y < subHeight; y++) {
      // Edge blocks shift back so they end on the last row or column, overlapping the previous
      // block when the size isn't a multiple of 8; e.g. height 100, y=12: top 96 > 92, so top
      // becomes 92.
      int top = y << BLOCK_BIT_SHIFT;
      if (top > height - BLOCK_SIZE) {
        top = height - BLOCK_SIZE;
      }
      for (int x = 0; x < subWidth; x++) {
        int left = x << BLOCK_BIT_SHIFT;
        if (left > width - BLOCK_SIZE) {
          left = width - BLOCK_SIZE;
        }
        int sum = 0, min = 255, max = 0;
        for (int row = 0, pos = top * width + left; row < BLOCK_SIZE; ++row, pos += width) {
          for (int col = 0; col < BLOCK_SIZE; ++col) {
            int pixel = luminances[pos + col] & 0xFF;
            sum += pixel;
            if (pixel < min) {
              min = pixel;
            }
            if (pixel > max) {
              max = pixel;
            }
          }
          // Once the spread exceeds 24 the block has contrast, so the remaining rows only add to
          // sum and min/max stop updating; after the while loop row is 8, which ends the outer
          // loop.
          if (max - min > MIN_DYNAMIC_RANGE) {
            while (++row < 8) { // finish gathering this block's pixels
              pos += width;
              for (int col = 0; col < BLOCK_SIZE; ++col) {
                sum += luminances[pos + col] & 0xFF;
              }
            }
          }
        }
        // Shifting right by 6 divides by 64, the pixel count of an 8x8 block.
        int average = sum >> (BLOCK_BIT_SHIFT << 1);
        if (max - min <= MIN_DYNAMIC_RANGE) {
          // In a low-contrast block no pixel lies below min, so min/2 sets none unless min is 0.
          // Blocks off the first row and column borrow from the block above, the block to the left
          // (weighted twice) and the block above-left: with 100, 80 and 60 that is (100+160+60)/4
          // = 80, so a block with min 90 keeps 45 while one with min 70 takes 80.
          average = min / 2;
          if (y > 0 && x > 0) {
            int bias = (
                blockThresholds[y - 1][x] +
                (2 * blockThresholds[y][x - 1]) +
                blockThresholds[y - 1][x - 1]) / 4;
            if (min < bias) {
              average = bias;
            }
          }
        }
        blockThresholds[y][x] = average;
      }
    }
    return blockThresholds;
  }

  private static void thresholdBlocks(byte[] luminances, int subWidth, int subHeight,
                                      int width, int height, int[][] blockThresholds, BitMatrix matrix) {
    for (int y = 0; y < subHeight; y++) {
      int top = y << BLOCK_BIT_SHIFT;
      if (top > height - BLOCK_SIZE) {
        top = height - BLOCK_SIZE;
      }
      // Clamping keeps the 5x5 window inside the grid, which works because the 40-pixel minimum
      // guarantees at least 5 blocks per side; with subHeight 13, y=0 uses rows 0..4 and y=12 uses
      // rows 8..12.
      int bt = clamp(y, 2, subHeight - 3);
      for (int x = 0; x < subWidth; x++) {
        int left = x << BLOCK_BIT_SHIFT;
        if (left > width - BLOCK_SIZE) {
          left = width - BLOCK_SIZE;
        }
        int lt = clamp(x, 2, subWidth - 3);
        int sum = 0;
        for (int z = -2; z <= 2; z++) {
          int[] blockThreshold = blockThresholds[bt + z];
          sum += blockThreshold[lt - 2] + blockThreshold[lt - 1] +
                 blockThreshold[lt] + blockThreshold[lt + 1] + blockThreshold[lt + 2];
        }
        // 25 is the number of blocks in the 5x5 window.
        int average = sum / 25;
        fillBlock(luminances, left, top, average, width, matrix);
      }
    }
  }

  private static void fillBlock(byte[] luminances, int dstX, int dstY, int threshold, int stride,
                                BitMatrix matrix) {
    for (int row = 0, pos = dstY * stride + dstX; row < BLOCK_SIZE; ++row, pos += stride) {
      for (int col = 0; col < BLOCK_SIZE; ++col) {
        // A pixel equal to the threshold is set as black too.
        if ((luminances[pos + col] & 0xFF) <= threshold) {
          matrix.set(dstX + col, dstY + row);
        }
      }
    }
  }

  private static final int BLOCK_BIT_SHIFT = 3;

  private static final int BLOCK_SIZE = 1 << BLOCK_BIT_SHIFT;

  private static final int BLOCK_SIZE_MASK = BLOCK_SIZE - 1;

  /**
   * 40 pixels is 5 blocks, the smallest grid that fits the 5x5 averaging window.
   */
  private static final int MINIMUM_DIMENSION = BLOCK_SIZE * 5;

  /**
   * Largest max-min spread still treated as a flat, low-contrast block.
   */
  private static final int MIN_DYNAMIC_RANGE = 24;

  /**
   * Filled by the first successful getBlackMatrix; each instance serves only the source it was
   * built with.
   */
  private BitMatrix cachedBitmap;

  public BlockThresholdBinarizer(m7.LuminanceSource source) {
    super(source);
  }

  @Override
  public BitMatrix getBlackMatrix() throws m7.NotFoundException {
    if (cachedBitmap != null) {
      return cachedBitmap;
    }
    m7.LuminanceSource source = getLuminanceSource();
    int width = source.getWidth();
    int height = source.getHeight();
    if (width >= MINIMUM_DIMENSION && height >= MINIMUM_DIMENSION) {
      byte[] luminances = source.getMatrix();

      int subWidth = width >> BLOCK_BIT_SHIFT;
      // Rounds up so a partial last block still gets a threshold: width 100 gives 12, plus 1 for
      // the 4 leftover pixels, so 13.
      if ((width & BLOCK_SIZE_MASK) != 0) {
        ++subWidth;
      }
      int subHeight = height >> BLOCK_BIT_SHIFT;
      if ((height & BLOCK_SIZE_MASK) != 0) {
        ++subHeight;
      }
      int[][] blockThresholds = computeBlockThresholds(luminances, subWidth, subHeight, width, height);

      BitMatrix blackMatrix = new BitMatrix(width, height);
      thresholdBlocks(luminances, subWidth, subHeight, width, height, blockThresholds, blackMatrix);

      cachedBitmap = blackMatrix;
    } else {
      // If the image is too small, fall back to the base binarizer.
      cachedBitmap = super.getBlackMatrix();
    }
    return cachedBitmap;
  }

  @Override
  public m7.Binarizer createBinarizer(m7.LuminanceSource source) {
    // Each new source gets its own instance with an empty cache, so matrices are never shared
    // between sources.
    return new BlockThresholdBinarizer(source);
  }

  private static int clamp(int value, int min, int max) {
    if (value < min) {
      return min;
    }
    if (value > max) {
      return max;
    }
    return value;
  }

}
