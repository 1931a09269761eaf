package myy.photocutpaste.erase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import cross.christmas.photo.frame.R;

import java.util.ArrayList;

import myy.photocutpaste.imageutil.AnimationHelper;
import myy.photoeditorlab.data.cache.BitmapCache;

/**
 * Shows BitmapCache.cropBitmap fitted into the view, and a finger stroke makes the picture
 * transparent along its path. Strokes are kept in picture coordinates in `paths`, so the erased
 * picture can always be rebuilt from the untouched one: invalidate() does that, which is how
 * EraseScreen's undo and redo (moving strokes between `paths` and `undonePaths`) take effect.
 */
public class PhotoEraserView extends View {

	/** One erasing stroke: its path and width, both in picture pixels. */
	public static class Stroke {
		final Path path;
		final float width;

		Stroke(Path path, float width) {
			this.path = path;
			this.width = width;
		}
	}

	/** Strokes applied to the picture, oldest first. */
	public ArrayList<Stroke> paths = new ArrayList<>();
	/** Strokes taken back by undo, the last undone last. */
	public ArrayList<Stroke> undonePaths = new ArrayList<>();

	/** The untouched picture, and the picture with the strokes in paths erased. */
	private Bitmap picture;
	private Bitmap erased;
	private Canvas erasedCanvas;
	private boolean rebuildNeeded = true;

	/** Maps the picture into the view (fitted, centred), and back for touches. */
	private final Matrix fitMatrix = new Matrix();
	private final Matrix touchMatrix = new Matrix();
	private float fitScale = 1f;

	/** Stroke width in view pixels, as set by the bar. */
	private float strokeWidth;
	/** The stroke under the finger, not yet in paths. */
	private Stroke currentStroke;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float[] point = new float[2];

	private View topBar;
	private boolean topBarHidden;

	public PhotoEraserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		erasePaint.setStyle(Paint.Style.STROKE);
		erasePaint.setStrokeJoin(Paint.Join.ROUND);
		erasePaint.setStrokeCap(Paint.Cap.ROUND);
		erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		picture = BitmapCache.cropBitmap;
		if (picture != null) {
			erased = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
			erasedCanvas = new Canvas(erased);
		}
	}

	public void setStrokeWidth(int width) {
		strokeWidth = width;
	}

	/** The bar that slides out of the way while a finger is on the picture. */
	public void setTopBarView(View view) {
		topBar = view;
	}

	/**
	 * The erased picture at the picture's own size, transparent where erased. A copy, so later
	 * strokes do not change it.
	 */
	public Bitmap getBitmap() {
		if (erased == null) {
			return null;
		}
		if (rebuildNeeded) {
			rebuild();
		}
		return erased.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Redraws from the untouched picture with the strokes now in paths. */
	@Override
	public void invalidate() {
		rebuildNeeded = true;
		super.invalidate();
	}

	private void rebuild() {
		erased.eraseColor(Color.TRANSPARENT);
		erasedCanvas.drawBitmap(picture, 0, 0, null);
		for (Stroke stroke : paths) {
			drawStroke(erasedCanvas, stroke);
		}
		rebuildNeeded = false;
	}

	private void drawStroke(Canvas canvas, Stroke stroke) {
		erasePaint.setStrokeWidth(stroke.width);
		canvas.drawPath(stroke.path, erasePaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (picture == null) {
			return;
		}
		RectF src = new RectF(0, 0, picture.getWidth(), picture.getHeight());
		RectF dst = new RectF(0, 0, w, h);
		fitMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		fitMatrix.invert(touchMatrix);
		fitScale = Math.min((float) w / picture.getWidth(), (float) h / picture.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (erased == null) {
			return;
		}
		if (rebuildNeeded) {
			rebuild();
		}
		if (currentStroke == null) {
			canvas.drawBitmap(erased, fitMatrix, bitmapPaint);
			return;
		}
		// The stroke in progress is cleared in a layer of its own, so the view's background still
		// shows through it. It reaches the erased picture when the finger lifts.
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
		canvas.concat(fitMatrix);
		canvas.drawBitmap(erased, 0, 0, bitmapPaint);
		drawStroke(canvas, currentStroke);
		canvas.restoreToCount(saveCount);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (erased == null) {
			return super.onTouchEvent(event);
		}
		point[0] = event.getX();
		point[1] = event.getY();
		touchMatrix.mapPoints(point);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			hideTopBar();
			// The width is kept in picture pixels, so the stroke erases the width seen on screen.
			currentStroke = new Stroke(new Path(), strokeWidth / fitScale);
			currentStroke.path.moveTo(point[0], point[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			if (currentStroke != null) {
				currentStroke.path.lineTo(point[0], point[1]);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (currentStroke != null) {
				// A tap without a move still erases a dot.
				currentStroke.path.lineTo(point[0], point[1]);
				if (rebuildNeeded) {
					rebuild();
				}
				drawStroke(erasedCanvas, currentStroke);
				paths.add(currentStroke);
				// A new stroke ends what redo could bring back.
				undonePaths.clear();
				currentStroke = null;
			}
			showTopBar();
			break;
		case MotionEvent.ACTION_CANCEL:
			currentStroke = null;
			showTopBar();
			break;
		default:
			break;
		}
		// The erased picture is already up to date, so only the view is redrawn.
		super.invalidate();
		return true;
	}

	private void hideTopBar() {
		if (topBar == null) {
			return;
		}
		topBarHidden = true;
		AnimationHelper.animateView(getContext(), topBar, R.anim.eraser_topbar_hide, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// A lift during the slide has already brought the bar back.
				if (topBarHidden) {
					topBar.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	private void showTopBar() {
		if (topBar == null) {
			return;
		}
		topBarHidden = false;
		topBar.setVisibility(View.VISIBLE);
		AnimationHelper.animateView(getContext(), topBar, R.anim.eraser_topbar_show, null);
	}
}
