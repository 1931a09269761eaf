package cross.christmas.photo.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Sticker thumbnails for the editors' sticker strip (a HorizontalListView). Position i shows
 * stickerIds[i], the same index the strip's click handler adds as a sticker.
 */
public class StickerListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	final int[] stickerIds;

	public StickerListAdapter(Context context, int[] stickerIds) {
		inflater = LayoutInflater.from(context);
		this.stickerIds = stickerIds;
	}

	@Override
	public int getCount() {
		return stickerIds.length;
	}

	@Override
	public Object getItem(int position) {
		return stickerIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapterhorizontal, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		image.setImageResource(stickerIds[position]);
		return convertView;
	}
}
