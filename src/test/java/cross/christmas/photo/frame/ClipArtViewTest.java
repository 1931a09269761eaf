package cross.christmas.photo.frame;

import static cross.christmas.photo.frame.TestSupport.idle;
import static cross.christmas.photo.frame.TestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A sticker (ClipArtView) in a sticker layer, driven by touches that land on its handles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ClipArtViewTest {

	private Activity activity;
	private RelativeLayout layer;
	private ClipArtView sticker;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layer = new RelativeLayout(activity);
		activity.setContentView(layer);
		sticker = new ClipArtView(activity);
		sticker.clipArtImage.setImageBitmap(photo(50, 50, Color.RED));
		layer.addView(sticker);
		idle();
	}

	@Test
	public void handlesMoveScaleRotateAndDelete() {
		assertEquals(400, sticker.getWidth());
		float[] body = centre(sticker);
		drag(body, 40, 60);
		assertEquals(40, sticker.getLeft());
		assertEquals(60, sticker.getTop());

		// Dragging the scale handle by (30, 40) grows each side by twice that, about the centre
		// (less a pixel or two where the projection truncates).
		drag(centre(sticker.findViewById(R.id.sacle)), 30, 40);
		assertEquals(460, sticker.getWidth(), 2);
		assertEquals(480, sticker.getHeight(), 2);
		assertEquals(10, sticker.getLeft(), 1);
		assertEquals(20, sticker.getTop(), 1);

		// The rotate handle swept a quarter turn clockwise about the centre turns it 90 degrees.
		float[] handle = centre(sticker.findViewById(R.id.rotate));
		int[] at = new int[2];
		layer.getLocationOnScreen(at);
		float cx = at[0] + sticker.getLeft() + sticker.getWidth() / 2;
		float cy = at[1] + sticker.getTop() + sticker.getHeight() / 2;
		float dx = handle[0] - cx, dy = handle[1] - cy;
		drag(handle, cx - dy - handle[0], cy + dx - handle[1]);
		assertEquals(90, sticker.getRotation(), 1);
		// Turned a quarter, its own x axis points down the screen: (40, -30) is -30 along it and
		// -40 along its y axis.
		drag(centre(sticker.findViewById(R.id.sacle)), 40, -30);
		assertEquals(400, sticker.getWidth(), 2);
		assertEquals(400, sticker.getHeight(), 2);

		tap(centre(sticker.findViewById(R.id.del)));
		assertEquals(0, layer.getChildCount());
	}

	@Test
	public void dragKeepsAThirdInsideScaleKeepsAFloorAndFreezeHoldsIt() {
		// Left past two thirds of its width is refused on that axis only; the vertical part moves.
		drag(centre(sticker), -300, 50);
		assertEquals(0, sticker.getLeft());
		assertEquals(50, sticker.getTop());

		// Shrinking to 150 px or less is refused.
		drag(centre(sticker.findViewById(R.id.sacle)), -130, -130);
		assertEquals(400, sticker.getWidth());
		assertEquals(400, sticker.getHeight());

		// Each sticker colours its own image.
		ClipArtView second = new ClipArtView(activity);
		second.clipArtImage.setImageBitmap(photo(50, 50, Color.RED));
		sticker.setColor(Color.BLUE);
		assertEquals(Color.BLUE, sticker.findViewById(R.id.clipart).getTag());
		assertEquals(0, second.findViewById(R.id.clipart).getTag());

		sticker.hideControls();
		assertEquals(View.INVISIBLE, sticker.findViewById(R.id.del).getVisibility());
		sticker.setFreeze(true);
		drag(centre(sticker), 40, 40);
		assertEquals(0, sticker.getLeft());
		assertEquals(View.VISIBLE, sticker.findViewById(R.id.del).getVisibility());
		tap(centre(sticker.findViewById(R.id.del)));
		assertSame(layer, sticker.getParent());
	}

	/** Where a view's centre is in the window, through its parents' positions and rotations. */
	private static float[] centre(View view) {
		float[] point = { view.getWidth() / 2f, view.getHeight() / 2f };
		for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
			v.getMatrix().mapPoints(point);
			point[0] += v.getLeft();
			point[1] += v.getTop();
		}
		return point;
	}

	/** A finger put down at a point, moved by (dx, dy), and lifted. */
	private void drag(float[] from, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(MotionEvent.ACTION_MOVE, from[0] + dx, from[1] + dy);
		touch(MotionEvent.ACTION_UP, from[0] + dx, from[1] + dy);
	}

	private void tap(float[] at) {
		touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(MotionEvent.ACTION_UP, at[0], at[1]);
	}

	private void touch(int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}
}
