/*
 * Describes a circular magnifier of radius 150 that starts centered at (150, 150). It keeps
 * circlePath in step with its center for clipping and records the last touch point for the view to
 * magnify.
 */
package myy.photocutpaste.imageutil;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

public final class Loupe
{
    public Paint outlinePaint;
    public Path circlePath;

    public int centerX = 150; // position in which the loupe will be drawn
    public int centerY = 150;

    private int radius = 150; // size of the loupe
    public float touchX;
    public float touchY;

    /**
     * Flips the loupe to the corner away from the finger. Example: in a 1080x1920 view, a touch in
     * the upper half while the loupe is in the upper half moves the center to (930, 1770). When
     * the loupe is already in the other half, it stays.
     */
    public void reposition(int viewWidth, int viewHeight, float touchY)
    {
        if(touchY > viewHeight/2 && centerY > viewHeight/2)
        {
            // top-left corner
            centerX = radius;
            centerY = radius;
            circlePath.reset();
            circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        }
        else if(touchY < viewHeight/2 && centerY < viewHeight/2)
        {
            // opposite corner from startup
            centerX = viewWidth - radius;
            centerY = viewHeight - radius;
            circlePath.reset();
            circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        }
    }

    public void updateTouch(MotionEvent event)
    {
        touchX = event.getX();
        touchY = event.getY();
    }

    public Loupe()
    {
        circlePath = new Path();
        circlePath.addCircle(centerX, centerY, radius, Path.Direction.CW);
    }
}
