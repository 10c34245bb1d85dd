/*
 * Binds one GameActiveData per row: the image through ImageLoaderHelper, the title, the content,
 * and a time range built as start, " - ", end, so 09:00 and 18:00 give "09:00 - 18:00". Each bind
 * sets a fresh click listener on the row that records the item's id through a new ActiveRecorder.
 */
package cn.lt.game.ui.app.gameactive;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.lt.game.R;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.model.GameActiveData;
import cn.lt.game.statistics.recorder.ActiveRecorder;
import cn.lt.game.ui.common.adapter.ItemAdapter;

/** The activity rows; tapping one records its click. */
public class ActiveItemAdapter extends ItemAdapter<GameActiveData> {

	public ActiveItemAdapter(Context context, GameActiveActivtiy activity, int layoutRes, List<GameActiveData> items) {
		super(context, layoutRes, items);
	}

	@Override
	protected void bind(View row, final GameActiveData item) {
		ImageLoaderHelper.getInstance().displayImage(item.image, (ImageView) row.findViewById(R.id.active_image));
		((TextView) row.findViewById(R.id.active_title)).setText(item.title);
		((TextView) row.findViewById(R.id.active_content)).setText(item.content);
		((TextView) row.findViewById(R.id.active_time)).setText(item.start_time + " - " + item.end_time);
		// item is final, so the listener captures this row's data; a row bound again gets a new
		// listener, so a tap records the item shown now.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActiveRecorder().eventForActive(item.id);
			}
		});
	}
}
