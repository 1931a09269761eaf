/*
 * Shows a bitmap that the user can pan, pinch-zoom and twist with two fingers, and over which they
 * trace a free-hand outline to cut out. loadImage must run first, after layout, because it builds
 * the loupe, the stroke paint and both gesture trackers that onDraw and onTouchEvent use. While
 * zoomMode is off, touches extend cropPath in screen coordinates, and lifting the finger closes
 * the path and asks for confirmation. While zoomMode is on, the pinch and rotation trackers
 * collect the gesture and report through onStateChanged and onRotationChanged, which copy the
 * values into scale and rotationAngle. onDraw, containsPoint and getCalculatedPath all use the
 * same offset, scale and rotation about the view center, so they must change together.
 */
package myy.photocutpaste.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Calendar;

import myy.photocutpaste.gesture.GestureTracker;
import myy.photocutpaste.imageutil.Loupe;

@SuppressLint("NewApi")
public class CropperView extends View implements GestureTracker.GestureListener, CropState.StateListener 
{
	/**
	 * Outline being traced, in screen coordinates. It stays non-null from the first on-image press
	 * until the dialog is answered, and that blocks a new outline from starting.
	 */
	private Path cropPath;

	private Bitmap bitmap;
	/**
	 * bitmapRect is the source area of the bitmap, and viewRect is where it is drawn in
	 * untransformed view coordinates; containsPoint tests touches against viewRect.
	 */
	private Rect bitmapRect;
	private Rect viewRect;
	private Paint strokePaint;
	private Loupe loupe;
	private ImageView previewImage;
	private View sourceView;


	/**
	 * Last pointer position for panning. Each move adds the difference to offsetX and offsetY and
	 * then moves this point.
	 */
	private int dragStartX, dragStartY;
	private int offsetX, offsetY;
	private boolean dragging = false;
	private float scale;
	private float rotationAngle;
	/**
	 * Cleared after a confirmed crop, so tracing stays off until loadImage is called again.
	 */
	private boolean cropEnabled = true;

	/**
	 * Start point of the outline, used to close the path on release.
	 */
	private float lastX, lastY;

	public CropperView( Context context )
	{
		super( context );
		scale = 1.0f;
	}

