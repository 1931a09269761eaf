package cross.christmas.photo.frame;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Labels of the editors' font dialog list. Row i is drawn in the font the editors pick for
 * position i: the first ten files of their font tables, in the same order.
 */
public final class FontListAdapter extends BaseAdapter {
	private static final String[] fontFiles = { "1.otf", "11.ttf", "12.ttf", "13.ttf",
			"14.ttf", "15.ttf", "2.ttf", "3.ttf", "4.ttf", "5.ttf" };

	private final Context context;
	private final ArrayList<String> labels;

	public FontListAdapter(Context context, ArrayList<String> labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label;
		if (convertView == null) {
			label = new TextView(context);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					context.getResources().getDisplayMetrics());
			label.setPadding(padding, padding, padding, padding);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		} else {
			label = (TextView) convertView;
		}
		label.setText(labels.get(position));
		if (position < fontFiles.length) {
			label.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/" + fontFiles[position]));
		}
		return label;
	}
}
