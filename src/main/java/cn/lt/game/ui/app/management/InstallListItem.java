package cn.lt.game.ui.app.management;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lt.game.model.GameBaseDetail;

/** A row of a management page: a section header or a game. */
public interface InstallListItem {

	/** The row's view, made anew or taken from convertView when it is of this item's kind. */
	View getView(Context context, View convertView, ViewGroup parent);

	/** The row's game, null for a header. */
	GameBaseDetail getGame();
}
