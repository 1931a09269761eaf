package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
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
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);
		root.setMinimumWidth((int) (280 * density));

		titleView = new TextView(context);
		titleView.setTextSize(20);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setGravity(Gravity.CENTER);
		root.addView(titleView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setOrientation(LinearLayout.HORIZONTAL);
		buttonRow.setGravity(Gravity.CENTER);
		buttonRow.setPadding(0, pad, 0, 0);
		firstButton = new Button(context);
		firstButton.setAllCaps(false);
		firstButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (a_4 != null) {
					a_4.onClick(e.this);
				} else {
					dismiss();
				}
			}
		});
		buttonRow.addView(firstButton);
		secondButton = new Button(context);
		secondButton.setAllCaps(false);
		secondButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (b_3 != null) {
					b_3.onClick(e.this);
				} else {
					dismiss();
				}
			}
		});
		buttonRow.addView(secondButton);
		root.addView(buttonRow);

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
