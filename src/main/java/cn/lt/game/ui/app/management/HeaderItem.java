/*
 * A header row that shows its title in a LabelView, reusing a recycled one. Its game is null, so
 * ManagementAdapter skips it when it sets toggles and types it as a header.
 */
package cn.lt.game.ui.app.management;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lt.game.model.GameBaseDetail;

/** A section header row. */
public class HeaderItem implements InstallListItem {

	private final String title;

	public HeaderItem(Context context, String title) {
		this.title = title;
	}

	@Override
	public View getView(Context context, View convertView, ViewGroup parent) {
		LabelView label = convertView instanceof LabelView ? (LabelView) convertView : new LabelView(context);
		label.setTitle(title);
		return label;
	}

	@Override
	public GameBaseDetail getGame() {
		return null;
	}
}
