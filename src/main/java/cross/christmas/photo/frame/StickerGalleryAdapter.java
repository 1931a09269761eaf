package cross.christmas.photo.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Sticker pictures for the editors' background Gallery. Position i shows stickerIds[i], the
 * picture the Gallery's click handler sets as the background.
 */
@SuppressWarnings("deprecation")
public final class StickerGalleryAdapter extends StickerListAdapter {
	private final Context context;
	private final int itemSize;

	public StickerGalleryAdapter(Context context, int[] stickerIds) {
		super(context, stickerIds);
		this.context = context;
		// 100 dp square cells.
		itemSize = (int) (100 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image;
		if (convertView == null) {
			image = new ImageView(context);
			image.setLayoutParams(new Gallery.LayoutParams(itemSize, itemSize));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			image = (ImageView) convertView;
		}
		image.setImageResource(stickerIds[position]);
		return image;
	}
}
