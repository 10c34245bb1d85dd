/*
 * Fetches the hot search words from "/games/hotwords" when its view is made and lays them out as a
 * tag view inside a frame. A tapped tag passes its title to the hosting activity, which must
 * implement OnSearchActionListener. A failed request leaves the frame empty.
 */
package cn.lt.game.ui.app.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;
import cn.lt.game.lib.util.DensityUtil;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.view.TitleView;
import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.model.SAAHotTagModel;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;

/** The page shown before a search: the hot words, each of which searches itself when tapped. */
public class AdvertisementFragment extends BaseFragment {

	/** What the search screen does for its pages. */
	public interface OnSearchActionListener {
		void onKeywordChosen(String keyword);

		void onNoResult();
	}

	private FrameLayout hotWords;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_search_advertisement, container, false);
		hotWords = (FrameLayout) root.findViewById(R.id.hot_words);
		HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/games/hotwords", new ResponseCallback() {
			@Override
			public void onSuccess(String response) {
				// The answer can arrive after the fragment has been detached; then nothing is
				// built.
				if (getActivity() != null) {
					showHotWords(JsonUtils.parse(response, SAAHotTagModel.class));
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
			}
		});
		return root;
	}

	private void showHotWords(SAAHotTagModel model) {
		// The three sizes are given in dp and turned into pixels for the screen.
		TitleView tags = new TitleView(getActivity(), model.data, DensityUtil.dip2px(getActivity(), 12),
				DensityUtil.dip2px(getActivity(), 8), DensityUtil.dip2px(getActivity(), 16));
		// The cast in the click handler needs the activity to implement OnSearchActionListener.
		tags.setCallBack(new TitleView.OnTagClickListener() {
			@Override
			public void onTagClick(SAAHotTagModel.SAAHotTagData tag) {
				((OnSearchActionListener) getActivity()).onKeywordChosen(tag.title);
			}
		});
		// The tags fill the frame's width and take only the height they need.
		hotWords.addView(tags, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}
}
