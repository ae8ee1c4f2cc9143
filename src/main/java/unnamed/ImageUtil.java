/*
 * Pixel helpers working on packed ARGB int arrays. rotate turns an image by a quarter, half or
 * three-quarter turn. resample does nearest-neighbour scaling, and scaleImage wraps it for an
 * Image, returning the same Image when the size already matches.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageUtil
{
	/**
	 * For 90 and 270 the output is h pixels wide and w tall; for 90, input (x, y) lands at column
	 * h-1-y, row x, a clockwise turn. outPix must hold w*h entries, and any other angle throws.
	 */
	public static void rotate(int[] inPix, int[] outPix, int w, int h, int angle)
	{
		if (angle == 90) {
			for (int y = 0; y < h; y++)
			{
				for (int x = 0; x < w; x++) {
					outPix[(x * h) + (h - 1 - y)] = inPix[(y * w) + x];
				}
			}
		}
		else if (angle == 180) {
			for (int y = 0; y < h; y++)
			{
				for (int x = 0; x < w; x++) {
					outPix[((h - 1 - y) * w) + (w - 1 - x)] = inPix[(y * w) + x];
				}
			}
		}
		else if (angle == 270) {
			for (int y = 0; y < h; y++)
			{
				for (int x = 0; x < w; x++) {
					outPix[((w - 1 - x) * h) + y] = inPix[(y * w) + x];
				}
			}
		}
		else
			throw new IllegalArgumentException();
	}
	
	public final static void resample(int[] in, int nw, int nh, int ow, int oh, int[] out)
	{
		int i = 0;
		// Steps are in 10-bit fixed point. For example, ow 100 to nw 50 gives xStep 2048, so every
		// second source pixel is taken.
		int xStep = (ow << 10) / nw;
		int yStep = (oh << 10) / nh;
		for (int nj = 0; nj < nh; nj++)
		{
			int srcRow = ((yStep * nj) >> 10) * ow;
			int srcX = 0x00000000;
			for (int ni = 0; ni < nw; ni++)
			{
				out[i + ni] = in[srcRow + (srcX >> 10)];
				srcX += xStep;
			}
			i += nw;
		}
	}
	
	public static Image scaleImage(Image image, int nw, int nh)
	{
		int ow = image.getWidth();
		int oh = image.getHeight();
		if (ow == nw && oh == nh)
			return image;
		int[] inPix = new int[ow * oh];
		image.getRGB(inPix, 0, ow, 0, 0, ow, oh);
		int[] outPix = new int[nw * nh];
		resample(inPix, nw, nh, ow, oh, outPix);
		return Image.createRGBImage(outPix, nw, nh, true);
	}
}
