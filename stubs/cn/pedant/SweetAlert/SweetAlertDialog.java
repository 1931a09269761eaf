package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

/**
 * Stands in for the SweetAlert library's alert dialog: a title, a content text, a cancel and a
 * confirm button, and a plain coloured shape for the type (1 error, 2 success, 3 warning,
 * 5 progress, 6 the unlock prompt; other types show no shape). The views are built in code.
 */
public class SweetAlertDialog extends Dialog {

	/** Told of a tap on a button, with the dialog. */
	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	/** Cancel button's listener; null dismisses the dialog. */
	private OnSweetClickListener cancelListener;
	/** Confirm button's listener; null dismisses the dialog. */
	private OnSweetClickListener confirmListener;

	private final View typeShape;
	private final TextView titleView;
	private final TextView contentView;
	private final LinearLayout buttonRow;
	private final Button cancelButton;
	private final Button confirmButton;
	private boolean showCancel;
	private boolean cancelTextSet;
	private boolean built;

	public SweetAlertDialog(Context context) {
		this(context, 0);
	}

	public SweetAlertDialog(Context context, int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);
		LinearLayout root = column(context, pad);

		typeShape = new View(context);
		int shapeSize = (int) (56 * density);
		root.addView(typeShape, new LinearLayout.LayoutParams(shapeSize, shapeSize));

		titleView = addText(root, 20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setPadding(0, pad / 2, 0, 0);
		titleView.setVisibility(View.GONE);
		contentView = addText(root, 16);
		contentView.setPadding(0, pad / 2, 0, 0);
		contentView.setVisibility(View.GONE);

		buttonRow = addRow(root, pad);
		cancelButton = addButton(buttonRow, this, () -> cancelListener != null, () -> cancelListener.onClick(this));
		cancelButton.setText("Cancel");
		cancelButton.setVisibility(View.GONE);
		confirmButton = addButton(buttonRow, this, () -> confirmListener != null, () -> confirmListener.onClick(this));
		confirmButton.setText("OK");

		setContentView(root);
		changeAlertType(type);
	}

	/** The body of this package's dialogs: a padded, centred column at least 280 dp wide. */
	static LinearLayout column(Context context, int pad) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth((int) (280 * context.getResources().getDisplayMetrics().density));
		return root;
	}

	/**
	 * Adds to root a centred text of that size, as wide as its lines (a text stretched across a
	 * column that wraps its content keeps the height of its first measure, one line).
	 */
	static TextView addText(LinearLayout root, int size) {
		TextView text = new TextView(root.getContext());
		text.setTextSize(size);
		text.setGravity(Gravity.CENTER);
		root.addView(text, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return text;
	}

	/** Adds to root a centred row for buttons, pad below what is above it. */
	static LinearLayout addRow(LinearLayout root, int pad) {
		LinearLayout row = new LinearLayout(root.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, pad, 0, 0);
		root.addView(row);
		return row;
	}

	/** Adds to row a button whose tap calls the listener when one is set, else dismisses the dialog. */
	static Button addButton(LinearLayout row, final Dialog dialog, final BooleanSupplier listenerSet, final Runnable listener) {
		Button button = new Button(row.getContext());
		button.setAllCaps(false);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listenerSet.getAsBoolean()) {
					listener.run();
				} else {
					dialog.dismiss();
				}
			}
		});
		row.addView(button);
		return button;
	}

	/**
	 * On first showing, a cancel text set before shows the cancel button (the callers' "No"
	 * choices); after that showCancelButton shows or hides it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		built = true;
		cancelButton.setVisibility(showCancel || cancelTextSet ? View.VISIBLE : View.GONE);
	}

	/** Sets the cancel button's text; on a dialog already shown it also shows the button. */
	public SweetAlertDialog setCancelText(String text) {
		cancelButton.setText(text);
		cancelTextSet = true;
		if (built) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/** Sets the confirm button's text. */
	public SweetAlertDialog setConfirmText(String text) {
		confirmButton.setText(text);
		return this;
	}

	/** Shows or hides the cancel button. */
	public SweetAlertDialog showCancelButton(boolean show) {
		showCancel = show;
		if (built) {
			cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	/** Changes the type: the shape's colour, and no buttons while it is a progress (5). */
	public void changeAlertType(int type) {
		int color;
		boolean ring = false;
		switch (type) {
		case 1:
			color = Color.rgb(0xF2, 0x74, 0x74);
			break;
		case 2:
			color = Color.rgb(0x8C, 0xC8, 0x5E);
			break;
		case 3:
			color = Color.rgb(0xF8, 0xBB, 0x86);
			break;
		case 5:
			color = Color.rgb(0x3F, 0x8F, 0xE0);
			ring = true;
			break;
		case 6:
			color = Color.rgb(0xF5, 0xC5, 0x18);
			break;
		default:
			color = 0;
			break;
		}
		if (color == 0) {
			typeShape.setVisibility(View.GONE);
		} else {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			if (ring) {
				shape.setColor(Color.TRANSPARENT);
				shape.setStroke((int) (6 * getContext().getResources().getDisplayMetrics().density), color);
			} else {
				shape.setColor(color);
			}
			typeShape.setBackground(shape);
			typeShape.setVisibility(View.VISIBLE);
		}
		buttonRow.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
	}

	public SweetAlertDialog setTitleText(String title) {
		titleView.setText(title);
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setContentText(String content) {
		contentView.setText(content);
		contentView.setVisibility(content == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmListener = listener;
		return this;
	}
}
