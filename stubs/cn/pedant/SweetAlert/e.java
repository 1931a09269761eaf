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
public class e extends Dialog {

	/** Told of a tap on a choice, with the dialog. */
	public interface a {
		void onClick(e dialog);
	}

	/** First choice's listener; null dismisses the dialog. */
	public a a_4;
	/** Second choice's listener; null dismisses the dialog. */
	public a b_3;

	private final TextView titleView;
	private final Button firstButton;
	private final Button secondButton;

	public e(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = SweetAlertDialog.column(context, pad);
		titleView = SweetAlertDialog.addText(root, 20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout buttonRow = SweetAlertDialog.addRow(root, pad);
		firstButton = SweetAlertDialog.addButton(buttonRow, this, () -> a_4 != null, () -> a_4.onClick(this));
		secondButton = SweetAlertDialog.addButton(buttonRow, this, () -> b_3 != null, () -> b_3.onClick(this));
		setContentView(root);
	}

	/** Sets the title. */
	public e a(String title) {
		titleView.setText(title);
		return this;
	}

	/** Sets the first choice's text. */
	public e b(String text) {
		firstButton.setText(text);
		return this;
	}

	/** Sets the second choice's text. */
	public e c(String text) {
		secondButton.setText(text);
		return this;
	}

	/** Ends the callers' set-up chain; changes nothing. */
	public e a() {
		return this;
	}
}
