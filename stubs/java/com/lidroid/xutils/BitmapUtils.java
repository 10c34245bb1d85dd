// Stand-in for the xUtils library (com.lidroid.xutils), written from the app's calls: BitmapUtils.display.
// Here it loads through universal-image-loader (set up by MyApplication): an ImageView shows the image,
// any other view gets it as its background.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {

	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	/** Shows the image of the uri in an ImageView, or as the background of any other view. */
	public <T extends View> void display(T container, String uri) {
		if (container instanceof ImageView) {
			ImageLoader.getInstance().displayImage(uri, (ImageView) container);
			return;
		}
		final View view = container;
		ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
			}
		});
	}
}
