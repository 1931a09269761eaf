package myy.photocutpaste.crop;

public final class CropState {

	/** Callback for state changes. */
	public interface StateListener {
		void onStateChanged(CropState state);
	}

	/** Cropper display parameters. **/
	float radius, top, left, bottom, right;
	float scaleX = 1f, scaleY = 1f;
	float rotation = 0f;

	int mode = 0;
	float offset = 0f;

	/** State listener callbacks. */
	StateListener listener;

	/** Selection of crop points. */
	int activeIndex, pressedIndex;

	/** Pinch tracking: fingers down, the two tracked pointer ids and where they landed. */
	int pointerCount;
	int firstPointerId, secondPointerId;
	float firstX, firstY, secondX, secondY;

	/** Finger spread at the last applied step and now, and the ratio of the last step. */
	float lastDistance, currentDistance;
	float scaleStep;

	/** The pinch never zooms out below a quarter of the fitted size. */
	float minScale = 0.25f;

	public CropState(StateListener listener) {
		this.listener = listener;
		// -1 marks that no crop point is active or pressed.
		activeIndex = -1;
		pressedIndex = -1;
		// -1 marks that no finger is tracked.
		firstPointerId = -1;
		secondPointerId = -1;
	}

}
