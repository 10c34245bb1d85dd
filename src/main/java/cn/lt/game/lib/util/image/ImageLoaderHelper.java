/*
 * Wraps the universal-image-loader singleton: init configures it once, and every displayImage call
 * passes one shared options object that caches in memory and on disk. The helper holds no state
 * beyond those options. init must have run before the first displayImage, because the loader needs
 * a configuration.
 */
package cn.lt.game.lib.util.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** Loads images into views through universal-image-loader, cached in memory and on disk. */
public class ImageLoaderHelper {

	/**
	 * Created eagerly with the class, so getInstance never returns null and needs no locking.
	 */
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
		// The check makes repeated calls harmless, and the loader keeps its first configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	public void displayImage(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, options);
	}

	/** The listener hears the loading start, failure, completion and cancel. */
	public void displayImage(String url, ImageView view, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, view, options, listener);
	}

	/**
	 * Shows defaultResId while loading, for an empty url and on failure. extra is not used; the
	 * callers pass 0.
	 */
	public void displayImage(String url, ImageView view, int defaultResId, int extra) {
		// A new options object is built on each call, copied from the shared one so caching stays
		// on. The shared options stay untouched for the other overloads.
		DisplayImageOptions withDefault = new DisplayImageOptions.Builder()
				.cloneFrom(options)
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.build();
		ImageLoader.getInstance().displayImage(url, view, withDefault);
	}
}
