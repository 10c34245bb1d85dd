package cn.lt.game.ui.app.management;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A row of a management page: a section header or a game. */
public interface InstallListItem {

	/** The row's view, made anew or taken from convertView when it is of this item's kind. */
	View getView(Context context, View convertView, ViewGroup parent);
}
