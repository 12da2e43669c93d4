/*
 * Abstract base for producing BitMatrix results, with a single shared DefaultPathRenderer returned
 * by getInstance. Subclasses implement transform and applyEffect, and clampPoints is available to
 * pull coordinates onto the matrix border beforehand.
 */
package app.imaging;

public abstract class PathRenderer {
	/**
	 * Created when the class loads; getInstance hands out this same object every time.
	 */
	private static PathRenderer instance = new DefaultPathRenderer();

	// Moves points lying exactly one step outside the matrix onto its border; anything further out fails.
	protected static void clampPoints(BitMatrix bitMatrix, float[] points) throws m7.NotFoundException {
		int width = bitMatrix.getWidth();
		int height = bitMatrix.getHeight();

		// points holds x,y pairs. This scan runs from the front and stops after the first pair
		// that needs no change, so pairs past it are neither checked nor moved here; e.g. on a
		// 10-wide matrix, x=-1 becomes 0 and scanning continues.
		boolean outside = true;
		for (int i = 0; i < points.length && outside; i += 2) {
			int x = (int) points[i];
			int y = (int) points[i + 1];
			if (x < -1 || x > width || y < -1 || y > height) {
				throw m7.NotFoundException.getNotFoundInstance();
			}

			outside = false;
			if (x == -1) {
				points[i] = 0.0f;
				outside = true;
			} else if (x == width) {
				points[i] = width - 1;
				outside = true;
			}
			if (y == -1) {
				points[i + 1] = 0.0f;
				outside = true;
			} else if (y == height) {
				points[i + 1] = height - 1;
				outside = true;
			}
		}

		// The second scan repeats the rule from the last pair backwards, so the pairs at both ends
		// are covered; pairs in the middle, past both stopping points, are not checked.
		outside = true;
		for (int i = points.length - 2; i >= 0 && outside; i -= 2) {
			int x = (int) points[i];
			int y = (int) points[i + 1];
			if (x < -1 || x > width || y < -1 || y > height) {
				throw m7.NotFoundException.getNotFoundInstance();
			}

			outside = false;
			if (x == -1) {
				points[i] = 0.0f;
				outside = true;
			} else if (x == width) {
				points[i] = width - 1;
				outside = true;
			}
			if (y == -1) {
				points[i + 1] = 0.0f;
				outside = true;
			} else if (y == height) {
				points[i + 1] = height - 1;
				outside = true;
			}
		}
	}
	public static PathRenderer getInstance() {
		return instance;
	}

	public abstract BitMatrix transform(BitMatrix bitMatrix, int dstWidth, int dstHeight, float x0, float y0, float x1,
                                        float y1, float x2, float y2, float x3, float y3, float x0p, float y0p, float x1p, float y1p, float x2p,
                                        float y2p, float x3p, float y3p) throws m7.NotFoundException;

	public abstract BitMatrix applyEffect(BitMatrix bitMatrix, int dstWidth, int dstHeight,
										  PaintOptions paintOptions) throws m7.NotFoundException;
}
