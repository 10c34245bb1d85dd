/*
 * Binds a DesktopItem into a desktop_grid_item cell. A set Drawable logo wins; otherwise the logo
 * address is loaded through ImageLoaderHelper, with img_default as the default image. The name is
 * set in both cases.
 */
package cn.lt.game.ui.app.desktopfolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.lt.game.R;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.ui.common.adapter.ItemAdapter;

/** The cells of a desktop folder page: icon and name; a placeholder shows the default icon. */
public class GridItemAdapter extends ItemAdapter<DesktopItem> {

	public GridItemAdapter(Context context, ArrayList<DesktopItem> items) {
		super(context, R.layout.desktop_grid_item, items);
	}

	@Override
	protected void bind(View cell, DesktopItem item) {
		ImageView icon = (ImageView) cell.findViewById(R.id.desktop_item_icon);
		if (item.getLogo() != null) {
			icon.setImageDrawable(item.getLogo());
		} else {
			ImageLoaderHelper.getInstance().displayImage(item.getLogoUrl(), icon, R.drawable.img_default, 0);
		}
		((TextView) cell.findViewById(R.id.desktop_item_name)).setText(item.getName());
	}
}
