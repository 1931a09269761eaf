package myy.photocutpaste.crop.cropthirdparty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * CropImageCut's view: the photo, fitted, zoomed and panned by ZoomImageView, under a highlight
 * of a fixed aspect that one finger moves (inside it) or resizes (at its edges and corners)
 * within the photo. One finger outside the highlight pans, two fingers zoom.
 */
public class CropImageView extends ZoomImageView {
    private static final int NONE = 0, MOVE = 1, PAN = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32;

    /** The highlight in bitmap pixels, so zoom and pan keep it on the same part of the photo. */
    final RectF crop = new RectF();
    /** Width over height of the highlight. */
    float aspect = 1f;
    /** One of CropScreen's crop types (rectCrop, circleCrop, ...); null for a plain rectangle. */
    String shape;

    private int action = NONE;
    private float lastX, lastY;
    private final float touchSlop;
    private final Path path = new Path();
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        dimPaint.setColor(0x99000000);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.WHITE);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Never below the fitted size; zoomTo caps the top and re-centres.
                zoomTo(Math.max(1f, getScale() * detector.getScaleFactor()), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * Runs again from onLayout when the first call came before the view had a size. The
     * highlight starts centred at four fifths of the largest that fits the photo.
     */
    @Override
    public void setRotatedBitmap(RotatedBitmap rotated, boolean reset) {
        super.setRotatedBitmap(rotated, reset);
        Bitmap b = bitmapHolder.bitmap;
        if (getWidth() > 0 && b != null) {
            float w = Math.min(b.getWidth(), b.getHeight() * aspect) * 0.8f, h = w / aspect;
            crop.set((b.getWidth() - w) / 2, (b.getHeight() - h) / 2, (b.getWidth() + w) / 2, (b.getHeight() + h) / 2);
            invalidate();
        }
    }

    private RectF viewRect() {
        RectF r = new RectF(crop);
        getImageViewMatrix().mapRect(r);
        return r;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapHolder.bitmap == null || crop.isEmpty()) {
            return;
        }
        RectF r = viewRect();
        shapePath(path, shape, r);
        // The inverse fill darkens everything outside the shape.
        path.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(path, dimPaint);
        path.setFillType(Path.FillType.WINDING);
        canvas.drawPath(path, linePaint);
        canvas.drawRect(r, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (bitmapHolder.bitmap == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                action = hit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                if (action == PAN) {
                    translateAndRefresh(dx, dy);
                    centerImage();
                } else if (action != NONE) {
                    // View pixels to bitmap pixels.
                    float s = getImageViewMatrix().mapRadius(1f);
                    if (action == MOVE) {
                        moveBy(dx / s, dy / s);
                    } else {
                        growBy(dx / s, dy / s);
                    }
                }
                invalidate();
                break;
            default:
                // A second finger pinches, and a lifted finger ends the drag; the highlight stays.
                action = NONE;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /** The edges (LEFT, RIGHT, TOP, BOTTOM, or a corner's two) near the point, else MOVE or PAN. */
    private int hit(float x, float y) {
        RectF r = viewRect();
        boolean alongY = y > r.top - touchSlop && y < r.bottom + touchSlop;
        boolean alongX = x > r.left - touchSlop && x < r.right + touchSlop;
        int edges = 0;
        if (alongY && Math.abs(x - r.left) < touchSlop) {
            edges |= LEFT;
        } else if (alongY && Math.abs(x - r.right) < touchSlop) {
            edges |= RIGHT;
        }
        if (alongX && Math.abs(y - r.top) < touchSlop) {
            edges |= TOP;
        } else if (alongX && Math.abs(y - r.bottom) < touchSlop) {
            edges |= BOTTOM;
        }
        if (edges != 0) {
            return edges;
        }
        return r.contains(x, y) ? MOVE : PAN;
    }

    private void moveBy(float dx, float dy) {
        Bitmap b = bitmapHolder.bitmap;
        dx = Math.max(-crop.left, Math.min(b.getWidth() - crop.right, dx));
        dy = Math.max(-crop.top, Math.min(b.getHeight() - crop.bottom, dy));
        crop.offset(dx, dy);
    }

    /**
     * The held edge follows the finger and the opposite edge stays (the centre line stays on an
     * axis with no held edge). The aspect ties the sizes: the larger pull of the two axes wins.
     * The size is kept between a tenth of the largest highlight and what the photo has room for.
     */
    private void growBy(float dx, float dy) {
        Bitmap b = bitmapHolder.bitmap;
        boolean left = (action & LEFT) != 0, right = (action & RIGHT) != 0;
        boolean top = (action & TOP) != 0, bottom = (action & BOTTOM) != 0;
        float dw = left ? -dx : right ? dx : 0;
        float dh = top ? -dy : bottom ? dy : 0;
        if (Math.abs(dh * aspect) > Math.abs(dw)) {
            dw = dh * aspect;
        }
        float ax = left ? crop.right : right ? crop.left : crop.centerX();
        float ay = top ? crop.bottom : bottom ? crop.top : crop.centerY();
        float roomW = left ? ax : right ? b.getWidth() - ax : 2 * Math.min(ax, b.getWidth() - ax);
        float roomH = top ? ay : bottom ? b.getHeight() - ay : 2 * Math.min(ay, b.getHeight() - ay);
        float max = Math.min(roomW, roomH * aspect);
        float min = Math.min(max, Math.min(b.getWidth(), b.getHeight() * aspect) / 10);
        float w = Math.max(min, Math.min(max, crop.width() + dw)), h = w / aspect;
        float l = left ? ax - w : right ? ax : ax - w / 2;
        float t = top ? ay - h : bottom ? ay : ay - h / 2;
        crop.set(l, t, l + w, t + h);
    }

    /**
     * The outline of a crop type inside r: circle (oval), triangle (apex at the top centre),
     * five-pointed star, heart; a rectangle for rectCrop, squareCrop and anything else.
     */
    static void shapePath(Path p, String shape, RectF r) {
        p.reset();
        float w = r.width(), h = r.height(), cx = r.centerX();
        if ("circleCrop".equals(shape)) {
            p.addOval(r, Path.Direction.CW);
        } else if ("triangleCrop".equals(shape)) {
            p.moveTo(cx, r.top);
            p.lineTo(r.right, r.bottom);
            p.lineTo(r.left, r.bottom);
            p.close();
        } else if ("starCrop".equals(shape)) {
            // Ten corners alternating outer and inner radius, the top point first; shifted down
            // so the points' top and bottom are equally far from the box.
            float outer = Math.min(w, h) / 2, inner = outer * 0.38f;
            float cy = r.centerY() + outer * (1 - (float) Math.cos(Math.PI / 5)) / 2;
            for (int i = 0; i < 10; i++) {
                double angle = Math.PI * i / 5 - Math.PI / 2;
                float radius = i % 2 == 0 ? outer : inner;
                float x = cx + radius * (float) Math.cos(angle), y = cy + radius * (float) Math.sin(angle);
                if (i == 0) {
                    p.moveTo(x, y);
                } else {
                    p.lineTo(x, y);
                }
            }
            p.close();
        } else if ("heartCrop".equals(shape)) {
            // Two lobes meeting at the top centre dip, sides curving down to the bottom tip.
            float l = r.left, t = r.top;
            p.moveTo(cx, t + h * 0.3f);
            p.cubicTo(cx, t + h * 0.05f, l, t, l, t + h * 0.3f);
            p.cubicTo(l, t + h * 0.6f, l + w * 0.4f, t + h * 0.75f, cx, r.bottom);
            p.cubicTo(l + w * 0.6f, t + h * 0.75f, r.right, t + h * 0.6f, r.right, t + h * 0.3f);
            p.cubicTo(r.right, t, cx, t + h * 0.05f, cx, t + h * 0.3f);
            p.close();
        } else {
            p.addRect(r, Path.Direction.CW);
        }
    }
}
