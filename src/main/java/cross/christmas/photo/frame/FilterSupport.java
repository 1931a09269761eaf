/*
 * Maps a 0..100 bar position onto the strength setter of the one filter it wraps. It finds that
 * setter by testing the filter's class against each known filter type in turn. The bar value is
 * first scaled to t in 0..1, then spread linearly over that filter's own range.
 */
package cross.christmas.photo.frame;

import com.my.imageprocessing.BilateralBlurFilter;
import com.my.imageprocessing.BoxBlurFilter;
import com.my.imageprocessing.BrightnessFilter;
import com.my.imageprocessing.ContrastFilter;
import com.my.imageprocessing.EmbossFilter;
import com.my.imageprocessing.ExposureFilter;
import com.my.imageprocessing.GammaFilter;
import com.my.imageprocessing.GaussianBlurFilter;
import com.my.imageprocessing.HazeFilter;
import com.my.imageprocessing.HueFilter;
import com.my.imageprocessing.ImageFilter;
import com.my.imageprocessing.LevelsFilter;
import com.my.imageprocessing.MonochromeFilter;
import com.my.imageprocessing.PosterizeFilter;
import com.my.imageprocessing.SaturationFilter;
import com.my.imageprocessing.SepiaFilter;
import com.my.imageprocessing.SharpenFilter;
import com.my.imageprocessing.SmoothToonFilter;
import com.my.imageprocessing.VignetteFilter;
import com.my.imageprocessing.WhiteBalanceFilter;

/**
 * Ties the editors' intensity bar (0..100) to the strength of the applied filter, mapped onto
 * that filter's range. Filters without a strength (grayscale, 3x3 convolution, blend, lookup,
 * toon, or none) are not supported.
 */
public class FilterSupport {
	private final ImageFilter filter;

	public FilterSupport(ImageFilter filter) {
		this.filter = filter;
	}

	public boolean isSupported() {
		// A negative position walks the same chain but skips every setter, so this answers without
		// changing the filter.
		return move(-1);
	}

	public void setIntensity(int progress) {
		move(progress);
	}

	/** Sets the strength for progress 0..100 (nothing for a negative one); false when the filter has none. */
	private boolean move(int progress) {
		boolean set = progress >= 0;
		// Progress is not clamped here: 150 gives t 1.5, which reaches past the end of each range.
		float t = progress / 100f;
		ImageFilter f = filter;
		// Each branch tests a concrete class, so a subclass of a class listed here must be tested
		// before its parent, or the parent's branch takes it.
		if (f instanceof SharpenFilter) {
			if (set) ((SharpenFilter) f).setSharpness(range(t, -4f, 4f));
		} else if (f instanceof EmbossFilter) {
			if (set) ((EmbossFilter) f).setIntensity(range(t, 0f, 4f));
		} else if (f instanceof ContrastFilter) {
			// Contrast 1, the unchanged picture, sits at progress 50 (0 + 2 × 0.5), as do
			// saturation 1 and brightness 0.
			if (set) ((ContrastFilter) f).setContrast(range(t, 0f, 2f));
		} else if (f instanceof GammaFilter) {
			if (set) ((GammaFilter) f).setGamma(range(t, 0f, 3f));
		} else if (f instanceof BrightnessFilter) {
			if (set) ((BrightnessFilter) f).setBrightness(range(t, -1f, 1f));
		} else if (f instanceof SepiaFilter) {
			if (set) ((SepiaFilter) f).setIntensity(range(t, 0f, 2f));
		} else if (f instanceof PosterizeFilter) {
			// Levels run from 1 to 50: progress 50 gives 25.5, which rounds to 26.
			if (set) ((PosterizeFilter) f).setColorLevels(Math.round(range(t, 1f, 50f)));
		} else if (f instanceof HueFilter) {
			if (set) ((HueFilter) f).setHue(range(t, 0f, 360f));
		} else if (f instanceof SaturationFilter) {
			if (set) ((SaturationFilter) f).setSaturation(range(t, 0f, 2f));
		} else if (f instanceof ExposureFilter) {
			if (set) ((ExposureFilter) f).setExposure(range(t, -2f, 2f));
		} else if (f instanceof MonochromeFilter) {
			if (set) ((MonochromeFilter) f).setIntensity(t);
		} else if (f instanceof WhiteBalanceFilter) {
			if (set) ((WhiteBalanceFilter) f).setWarmth(range(t, -1f, 1f));
		} else if (f instanceof VignetteFilter) {
			// At progress 100 the start reaches the end (0.75), and VignetteFilter's 1e-4 floor on
			// the span keeps the fade from dividing by zero.
			if (set) ((VignetteFilter) f).setVignetteStart(range(t, 0f, 0.75f));
		} else if (f instanceof GaussianBlurFilter) {
			if (set) ((GaussianBlurFilter) f).setBlurSize(range(t, 0f, 4f));
		} else if (f instanceof BoxBlurFilter) {
			if (set) ((BoxBlurFilter) f).setBlurSize(range(t, 0f, 4f));
		} else if (f instanceof SmoothToonFilter) {
			if (set) ((SmoothToonFilter) f).setBlurSize(range(t, 0f, 2f));
		} else if (f instanceof HazeFilter) {
			if (set) ((HazeFilter) f).setDistance(range(t, -0.3f, 0.3f));
		} else if (f instanceof LevelsFilter) {
			// Progress 0 gives mid 0.1, so LevelsFilter raises each level to the 10th power and
			// darkens strongly; mid 1 lies near progress 31.
			if (set) ((LevelsFilter) f).setLevelsMid(range(t, 0.1f, 3f));
		} else if (f instanceof BilateralBlurFilter) {
			if (set) ((BilateralBlurFilter) f).setDistanceNormalizationFactor(range(t, 1f, 15f));
		} else {
			return false;
		}
		return true;
	}

	private static float range(float t, float start, float end) {
		// Linear interpolation: t 0.25 between -4 and 4 gives -2.
		return start + (end - start) * t;
	}
}
