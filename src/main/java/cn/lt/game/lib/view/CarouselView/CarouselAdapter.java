/*
 * Feeds a Gallery with banner images. The count is made huge so the gallery can keep scrolling one
 * way, and each position is folded back onto the list by modulo before its image loads with a
 * default placeholder.
 */
package cn.lt.game.lib.view.CarouselView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import cn.lt.game.R;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.ui.app.gamegift.beans.GiftBannerData;

/** The banner images of a carousel gallery, repeated without end (position % count); none for an empty list. */
public class CarouselAdapter extends BaseAdapter {

	private final Context context;
	private final List<GiftBannerData> banners;

	/** banners is read as it is at each call, so the caller may refill it and notify. */
	public CarouselAdapter(Context context, List<GiftBannerData> banners) {
		this.context = context;
		this.banners = banners;
	}

	@Override
	public int getCount() {
		// With 3 banners, position 7 shows banner 7 % 3 = 1. The empty case returns 0, so the
		// modulo below never divides by zero.
		return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return banners.get(position % banners.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is reused only when it is an ImageView, the only kind this adapter
		// makes.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// img_default shows while loading, for an empty url and on failure.
		ImageLoaderHelper.getInstance().displayImage(banners.get(position % banners.size()).getImage(), image, R.drawable.img_default, 0);
		return image;
	}
}
