/*
 * A movable clip-art sticker for a photo frame: a RelativeLayout inflated from a layout that holds
 * the image plus delete, rotate and scale handles. Touching the view itself drags it by changing
 * its left and top margins in the parent RelativeLayout. The scale handle resizes its layout width
 * and height around its centre, and the rotate handle sets its rotation from the angle swept
 * around its centre. All three gestures share layoutParams and the dragOffset fields, and each
 * gives them its own meaning on ACTION_DOWN, so a MOVE is read against the DOWN of the same
 * listener. setFreeze stops the gestures and the delete button, and setColor tints the image.
 */
package cross.christmas.photo.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class ClipArtView extends RelativeLayout {

    ImageView deleteButton;
    ImageView rotateButton;
    ImageView scaleButton;
    ImageView contentImage;

    RelativeLayout container;
    RelativeLayout parentLayout;
    
    Context context;

    LayoutParams layoutParams;
    /**
     * Size and margins at the start of a scale gesture. Each MOVE computes from these rather than
     * from the previous step, so rounding does not build up.
     */
    int originalWidth;
    int originalHeight;
    int originalLeftMargin;
    int originalTopMargin;
    /**
     * Set on each ACTION_DOWN. For dragging it is the finger-to-margin offset, for scaling the raw
     * start point, and for rotating the start vector from the centre with y pointing up.
     */
    int dragOffsetX;
    int dragOffsetY;
    /**
     * Centre of this view in parent coordinates, captured when a rotation starts.
     */
    int pivotX;
    int pivotY;
    /**
     * Rotation in degrees at the start of a rotate gesture; the swept angle is added to it.
     */
    float startRotation;
    
    /**
     * When true, dragging, scaling, rotating and deleting are ignored, but touching the view still
     * shows the handles.
     */
    boolean frozen = false;

    /** This view's image, which getImageView, getOpacity and setColor act on. */
    public ImageView clipArtImage;
    
    float scale = 1;
    
    public LayoutInflater inflater;

    public ClipArtView(Context context) {
        super(context);

        this.context = context;
        container = this;
        dragOffsetX = 0;
        dragOffsetY = 0;
        pivotX = 0;
        pivotY = 0;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attached to this view, so the handles and image become its children and the findViewById
        // calls below find them.
        inflater.inflate(R.layout.zclipart, this, true);

        deleteButton = (ImageView) findViewById(R.id.del);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        scaleButton = (ImageView) findViewById(R.id.sacle);
        contentImage = (ImageView) findViewById(R.id.image);
        
        // Starts 400 by 400 pixels with zero margins; dragging then mutates this same params
        // object.
        layoutParams = new RelativeLayout.LayoutParams(400,400);
        container.setLayoutParams(layoutParams);

        clipArtImage = (ImageView) findViewById(R.id.clipart);
        // The tag holds the last colour passed to setColor, starting at 0.
        clipArtImage.setTag(0);

        container.setOnTouchListener(new OnTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
            {
	            @Override
	            public final boolean onDoubleTap(MotionEvent ev) {
	                return false;
	            }
            });
            public boolean onTouch(View view, MotionEvent event)
            {
            	// Any touch on the sticker shows its handles again, even when frozen; hideControls
            	// is what hides them.
            	deleteButton.setVisibility(View.VISIBLE);
            	rotateButton.setVisibility(View.VISIBLE);
        		scaleButton.setVisibility(View.VISIBLE);
        		contentImage.setVisibility(View.VISIBLE);
        		if(!frozen)
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
	                	container.invalidate();
	                    gestureDetector.onTouchEvent(event);
	                    container.bringToFront();
	                    container.performClick();
	                    // Distance from the finger to the view's left and top margins, so the view
	                    // keeps its grip point instead of jumping under the finger.
	                    dragOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
	                    dragOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                        
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
        				
        				parentLayout = (RelativeLayout) container.getParent();
        		        // A new left margin is accepted only while at least a third of the view
        		        // stays inside the parent horizontally, and the top margin is checked the
        		        // same way below. Example: a width of 400 in a 1080-wide parent allows
        		        // left margins strictly between -266 and 947. Outside that range the
        		        // coordinate just stops following the finger.
        		        if(x-dragOffsetX>-(container.getWidth()*2/3) && x-dragOffsetX<parentLayout.getWidth()-(container.getWidth()/3))
        		        	layoutParams.leftMargin = x - dragOffsetX;
        		        if(y-dragOffsetY>-(container.getHeight()*2/3) && y-dragOffsetY<parentLayout.getHeight()-(container.getHeight()/3))
        		        	layoutParams.topMargin = y - dragOffsetY;
        		        layoutParams.rightMargin = -9999999;
        		        layoutParams.bottomMargin = -9999999;
        		        // Setting the params again is what makes the parent lay the view out at
        		        // the new margins.
        		        container.setLayoutParams(layoutParams);
        		        break;
                    }
                    default:
                        break;
                }
                // Always consumes the event, so the parent never receives touches that land on the
                // sticker.
                return true;
            }
        });
        scaleButton.setOnTouchListener(new OnTouchListener() {
            
        	@SuppressLint("NewApi")
			public boolean onTouch(View view, MotionEvent event)
            {
	            // Returning frozen, which is true here, still consumes the touch, so nothing under
	            // the handle reacts.
	            if(frozen)
	            	return frozen;

        		int x = (int) event.getRawX();
        		int y = (int) event.getRawY();
        		// Read again on every event because the params may have been replaced since the
        		// last gesture.
        		layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                	container.invalidate();
                        dragOffsetX = x;
                        dragOffsetY = y;
                        originalWidth = container.getWidth();
                        originalHeight = container.getHeight();

                        int[] location = new int[2];
                        container.getLocationOnScreen(location);

                        originalLeftMargin = layoutParams.leftMargin;
                        originalTopMargin = layoutParams.topMargin;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
	                case MotionEvent.ACTION_MOVE:
		                // Angle of the drag from its start point, in screen degrees from 0 to 360.
		                // Combined with the view's rotation, it splits the drag into parts along
		                // the rotated axes.
		                float currentAngle = (float) Math.toDegrees(Math.atan2(y - dragOffsetY, x
		                                                                    - dragOffsetX));
		                if (currentAngle < 0) {
		                    currentAngle += 360;
		                }
		                int dx = x - dragOffsetX;
		                int dy = y - dragOffsetY;
		                // offsetX is the drag's part along the rotated x axis. With rotation 0 and
		                // a drag of (30, 40) it gives 50 × cos 53.1° = 30.
		                double distance = Math.sqrt(dx * dx + dy * dy)
		                                  * Math.cos(Math.toRadians(currentAngle
		                                                            - container.getRotation()));
		                int offsetX = (int) distance;
		
		                // offsetY is the drag's part along the rotated y axis. With rotation 0 and a
		                // drag of (30, 40) it gives 50 × sin 53.1° = 40.
		                double distance2 = Math.sqrt(dx * dx + dy * dy)
		                                   * Math.sin(Math.toRadians(currentAngle
		                                                             - container.getRotation()));
		                int offsetY = (int) distance2;
		
		                // Both sides grow by the offset, so the size changes by twice the drag: a
		                // drag of 30 on a 400-wide view gives 460.
		                int newWidth = originalWidth + offsetX * 2;
		                int newHeight = originalHeight + offsetY * 2;
		                // Each axis is checked on its own: a size of 150 or less is refused for
		                // that axis, while the other axis may still change.
		                if (newWidth > 150) {
		                    layoutParams.width = originalWidth + offsetX * 2;
		                    // Moving the margin back by the offset while the width grows by twice
		                    // that keeps the centre in place. Example: 400 wide at margin 100
		                    // becomes 460 wide at margin 70.
		                    layoutParams.leftMargin = originalLeftMargin - offsetX;
		                }
		                if (newHeight > 150) {
		                    layoutParams.height = originalHeight + offsetY * 2;
		                    layoutParams.topMargin = originalTopMargin - offsetY;
		                }
		                container.setLayoutParams(layoutParams);
		                // Fires any long-click listener on this view on every scale step.
		                container.performLongClick();
		                break;
		            default:
		                break;
                }
                return true;
            }
        });

        rotateButton.setOnTouchListener(new OnTouchListener() {
        	@SuppressLint("NewApi")
	        public boolean onTouch(View view, MotionEvent event) {
        		if(frozen)
        			return frozen;

                layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                // Coordinates below are made relative to the parent, matching the margins used to
                // find the centre.
                parentLayout = (RelativeLayout) getParent();
                
                int[] loc = new int[2];
                parentLayout.getLocationOnScreen(loc);

                int x = (int) event.getRawX() - loc[0];
                int y = (int) event.getRawY() - loc[1];
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    	container.invalidate();
                        startRotation = container.getRotation();
                        pivotX = layoutParams.leftMargin + getWidth() / 2;
                        pivotY = layoutParams.topMargin + getHeight() / 2;
                        // offset from the centre of this view to the point where the rotation started
                        dragOffsetX = x - pivotX;
                        // y is flipped so that up is positive, which gives ordinary math angles
                        // for atan2.
                        dragOffsetY = pivotY - y;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
	                case MotionEvent.ACTION_MOVE:
		                double rad1 = Math.atan2(dragOffsetY, dragOffsetX);
		                double deg1 = Math.toDegrees(rad1);
		                double rad2 = Math.atan2(pivotY - y, x - pivotX);
		                double deg2 = Math.toDegrees(rad2);
		                // Start angle minus current angle, so turning clockwise on screen gives a
		                // positive value, as View rotation expects. Example: starting right of
		                // centre (0°) with the finger now straight below (-90°) gives 90. The int
		                // cast drops fractions of a degree.
		                int angle = (int) (deg1 - deg2);
		                if(angle < 0) {
		                    angle += 360;
		                }
		                container.setRotation(
		                        (angle + startRotation) % 360);
		                break;
		            default:
		                break;
                }
                return true;
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
        	public void onClick(View view) {
                if (frozen)
                    return;
                parentLayout = (RelativeLayout) getParent();
                
                // Clicks the parent first, which runs any click listener it has, then removes the
                // sticker from it.
                parentLayout.performClick();
                parentLayout.removeView(container);
            }
        });
    }

    /**
     * Hides the handles and the view found as R.id.image, leaving clipArtImage as it is; the next
     * touch on the sticker shows them again.
     */
    public final void hideControls() {
        deleteButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        scaleButton.setVisibility(View.INVISIBLE);
        contentImage.setVisibility(View.INVISIBLE);
    }
    
    public final ImageView getImageView() {
        return clipArtImage;
    }

    @SuppressLint("NewApi")
	public final float getOpacity() {
        // Alpha of the image view, from 0 to 1.
        return clipArtImage.getAlpha();
    }

	/**
	 * Turns the image gray by averaging red, green and blue, then adds the chosen colour's
	 * channels as offsets, keeping alpha. With colour (255, 0, 0), every pixel's red goes to full
	 * while green and blue keep the gray level. The old filter is cleared first, the colour is
	 * stored in the tag, and any long-click listener is fired.
	 */
	public final void setColor(int color)
    {
	    clipArtImage.getDrawable().setColorFilter(null);
	    clipArtImage.getDrawable().setColorFilter(new ColorMatrixColorFilter(new float[]{
                 0.33f, 0.33f, 0.33f, 0.0f,  (float) Color.red(color),
                 0.33f, 0.33f, 0.33f, 0.0f,  (float) Color.green(color),
                 0.33f, 0.33f, 0.33f, 0.0f,  (float) Color.blue(color),
                 0.00f, 0.00f, 0.00f, 1.0f,  0.0f}));
		clipArtImage.setTag(color);
        container.performLongClick();
    }

    public final void setFreeze(boolean freeze) {
        frozen = freeze;
    }
}