	public CropperView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		scale = 1.0f;
	}

	public CropperView( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		scale = 1.0f;
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		canvas.save();
		canvas.translate( offsetX, offsetY );
		// Pan, then scale and rotate about the view center; containsPoint undoes these in reverse
		// order.
		canvas.scale( scale, scale, this.getWidth() / 2, this.getHeight() / 2 );
		canvas.rotate( rotationAngle, this.getWidth() / 2, this.getHeight() / 2 );
		if ( bitmap != null )
		{
			canvas.drawBitmap( bitmap, bitmapRect, viewRect, null );
		}
		canvas.restore();

		// The outline is drawn after restore, untransformed, because its points were recorded in
		// screen coordinates.
		if ( cropPath != null )
		{
			canvas.drawPath( cropPath, strokePaint );
			loupe.reposition( canvas.getWidth(), canvas.getHeight(), loupe.touchY );
			canvas.save();
			canvas.clipPath( loupe.circlePath );
			// Shifts the image so the touched point lands on the loupe center. At scale 1 the
			// loupe magnifies 3 times; at scale 2 the factor 3/scale gives 1.5.
			canvas.translate( offsetX + ( loupe.centerX - loupe.touchX ), offsetY + ( loupe.centerY - loupe.touchY ) );
			canvas.scale( 3f * ( 1 / scale ), 3f * ( 1 / scale ), loupe.touchX, loupe.touchY );							
			// Draws the bitmap without the rotation, then the outline under the same magnifying
			// transform in the loupe's paint.
			canvas.drawBitmap( bitmap, null, viewRect, null );		
			canvas.drawPath( cropPath, loupe.outlinePaint );
			canvas.restore();
		} 

		super.onDraw( canvas );
	}

	/**
	 * Installs a new bitmap and clears any outline: shows target, hides source, recycles the
	 * previous bitmap, and fits the new one centered. It reads getWidth and getHeight, so the view
	 * must already be laid out.
	 */
	public final void loadImage( Bitmap bitmap2, View source, ImageView target )
	{	
		previewImage = target;
		previewImage.setVisibility( VISIBLE );
		sourceView = source;
		sourceView.setVisibility( GONE );
		loupe = new Loupe();

		strokePaint = new Paint();		
		strokePaint.setColor( Color.parseColor( "#fd6481" ) );		
		strokePaint.setStyle( Style.STROKE );
		strokePaint.setStrokeWidth( 4.0f );
		strokePaint.setPathEffect( new DashPathEffect( new float[] { 10, 15 }, 0 ) );
		// The loupe shares the dashed stroke paint, so its outline matches the main one.
		loupe.outlinePaint = strokePaint;

		if(bitmap != null)
		{
			bitmap.recycle();
		}
		bitmap = bitmap2;
		bitmapRect = new Rect( 0, 0, bitmap2.getWidth(), bitmap2.getHeight() );
		viewRect = new Rect( 0, 0, bitmap2.getWidth(), bitmap2.getHeight() );
		viewRect.set( ( this.getWidth() - viewRect.width() ) / 2, ( this.getHeight() - viewRect.height() ) / 2, ( this.getWidth() + viewRect.width() ) / 2, ( this.getHeight() + viewRect.height() ) / 2 );

		Rect src = bitmapRect;
		int dstWidth = getWidth();
		int dstHeight = getHeight();

		Rect dst = new Rect();
		// Shrinks to fit, keeping the aspect ratio, when the bitmap is at least as wide or as tall
		// as the view. Example: a 2000x1000 bitmap in a 1080x1920 view has ratio 2, above 0.5625,
		// so it becomes 1080x540 and is offset to (0, 690).
		if ( dstWidth <= src.width() || dstHeight <= src.height() )
		{
			float bitmapRatio = (float)src.width() / (float)src.height();
			if ( bitmapRatio > (float)dstWidth / (float)dstHeight )
			{
				dst = new Rect( 0, 0, dstWidth, (int)( dstWidth / bitmapRatio ) );
			}
			else
			{
				dst = new Rect( 0, 0, (int)( dstHeight * bitmapRatio ), dstHeight );
			}
		}
		else
		{
			// A bitmap smaller than the view in both directions keeps its own size and is only
			// centered.
			dst.set( src.left, src.top, src.right, src.bottom );
		}
		dst.offsetTo( ( dstWidth - dst.width() ) / 2, ( dstHeight - dst.height() ) / 2 );

		viewRect = dst;
		cropPath = null;

		cropEnabled = true;
		// Fresh trackers start with no pointers down and no gesture in progress.
		zoomTracker = new CropState( this );
		transformTracker = new GestureTracker( this );
		this.invalidate();
	}

	/**
	 * When true, touches pan, pinch-zoom and rotate; when false they trace the crop outline.
	 */
	boolean zoomMode = false;

	public void setZoomMode( boolean b )
	{
		zoomMode = b;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		try{
						
			if ( !zoomMode && cropEnabled )
			{
				loupe.updateTouch( event );

				switch ( event.getAction() )
				{
				case MotionEvent.ACTION_DOWN:
					// A new outline starts only when none is pending and the press lands on the
					// image, tested through the inverse view transform.
					if ( cropPath == null )
					{
						cropPath = null;
						if ( this.containsPoint( (int)event.getX(), (int)event.getY() ) )
						{
							cropPath = new Path();
							cropPath.moveTo( event.getX(), event.getY() );
							lastX = event.getX();
							lastY = event.getY();
						}	
					}		
					break;
				case MotionEvent.ACTION_MOVE:
					// Points off the image are skipped, so the outline jumps straight to the next
					// point that is on it.
					if ( this.containsPoint( (int)event.getX(), (int)event.getY() ) )
					{
						if ( cropPath != null )
						{
							cropPath.lineTo( event.getX(), event.getY() );
						}
					} 	 
					break;		
				case MotionEvent.ACTION_UP:
					// Release closes the outline back to its start, first adding the release point
					// if the finger left the image. Either way the user is asked to confirm.
					if ( this.containsPoint( (int)event.getX(), (int)event.getY() ) && cropPath != null )
					{
						cropPath.lineTo( lastX, lastY );
						showConfirmDialog();
					}
					else if ( cropPath != null )
					{
						cropPath.lineTo( event.getX(), event.getY() );
						cropPath.lineTo( lastX, lastY );
						showConfirmDialog();
					}
					break;
				default:
					break;
				}	
			}

			if (zoomMode)
			{
				// pinch zoom
				CropState zoom = zoomTracker;
				zoom.pointerCount = event.getPointerCount();
				switch ( event.getActionMasked() )
				{
				case MotionEvent.ACTION_DOWN:
					zoom.firstPointerId = event.getPointerId( event.getActionIndex() );
					break;
				case MotionEvent.ACTION_UP:
					zoom.firstPointerId = -1;
					zoom.lastDistance = 0;
					zoom.currentDistance = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					// Needs both pointer ids and two fingers. After ACTION_POINTER_UP the second
					// id is -1, so the zeroed lastDistance is not used as a divisor.
					if ( zoom.firstPointerId != -1 && zoom.secondPointerId != -1 && zoom.pointerCount > 1 )
					{
						zoom.currentDistance = (float)Math.sqrt( Math.pow( Math.abs( event.getX( event.findPointerIndex( zoom.firstPointerId ) )
								- event.getX( event.findPointerIndex( zoom.secondPointerId ) ) ), 2 )
								+ Math.pow( Math.abs( event.getY( event.findPointerIndex( zoom.firstPointerId ) )
								- event.getY( event.findPointerIndex( zoom.secondPointerId ) ) ), 2 ) );
						// scaleX changes by the ratio of finger spacings minus one. Example: a
						// spacing going from 200 to 250 gives step 1.25 and adds 0.25; going back
						// from 250 to 200 subtracts 0.25.
						if ( zoom.lastDistance < zoom.currentDistance )
						{
							zoom.scaleStep = zoom.currentDistance / zoom.lastDistance;
							zoom.scaleX += zoom.scaleStep - 1;
							zoom.lastDistance = zoom.currentDistance;
						}
						else if ( zoom.lastDistance > zoom.currentDistance )
						{
							zoom.scaleStep = zoom.lastDistance / zoom.currentDistance;
							zoom.scaleX -= zoom.scaleStep - 1;
							zoom.lastDistance = zoom.currentDistance;
						}
						// never go below the minimum scale
						zoom.scaleX = zoom.scaleX >= zoom.minScale ? zoom.scaleX : zoom.minScale;
						if ( zoom.listener != null )
						{
							zoom.listener.onStateChanged( zoom );
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					zoom.secondPointerId = event.getPointerId( event.getActionIndex() );
					zoom.firstX = event.getX( event.findPointerIndex( zoom.firstPointerId ) );
					zoom.firstY = event.getY( event.findPointerIndex( zoom.firstPointerId ) );
					zoom.secondX = event.getX( event.findPointerIndex( zoom.secondPointerId ) );
					zoom.secondY = event.getY( event.findPointerIndex( zoom.secondPointerId ) );
					// Both spacings start at the fingers' initial spacing, so the first move
					// compares against where the pinch began.
					zoom.currentDistance = (float)Math.sqrt( Math.pow( Math.abs( zoom.firstX - zoom.secondX ), 2 ) + Math.pow( Math.abs( zoom.firstY - zoom.secondY ), 2 ) );
					zoom.lastDistance = (float)Math.sqrt( Math.pow( Math.abs( zoom.firstX - zoom.secondX ), 2 ) + Math.pow( Math.abs( zoom.firstY - zoom.secondY ), 2 ) );
					break;
				case MotionEvent.ACTION_POINTER_UP:
					zoom.secondPointerId = -1;
					zoom.lastDistance = 0;
					zoom.currentDistance = 0;
					break;
				default:
					break;
				}

				// two finger rotation
				GestureTracker tracker = transformTracker;
				tracker.pointerCount = event.getPointerCount();
				switch ( event.getActionMasked() )
				{
				case MotionEvent.ACTION_DOWN:
					tracker.firstPointerId = event.getPointerId( event.getActionIndex() );
					break;
				case MotionEvent.ACTION_UP:
					// Lifting the last finger folds the in-progress delta into the applied
					// rotation.
					tracker.rotation += tracker.rotationDelta;
					tracker.rotationDelta = 0;
					tracker.firstPointerId = -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if ( tracker.firstPointerId != -1 && tracker.secondPointerId != -1 && tracker.pointerCount > 1 )
					{
						float x = event.getX( event.findPointerIndex( tracker.secondPointerId ) );
						float y = event.getY( event.findPointerIndex( tracker.secondPointerId ) );
						float x1 = event.getX( event.findPointerIndex( tracker.firstPointerId ) );
						float y1 = event.getY( event.findPointerIndex( tracker.firstPointerId ) );
						// Angle between the current first-to-second finger line and the line when
						// the second finger went down, in degrees, folded into -180 to 180.
						// Example: a base line along +x and a current line pointing straight down
						// the screen give 90, and a raw 270 becomes -90.
						float angle = (float)Math.toDegrees( (float)Math.atan2( y - y1, x - x1 )
								- (float)Math.atan2( tracker.secondY - tracker.firstY, tracker.secondX - tracker.firstX ) ) % 360.0f;
						if ( angle < -180.0f )
						{
							angle += 360.0f;
						}
						tracker.rotationDelta = angle > 180.0f ? angle - 360.0f : angle;
						if ( tracker.listener != null )
						{
							tracker.listener.onRotationChanged();
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					tracker.secondPointerId = event.getPointerId( event.getActionIndex() );
					// Records the base line for the rotation measurement.
					tracker.firstX = event.getX( event.findPointerIndex( tracker.firstPointerId ) );
					tracker.firstY = event.getY( event.findPointerIndex( tracker.firstPointerId ) );
					tracker.secondX = event.getX( event.findPointerIndex( tracker.secondPointerId ) );
					tracker.secondY = event.getY( event.findPointerIndex( tracker.secondPointerId ) );
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// As on ACTION_UP, the delta is folded in, since a new second finger starts a
					// new base.
					tracker.rotation += tracker.rotationDelta;
					tracker.rotationDelta = 0;
					tracker.secondPointerId = -1;
					break;
				default:
					break;
				}

				// Panning uses the unmasked action, so second-finger down and up events fall to
				// default. The pinch and rotation handlers run first, and onStateChanged and
				// onRotationChanged clear dragging, so a two-finger move stops panning until the
				// next ACTION_DOWN.
				switch ( event.getAction() )
				{
				case MotionEvent.ACTION_DOWN:
					dragStartX = (int)event.getX();
					dragStartY = (int)event.getY();
					dragging = true;
					break;			
				case MotionEvent.ACTION_UP:
					dragStartX = dragStartY = 0;
					break;		
				case MotionEvent.ACTION_MOVE:
					if ( dragging )
					{
						// The start point is reset after each move, so the offset accumulates
						// per-event differences; moving from x 100 to 130 adds 30.
						offsetX += event.getX() - dragStartX;
						offsetY += event.getY() - dragStartY;
					}
					dragStartX = (int)event.getX();
					dragStartY = (int)event.getY();					
					break;	
				default:
					break;
				}						
			}
			// Redraws after every event; returning true keeps the view receiving the rest of the
			// gesture.
			invalidate();
		}
		catch (Exception e) {
		}
		return true;
	}

	/**
	 * Reused for each hit test, so touches do not allocate a new matrix.
	 */
	private Matrix touchMatrix = new Matrix();

	/**
	 * Maps a screen point back through the inverse of onDraw's transform, undoing pan, then scale,
	 * then rotation about the center, and tests the result against viewRect. Example: with offset
	 * (100, 0), scale 1 and no rotation, a touch at (150, 50) is tested as (50, 50).
	 */
	private boolean containsPoint( int x, int y )
	{
		touchMatrix.reset();
		touchMatrix.postTranslate( -offsetX, -offsetY );		
		touchMatrix.postScale( 1/scale, 1/scale, this.getWidth() / 2, this.getHeight() / 2 );		
		touchMatrix.postRotate( 360 - rotationAngle, this.getWidth() / 2, this.getHeight() / 2 );		
		float[] p = { x, y };
		touchMatrix.mapPoints( p );

		Rect r = viewRect;		
		return r.contains( (int)p[0], (int)p[1] );
	}

	/**
	 * Asks the user to accept the traced outline. No discards it, and Yes cuts the image to the
	 * outline and makes the cut the view's new bitmap.
	 */
	private void showConfirmDialog() {
		Context context = getContext();

		Calendar c = Calendar.getInstance();
		StringBuilder builder = new StringBuilder();
		builder.append(c.get(Calendar.YEAR))
		.append("-")
		.append(c.get(Calendar.MONTH))
		.append("-")
		.append(c.get(Calendar.DAY_OF_MONTH))
		.append("-")
		.append(c.get(Calendar.HOUR_OF_DAY))
		.append("-")
		.append(c.get(Calendar.MINUTE))
		.append("-").append(c.get(Calendar.SECOND));
		SweetAlertDialog pDialog = new SweetAlertDialog(context, 3)
				.setTitleText("Do you want to crop?")
				.setContentText("This Cut is Okk??")
				.setCancelText("No")
				.setConfirmText("Yes")
				.showCancelButton(false);

		pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Dropping the outline lets the next press start a new one.
				cropPath = null;
				sweetAlertDialog.dismiss();
			}
		});
		pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				// Moves the outline into the untransformed coordinates used by viewRect before
				// clipping.
				cropPath = getCalculatedPath();		
				// A view-sized bitmap holds the image clipped to the outline, with everything
				// outside left transparent.
				Bitmap clipped = Bitmap.createBitmap(CropperView.this.getWidth(), CropperView.this.getHeight(), Config.ARGB_8888 );
				Canvas canvas = new Canvas(clipped);
				canvas.clipPath( cropPath );		
				canvas.drawBitmap( bitmap, bitmapRect, viewRect, null );

				Bitmap customGradient = bitmap;				

				/** clip rectangle and path */
				Rect dstRect2 = viewRect;
				Rect srcRect2 = bitmapRect;				
				Bitmap tempCanvasBitmap2 = Bitmap.createBitmap(clipped.getWidth(), clipped.getHeight(), Config.ARGB_8888);
				Canvas c;
				c = new Canvas(tempCanvasBitmap2);

				/** clear all color for RGB & Alpha */
				c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);		
				
				/**make blur image*/		
				Paint paint = new Paint();
				BlurMaskFilter blurFilter = new BlurMaskFilter(10, Blur.NORMAL);
				paint.setMaskFilter(blurFilter);				
				int[] offset = new int[2];
				// extractAlpha with a blur paint gives a softened mask of the cut shape, and
				// offset receives the shift at which the wider, blurred mask must be drawn.
				Bitmap alpha = clipped.extractAlpha(paint, offset);				
				Paint alphaPaintColor = new Paint();
				alphaPaintColor.setAntiAlias(true);
				alphaPaintColor.setColor(Color.argb(255, 255, 0, 255));				
				c.save();
				c.clipRect(dstRect2);	
				// The mask is painted opaque inside viewRect, giving an alpha shape slightly wider
				// and softer than the hard clip.
				c.drawBitmap(alpha, offset[0], offset[1], alphaPaintColor);

				int w = alpha.getWidth();
				int h = alpha.getHeight();
				int w1 = alpha.getWidth();
				int w2 = alpha.getWidth();
				
				/** recycle and null of blur image*/
				if (alpha != null && !alpha.isRecycled()) {
					alpha.recycle();
					alpha = null;
					System.gc();
				}					

				Paint masking = new Paint();				
				masking.setXfermode(new PorterDuffXfermode(Mode.SRC_ATOP));				
				Paint second = new Paint();
				second.setStyle(Style.FILL);
				second.setColor(Color.argb(255, 255, 0, 255));					
				second.setAlpha(255);		
				// SRC_ATOP draws the original image only where the mask already has alpha, so the
				// cut gets soft edges.
				c.drawBitmap(customGradient, srcRect2, dstRect2, masking);							

				// The result is view-sized, so the centered viewRect covers the whole view, for
				// example (0, 0, 1080, 1920) in a 1080x1920 view.
				bitmap = tempCanvasBitmap2;
				bitmapRect = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
				viewRect = new Rect( 0, 0, bitmap.getWidth(), bitmap.getHeight() );
				viewRect.set( ( CropperView.this.getWidth() - viewRect.width() ) / 2, ( CropperView.this.getHeight() - viewRect.height() ) / 2, ( CropperView.this.getWidth() + viewRect.width() ) / 2, ( CropperView.this.getHeight() + viewRect.height() ) / 2 );						

				cropPath = null;
				sourceView.setVisibility( VISIBLE );
				previewImage.setVisibility( INVISIBLE );
				// Resets pan, zoom and rotation, including the trackers' stored values, so the cut
				// shows upright at scale 1.
				cropEnabled = false;
				scale = 1f;
				rotationAngle = 0;
				offsetX = offsetY = 0;
				zoomTracker.scaleX = 1f;
				transformTracker.rotation = 0;		
				invalidate();
				sweetAlertDialog.dismiss();
			}
		});
		pDialog.show();
	}

/**
 * Applies the same inverse view transform as containsPoint to cropPath in place, and returns that
 * same object.
 */
private Path getCalculatedPath()
{
	Matrix matrix = new Matrix();
	matrix.postTranslate( -offsetX, -offsetY );		
	matrix.postScale( 1/scale, 1/scale, this.getWidth() / 2, this.getHeight() / 2 );		
	matrix.postRotate( 360 - rotationAngle, this.getWidth() / 2, this.getHeight() / 2 );	
	cropPath.transform( matrix );
	return cropPath;
}

/**
 * After a confirmed crop, this is the view-sized cut-out with transparent surroundings.
 */
public Bitmap getBitmap()
{
	return bitmap;
}

private GestureTracker transformTracker;
private CropState zoomTracker;

/**
 * Takes the zoom from the pinch tracker and stops any pan in progress.
 */
@Override
public void onStateChanged( CropState zoomState )
{
	scale = zoomState.scaleX;
	dragging = false;
}

@Override
public void onRotationChanged()
{
	rotationAngle = ( transformTracker.rotation + transformTracker.rotationDelta );
	dragging = false;
}
}
