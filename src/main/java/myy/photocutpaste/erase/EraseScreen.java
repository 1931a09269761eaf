/*
 * Screen where the user erases parts of a photo in a PhotoEraserView. A seek bar sets the stroke
 * width, and undo and redo move paths between the view's drawn and undone lists. Apply trims the
 * result into a shared static cache. Then, depending on the ad configuration mode, it either asks
 * for a vertical or horizontal background screen or simply closes.
 */
package myy.photocutpaste.erase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import cn.pedant.SweetAlert.TwoChoiceDialog;

import cross.christmas.photo.frame.AdConfig;
import cross.christmas.photo.frame.Backgroungchange_Main_horizontal;
import cross.christmas.photo.frame.Backgroungchange_Main_verical;
import cross.christmas.photo.frame.R;

import java.util.ArrayList;

import myy.photocutpaste.imageutil.ImageTrimmer;
import myy.photoeditorlab.data.cache.BitmapCache;

/*
 * Photo eraser screen
 */
public class EraseScreen extends Activity implements SeekBar.OnSeekBarChangeListener{
	
	private PhotoEraserView eraserView;
	private SeekBar strokeSeekBar;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_erase_screen);
		eraserView = (PhotoEraserView) findViewById(R.id.photo_eraser_view);
		eraserView.setTopBarView(findViewById(R.id.layout_topbar));
		strokeSeekBar = (SeekBar) findViewById(R.id.seekbar_erase_stroke);
		// The listener is attached before setProgress, so the starting value of 10 already reaches
		// the eraser view; the range is 0 to 50.
		strokeSeekBar.setOnSeekBarChangeListener(this);
		strokeSeekBar.setMax(50);
		strokeSeekBar.setProgress(10);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		eraserView.setStrokeWidth(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * The handlers are public and take a View, which is the signature Android's layout onClick
	 * attribute calls.
	 */
	public void onClickCancel(View v) {
		finish();
	}

	public void onClickUndo(View v) {
		// move the last drawn path to the undone list
		if (eraserView.undonePaths == null) {
			eraserView.undonePaths = new ArrayList<>();
		}
		// Either list may be null, so each is created on demand. With nothing to undo, nothing
		// moves but the view is still redrawn. Example: paths [A, B] become [A] with undone [B],
		// and redo restores [A, B].
		if (eraserView.paths != null && eraserView.paths.size() > 0) {
			eraserView.undonePaths.add(eraserView.paths.get(eraserView.paths.size() - 1));
			eraserView.paths.remove(eraserView.paths.size() - 1);
		}
		eraserView.invalidate();
	}

	public void onClickRedo(View v) {
		// move the last undone path back to the drawn list
		if (eraserView.paths == null) {
			eraserView.paths = new ArrayList<>();
		}
		if (eraserView.undonePaths != null && eraserView.undonePaths.size() > 0) {
			eraserView.paths.add(eraserView.undonePaths.get(eraserView.undonePaths.size() - 1));
			eraserView.undonePaths.remove(eraserView.undonePaths.size() - 1);
		}
		eraserView.invalidate();
	}

	public void onClickHelp(View v) {
		startActivity(new Intent(this, EraseHelp.class));
	}

	public void onClickApply(View v) {

		// pass the resulting bitmap created by eraserView to next screen
		BitmapCache.editBitmap = ImageTrimmer.trim(eraserView.getBitmap());

		// By this point the trimmed bitmap is already in the static cache, whichever branch runs.
		// Mode 0 offers an orientation choice; any other mode finishes this screen.
		if (AdConfig.getMode(context) == 0) {
			TwoChoiceDialog pDialog = new TwoChoiceDialog(
					EraseScreen.this).setTitleText(
					"Choose View Orientation")
					.setFirstChoiceText("Vertical").setSecondChoiceText(
							"Horizontal");

			pDialog.setFirstChoiceClickListener(new TwoChoiceDialog.OnChoiceClickListener() {
				@Override
				public void onClick(TwoChoiceDialog dialog) {
					// The chosen screen starts before the dialog closes, and this screen is not
					// finished, so it stays in the back stack.
					Intent intent = new Intent(
							EraseScreen.this,
							Backgroungchange_Main_verical.class);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			pDialog.setSecondChoiceClickListener(new TwoChoiceDialog.OnChoiceClickListener() {
				@Override
				public void onClick(TwoChoiceDialog dialog) {
					Intent intent = new Intent(
							EraseScreen.this,
							Backgroungchange_Main_horizontal.class);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			pDialog.show();
		}else{
			finish();
		}
	}

}
