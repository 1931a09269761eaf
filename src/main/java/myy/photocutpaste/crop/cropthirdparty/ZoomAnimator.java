/*
 * Animates a zoom by re-posting itself to the view's handler, stepping the scale linearly with
 * elapsed time until 300 ms have passed.
 */
package myy.photocutpaste.crop.cropthirdparty;

final class ZoomAnimator implements Runnable {

    final float duration;
    final long startTime;
    final float startScale;
    final float increment;
    final float centerX;
    final float centerY;
    final ZoomImageView zoomImageView;

    ZoomAnimator(ZoomImageView zoomImageView, long startTime, float oldScale, float incrementPerMs, float centerX, float centerY) {
        this.zoomImageView = zoomImageView;
        duration = 300F;
        this.startTime = startTime;
        startScale = oldScale;
        increment = incrementPerMs;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void run() {
        float t = Math.min(duration, System.currentTimeMillis() - startTime);
        // Example: from scale 1 toward 2 the increment is 1/300 per ms, so at 150 ms the scale is
        // 1.5 and from 300 ms on it is 2; zoomTo still caps it at maxScale.
        float deltaScale = startScale + increment * t;
        zoomImageView.zoomTo(deltaScale, centerX, centerY);
        if (t < duration) {
            zoomImageView.handler.post(this);
        }
    }
}
