/*
 * Holds the two-finger rotation state that a touch handler fills in and reads. It tracks both
 * pointer ids, where the fingers were when the second went down, the pointer count, the applied
 * and pending rotation, and the listener to notify.
 */
package myy.photocutpaste.gesture;

public final class GestureTracker
{
    public int firstPointerId;
    public int secondPointerId;
    public float firstX;
    public float firstY;
    public float secondX;
    public float secondY;
    public int pointerCount;

    public interface GestureListener
    {
        void onRotationChanged();
    }

    public GestureListener listener;

    // rotation already applied, in degrees
    public float rotation = 0;
    // rotation of the gesture in progress, in degrees
    public float rotationDelta = 0;

    public GestureTracker(GestureListener gestureListener)
    {
        this.pointerCount = 0;

        this.listener = gestureListener;

        // -1 marks that no finger is tracked.
        this.firstPointerId = -1;
        this.secondPointerId = -1;
    }

}
