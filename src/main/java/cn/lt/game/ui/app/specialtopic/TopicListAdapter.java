/*
 * Binds each topic of a list held by reference to an item_topic row; the caller fills or changes
 * that list and then notifies the adapter.
 */
package cn.lt.game.ui.app.specialtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.lt.game.R;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.model.STAPrevTopicModel;

/** The rows of the topic list: image, title, review and date of each topic. */
public class TopicListAdapter extends BaseAdapter {

	private final Context context;
	private final List<STAPrevTopicModel.STAPrevTopicList> topics;

	public TopicListAdapter(Context context, List<STAPrevTopicModel.STAPrevTopicList> topics) {
		this.context = context;
		this.topics = topics;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not topic ids.
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// The list view reuses rows, and every text and the image are set on each bind, so nothing
		// of a previous topic remains.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_topic, parent, false);
		}
		STAPrevTopicModel.STAPrevTopicList topic = topics.get(position);
		ImageLoaderHelper.getInstance().displayImage(topic.image, (ImageView) row.findViewById(R.id.topic_image));
		((TextView) row.findViewById(R.id.topic_title)).setText(topic.title);
		((TextView) row.findViewById(R.id.topic_review)).setText(topic.review);
		((TextView) row.findViewById(R.id.topic_date)).setText(topic.updated_at);
		return row;
	}
}
