package com.my.imageprocessing;

/**
 * Base of every filter. A filter works in Java on the picture's colour planes (red, green, blue
 * as 0..1 floats, row by row); FilterRenderer unpacks the pixels, keeps the alpha and clamps
 * the result. The static helpers are the code the filter families share.
 */
public abstract class ImageFilter {

	/** Changes the planes c[0..2] (w x h values each) in place; may replace a plane array. */
	abstract void apply(float[][] c, int w, int h);

	static float lum(float r, float g, float b) {
		return 0.2125f * r + 0.7154f * g + 0.0721f * b;
	}

	static int clamp(int v, int lo, int hi) {
		return v < lo ? lo : v > hi ? hi : v;
	}

	/** Normalised Gaussian weights reaching three sigmas to each side. */
	static float[] gaussianKernel(float sigma) {
		int r = Math.max(1, (int) Math.ceil(sigma * 3));
		float[] k = new float[2 * r + 1];
		for (int i = -r; i <= r; i++) {
			k[i + r] = (float) Math.exp(-i * i / (2 * sigma * sigma));
		}
		return k;
	}

	/**
	 * Separable blur with the 1-D weights k (odd length): along the rows, then (transposed) along
	 * the columns. A positive edge factor makes it bilateral: a sample's weight falls with its
	 * colour distance from the centre pixel and is zero from 1/edge on.
	 */
	static void blur(float[][] c, int w, int h, float[] k, float edge) {
		rows(c, w, h, k, edge);
		transpose(c, w, h);
		rows(c, h, w, k, edge);
		transpose(c, h, w);
	}

	private static void rows(float[][] c, int w, int h, float[] k, float edge) {
		int r = k.length / 2;
		float[] pr = c[0], pg = c[1], pb = c[2];
		float[] or = new float[w * h], og = new float[w * h], ob = new float[w * h];
		float[] sr = new float[w + 2 * r], sg = new float[w + 2 * r], sb = new float[w + 2 * r];
		for (int y = 0; y < h; y++) {
			// the row with its border pixels repeated r times at both ends
			for (int x = -r; x < w + r; x++) {
				int n = y * w + clamp(x, 0, w - 1);
				sr[x + r] = pr[n];
				sg[x + r] = pg[n];
				sb[x + r] = pb[n];
			}
			for (int x = 0, i = y * w; x < w; x++, i++) {
				float tr = 0, tg = 0, tb = 0, tw = 0, cr = sr[x + r], cg = sg[x + r], cb = sb[x + r];
				for (int j = 0; j < k.length; j++) {
					float wt = k[j], vr = sr[x + j], vg = sg[x + j], vb = sb[x + j];
					if (edge > 0) {
						float er = vr - cr, eg = vg - cg, eb = vb - cb;
						wt *= Math.max(0f, 1f - edge * (float) Math.sqrt(er * er + eg * eg + eb * eb));
					}
					tr += wt * vr;
					tg += wt * vg;
					tb += wt * vb;
					tw += wt;
				}
				or[i] = tr / tw;
				og[i] = tg / tw;
				ob[i] = tb / tw;
			}
		}
		c[0] = or;
		c[1] = og;
		c[2] = ob;
	}

	private static void transpose(float[][] c, int w, int h) {
		for (int k = 0; k < 3; k++) {
			float[] p = c[k], o = new float[w * h];
			for (int y = 0, i = 0; y < h; y++) {
				for (int x = 0; x < w; x++, i++) {
					o[x * h + y] = p[i];
				}
			}
			c[k] = o;
		}
	}
}
