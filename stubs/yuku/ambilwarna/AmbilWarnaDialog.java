package yuku.ambilwarna;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

/**
 * Stands in for the AmbilWarna colour picker: a dialog with a grid of colour swatches, a preview
 * of the chosen colour, and OK / Cancel. OK tells the listener the chosen colour. Each swatch's
 * content description is its colour as "#RRGGBB". The views are built in code.
 */
public class AmbilWarnaDialog {

	/** Told of the chosen colour when OK is tapped. */
	public interface OnAmbilWarnaListener {
		void onOk(int color);
	}

	private static final int[] COLORS = {
			Color.BLACK, Color.WHITE, Color.GRAY, Color.RED,
			Color.rgb(0xFF, 0x80, 0x00), Color.YELLOW, Color.GREEN, Color.rgb(0x00, 0x80, 0x00),
			Color.CYAN, Color.BLUE, Color.rgb(0x80, 0x00, 0x80), Color.MAGENTA };

	/** The picker's dialog. */
	private final Dialog dialog;

	private int chosenColor = COLORS[0];

	public AmbilWarnaDialog(Context context, final OnAmbilWarnaListener listener) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);
		int swatchSize = (int) (48 * density);
		int gap = (int) (4 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);

		final View preview = new View(context);
		preview.setBackgroundColor(chosenColor);
		root.addView(preview, new LinearLayout.LayoutParams(4 * (swatchSize + 2 * gap), swatchSize));

		GridLayout grid = new GridLayout(context);
		grid.setColumnCount(4);
		grid.setPadding(0, pad / 2, 0, 0);
		for (final int color : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chosenColor = color;
					preview.setBackgroundColor(color);
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = swatchSize;
			params.height = swatchSize;
			params.setMargins(gap, gap, gap, gap);
			grid.addView(swatch, params);
		}
		root.addView(grid);

		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER);
		Button cancel = new Button(context);
		cancel.setAllCaps(false);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		buttonRow.addView(cancel);
		Button ok = new Button(context);
		ok.setAllCaps(false);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOk(chosenColor);
				dialog.dismiss();
			}
		});
		buttonRow.addView(ok);
		root.addView(buttonRow);

		dialog.setContentView(root);
	}

	/** Shows the picker. */
	public void show() {
		dialog.show();
	}
}
