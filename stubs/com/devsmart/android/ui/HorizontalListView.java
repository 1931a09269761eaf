package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Stands in for devsmart's HorizontalListView: a horizontally scrolling row holding one view per
 * adapter item. The row is (re)filled from the adapter when it is next measured after setAdapter
 * or a data change, so items read the adapter's data as it is when shown. A tap on an item calls
 * the item click listener with a null parent, the item's view, its position and the adapter's id.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener onItemClickListener;
	private boolean stale;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			markStale();
		}

		@Override
		public void onInvalidated() {
			markStale();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		markStale();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	private void markStale() {
		stale = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (stale) {
			stale = false;
			fill();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private void fill() {
		row.removeAllViews();
		final ListAdapter current = adapter;
		if (current == null) {
			return;
		}
		for (int i = 0; i < current.getCount(); i++) {
			final int position = i;
			final View item = current.getView(position, null, row);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(null, item, position,
								current.getItemId(position));
					}
				}
			});
			row.addView(item);
		}
	}
}
