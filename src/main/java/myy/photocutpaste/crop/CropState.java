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

	public CropState(StateListener listener) {
		this.listener = listener;
		// -1 marks that no crop point is active or pressed.
		activeIndex = -1;
		pressedIndex = -1;
	}

}
