package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for the SweetAlert library's two-choice dialog: a title and two buttons, each with
 * its own listener. The views are built in code.
 */
public class TwoChoiceDialog extends Dialog {

	/** Told of a tap on a choice, with the dialog. */
	public interface OnChoiceClickListener {
		void onClick(TwoChoiceDialog dialog);
	}

	/** First choice's listener; null dismisses the dialog. */
	private OnChoiceClickListener firstListener;
	/** Second choice's listener; null dismisses the dialog. */
	private OnChoiceClickListener secondListener;

	private final TextView titleView;
	private final Button firstButton;
	private final Button secondButton;

	public TwoChoiceDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = SweetAlertDialog.column(context, pad);
		titleView = SweetAlertDialog.addText(root, 20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout buttonRow = SweetAlertDialog.addRow(root, pad);
		firstButton = SweetAlertDialog.addButton(buttonRow, this, () -> firstListener != null, () -> firstListener.onClick(this));
		secondButton = SweetAlertDialog.addButton(buttonRow, this, () -> secondListener != null, () -> secondListener.onClick(this));
		setContentView(root);
	}

	/** Sets the title. */
	public TwoChoiceDialog setTitleText(String title) {
		titleView.setText(title);
		return this;
	}

	/** Sets the first choice's text. */
	public TwoChoiceDialog setFirstChoiceText(String text) {
		firstButton.setText(text);
		return this;
	}

	/** Sets the second choice's text. */
	public TwoChoiceDialog setSecondChoiceText(String text) {
		secondButton.setText(text);
		return this;
	}

	public TwoChoiceDialog setFirstChoiceClickListener(OnChoiceClickListener listener) {
		firstListener = listener;
		return this;
	}

	public TwoChoiceDialog setSecondChoiceClickListener(OnChoiceClickListener listener) {
		secondListener = listener;
		return this;
	}
}
