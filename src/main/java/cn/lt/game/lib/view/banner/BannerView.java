/*
 * Fills a ViewFlipper with one ImageView per banner and leaves the timing to ViewFlipper. Each
 * image's click listener holds its own banner, and open picks the target: the game detail screen
 * with id, package and forum extras, or else any app that views the web url. startAutoScroll
 * counts the children, so setBanners must come first.
 */
package cn.lt.game.lib.view.banner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.List;

import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.app.index.beans.IBanner;

/** Banner images that flip by themselves. A click opens the banner's game, or else its web page. */
public class BannerView extends ViewFlipper {

	private static final int FLIP_INTERVAL = 4000;

	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Null or an empty list leaves the view as it is. */
	public void setBanners(List<IBanner> banners) {
		if (banners == null || banners.isEmpty()) {
			return;
		}
		// Old images are removed only once a non-empty list arrives, so a null or empty load keeps
		// the last banners showing.
		removeAllViews();
		// The final loop variable lets each click listener keep its own banner.
		for (final IBanner banner : banners) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					open(banner);
				}
			});
			addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Images load asynchronously, so a child may stay blank until its image arrives.
			ImageLoaderHelper.getInstance().displayImage(banner.getImageUrl(), imageView);
		}
	}

	private void open(IBanner banner) {
		Context context = getContext();
		// The game wins: a banner with both a positive game id and a web url opens the game.
		if (banner.getGameId() > 0) {
			Intent intent = new Intent(context, GameDetailHomeActivity.class);
			intent.putExtra("id", banner.getGameId());
			intent.putExtra("package", banner.getPackageName());
			intent.putExtra("forum_id", banner.getForumId());
			context.startActivity(intent);
		} else if (!TextUtils.isEmpty(banner.getWebUrl())) {
			// A url that no installed app handles throws ActivityNotFoundException. The exception
			// is logged, and the click then does nothing.
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getWebUrl())));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/** Flips every 4 seconds, when there is more than one banner. */
	public void startAutoScroll() {
		// With zero or one child, flipping never starts.
		if (getChildCount() > 1) {
			setFlipInterval(FLIP_INTERVAL);
			startFlipping();
		}
	}

	public void stopAutoScroll() {
		stopFlipping();
	}
}
