/*
 * Abstract base for one-dimensional barcode readers that adds shared checks on bar counts. It
 * gives each reader instance one set of scratch arrays: eight widths and four-element odd, even
 * and data arrays. The getters return those arrays themselves, not copies, so changes made through
 * them persist on the reader. The static helpers adjust counts by their error, test whether a
 * count set has acceptable proportions, and pick the first pattern that matches within tolerance.
 */
package app.scan;

import com.google.zxing.NotFoundException;

import com.google.zxing.oned.OneDReader;

public abstract class PatternReader extends OneDReader {
    private final int[] dataCounts = new int[8 >> 1];
    private final int[] widths = new int[8];
    private final float[] oddErrors = new float[8 >> 1];
    private final float[] evenErrors = new float[8 >> 1];
    private final int[] evenCounts = new int[widths.length / 2];
    private final int[] oddCounts = new int[widths.length / 2];

    protected PatternReader() {
    }

    /**
     * Finds the lowest error and lowers that count by one; ties go to the lowest index. For errors
     * {0.3, -0.2, 0.1, -0.2}, index 1 is decremented. errors must have at least counts.length
     * entries.
     */
    protected static void decrementMinimum(int[] counts, float[] errors) {
        int bestIndex = 0;
        float bestError = errors[0];
        for (int i = 1, max = counts.length; i < max; i++) {
            if (errors[i] < bestError) {
                bestError = errors[i];
                bestIndex = i;
            }
        }
        counts[bestIndex] -= 1;
    }

    /**
     * Mirror of decrementMinimum: raises the count with the highest error by one, choosing the
     * first index on ties.
     */
    protected static void incrementMaximum(int[] counts, float[] errors) {
        int bestIndex = 0;
        float bestError = errors[0];
        for (int i = 1, max = counts.length; i < max; i++) {
            if (errors[i] > bestError) {
                bestError = errors[i];
                bestIndex = i;
            }
        }
        counts[bestIndex] += 1;
    }

    protected static boolean isValidPattern(int[] counts) {

        // share of the first two counts in the total must lie in the accepted range
        int count0 = counts[0] + counts[1];
        // For counts {5,6,1,1}, count0 is 11 and the ratio is 11/13, about 0.846, which is inside
        // the range. All-zero counts give 0/0, which is NaN and fails both comparisons, so the
        // result is false.
        float ratio = (float) count0 / (count0 + counts[2] + counts[3]);

        if (ratio >= 0.7916667f && ratio <= 0.89285713f) {
            int minCount = Integer.MAX_VALUE;
            int maxCount = Integer.MIN_VALUE;
            for (int count : counts) {
                if (count > maxCount) {
                    maxCount = count;
                }
                if (count < minCount) {
                    minCount = count;
                }
            }
            // Also rejects a set where the largest count is ten or more times the smallest; in
            // {5,6,1,1}, 6 < 10 passes. A zero count makes the limit 0, which always fails.
            return maxCount < 10 * minCount;
        }

        return false;
    }

    /**
     * Returns the index of the first pattern whose variance is below 0.2, not the lowest-variance
     * pattern, so the order of the patterns decides ties. 0.45 is passed to patternMatchVariance
     * as the per-bar limit. If no pattern qualifies, including when the array is empty, it throws
     * the shared NotFoundException.
     */
    protected static int findBestPattern(int[] counts,
                                         int[][] patterns) throws NotFoundException {

        final float maxVariance = 0.45f;

        for (int bestMatch = 0, max = patterns.length; bestMatch < max; bestMatch++) {
            int[] pattern = patterns[bestMatch];
            float variance = patternMatchVariance(counts, pattern, maxVariance);
            if (variance < 0.2f) {
                return bestMatch;
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    protected final int[] getWidths() {
        return widths;
    }

    protected final int[] getDataCounts() {
        return dataCounts;
    }

    protected final int[] getOddCounts() {
        return oddCounts;
    }

    protected final float[] getEvenErrors() {
        return evenErrors;
    }

    protected final int[] getEvenCounts() {
        return evenCounts;
    }

    protected final float[] getOddErrors() {
        return oddErrors;
    }
}
