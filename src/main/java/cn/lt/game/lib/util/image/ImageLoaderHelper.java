package cn.lt.game.lib.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Loads images into views through universal-image-loader, cached in memory and on disk. */
public class ImageLoaderHelper {

	private static final ImageLoaderHelper instance = new ImageLoaderHelper();

	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();

	public static ImageLoaderHelper getInstance() {
		return instance;
	}

	/** Sets up the image loader once, with its default configuration. */
	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	public void displayImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}
}
