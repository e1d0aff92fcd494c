package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image loading and the small helpers that Display2, GameCanvas and HttpFetcher share.
 */
public final class ImageLoader {

	/**
	 * Returns null when the resource is missing or cannot be decoded.
	 */
	public static final Image load(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True when the point lies inside the rectangle; the right and bottom edges are outside.
	 */
	public static final boolean hitTest(int pointX, int pointY, int x, int y, int width, int height) {
		return pointX >= x && pointX < x + width && pointY >= y && pointY < y + height;
	}

	/**
	 * A copy of image whose alpha is scaled to percent of the original, for fades.
	 */
	public static final Image withAlpha(Image image, int percent) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] argb = new int[width * height];
		image.getRGB(argb, 0, width, 0, 0, width, height);
		for (int i = 0; i < argb.length; i++) {
			int alpha = (argb[i] >>> 24) * percent / 100;
			argb[i] = (alpha > 255 ? 255 : alpha) << 24 | argb[i] & 0xffffff;
		}
		return Image.createRGBImage(argb, width, height, true);
	}

	public static final void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
