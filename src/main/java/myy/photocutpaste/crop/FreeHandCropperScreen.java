/*
 * Hosts the freehand cropper: once the view is laid out it loads the shared crop bitmap, lets the
 * user switch between zoom and cut modes, and on cancel reloads the same bitmap. Apply trims the
 * view's result into the shared edit bitmap. When the ad config mode is 0, it passes that bitmap
 * to StickerStorage.saveBitmap and asks about erasing; yes opens the eraser screen, no offers a
 * vertical or horizontal background screen. Any other mode just closes. Images travel between
 * screens only through BitmapCache static fields.
 */
package myy.photocutpaste.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.TwoChoiceDialog;

import cross.christmas.photo.frame.AdConfig;
import cross.christmas.photo.frame.Backgroungchange_Main_horizontal;
import cross.christmas.photo.frame.Backgroungchange_Main_verical;
import cross.christmas.photo.frame.R;

import myy.photocutpaste.erase.EraseScreen;
import myy.photocutpaste.imageutil.ImageTrimmer;
import myy.photocutpaste.imageutil.StickerStorage;
import myy.photoeditorlab.data.cache.BitmapCache;

public class FreeHandCropperScreen extends Activity {
	Context context=this;
	private CropperView cropperView;
	private ImageView modeImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_free_hand_cropper_screen);

		cropperView = (CropperView) findViewById(R.id.cropperview);
		modeImage = (ImageView) findViewById(R.id.imageview_mode);

		// The image is loaded only once the view has been laid out; removing the listener first
		// stops loadImage from running again on every later layout pass.
		cropperView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						cropperView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						// Set image and mode menu to see
						cropperView.loadImage(BitmapCache.cropBitmap,
								findViewById(R.id.layout_apply_cancel),
								modeImage);
					}

				});
	}

	public void onClickMode(View v) {
		// The flag and the mode icon are flipped together so the icon keeps matching the active
		// mode.
		if (cropperView.zoomMode) {
			modeImage.setImageResource(R.drawable.llcutte);

			cropperView.setZoomMode(false);
		} else {
			modeImage.setImageResource(R.drawable.llzoom);

			cropperView.setZoomMode(true);
		}
	}

	public void onClickCancel(View v) {
		// Cancel restores the view from the unchanged crop bitmap, since only the erase path ever
		// overwrites it.
		cropperView.loadImage(BitmapCache.cropBitmap,
				findViewById(R.id.layout_apply_cancel), modeImage);
	}

	public void onClickApply(View v) {

		BitmapCache.editBitmap = (cropperView.getBitmap());
		// Only the trimmed result is kept; the untrimmed bitmap is replaced.
		BitmapCache.editBitmap = ImageTrimmer.trim(BitmapCache.editBitmap);
		
		
		
		if(AdConfig.getMode(context)==0){

			Bitmap b=BitmapCache.editBitmap;

			int m=BitmapCache.editBitmap.getWidth();
			int n=BitmapCache.editBitmap.getHeight();

			// The current time in milliseconds makes each saved name differ from earlier saves.
			StickerStorage.saveBitmap(b, "sticker"+System.currentTimeMillis());

			SweetAlertDialog	eraserDialog=new SweetAlertDialog(FreeHandCropperScreen.this, 3)
			.setTitleText("Want Eraser??")
			.setContentText("Would you like to Erase for more sharpness??")
			.setCancelText("No")
			.setConfirmText("Yes")
			.showCancelButton(false);



			eraserDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
				
				@Override
				public void onClick(SweetAlertDialog dialog) {
					Log.e("freecoperrasecan", "freecoperrasecan");
					dialog.dismiss();
					
					
					// Declining the eraser leads to an orientation choice, and this screen stays
					// open under the started activity.
					TwoChoiceDialog orientationDialog=new TwoChoiceDialog(FreeHandCropperScreen.this).setTitleText("Choose View Orientation")
	                        .setFirstChoiceText("Vertical")
	                        .setSecondChoiceText("Horizontal");

	                orientationDialog.setFirstChoiceClickListener(new TwoChoiceDialog.OnChoiceClickListener() {
						@Override
						public void onClick(TwoChoiceDialog dialog) {
							startActivity(new Intent(FreeHandCropperScreen.this, Backgroungchange_Main_verical.class));
							dialog.dismiss();
						}
					});

	                orientationDialog.setSecondChoiceClickListener(new TwoChoiceDialog.OnChoiceClickListener() {
						@Override
						public void onClick(TwoChoiceDialog dialog) {
							startActivity(new Intent(FreeHandCropperScreen.this, Backgroungchange_Main_horizontal.class));
							dialog.dismiss();
						}
					});
	                orientationDialog.show();
					
					
				}
			});
			eraserDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog p) {
					Log.e("freecoperraseyes", "freecoperraseyes");
					Intent erase = new Intent(FreeHandCropperScreen.this, EraseScreen.class);
					// The trimmed result replaces the source crop bitmap before the eraser starts,
					// and this screen then finishes, so back does not return here.
					BitmapCache.cropBitmap = BitmapCache.editBitmap;
					startActivity(erase);
					p.dismiss();
					finish();
				}
			});
			eraserDialog.show();


		}
		
		else{
			// In any other mode the edit bitmap is left set and the screen closes without starting
			// anything.
			Log.e("jkjk", "jkjk");
			finish();
		}

		
	}

}
