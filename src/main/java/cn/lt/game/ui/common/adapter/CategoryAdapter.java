/*
 * Shows each category with its icon, its title and a strip of tag views built on each bind. A tap
 * on the row or on one tag starts Category_Item_ResultActivity with the whole category and the
 * tapped tag's index in a Bundle under "keyall". setList replaces the data and repaints, turning
 * null into an empty list.
 */
package cn.lt.game.ui.common.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lt.game.R;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.model.CategoryModel;
import cn.lt.game.ui.app.category.Category_Item_ResultActivity;

/** The categories with their tags; a category, or one of its tags, opens its games. */
public class CategoryAdapter extends BaseAdapter {

	private final Context context;
	private List<CategoryModel.CategoryCats> cats = new ArrayList<>();

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<CategoryModel.CategoryCats> cats) {
		// Null becomes an empty list so getCount never throws.
		this.cats = cats == null ? new ArrayList<CategoryModel.CategoryCats>() : cats;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cats.size();
	}

	@Override
	public Object getItem(int position) {
		return cats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return cats.get(position).id;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_category, parent, false);
		}
		final CategoryModel.CategoryCats cat = cats.get(position);
		ImageLoaderHelper.getInstance().displayImage(cat.image, (ImageView) row.findViewById(R.id.category_icon));
		((TextView) row.findViewById(R.id.category_title)).setText(cat.title);
		// A fresh listener per bind, since a recycled row would otherwise open its old category.
		row.setOnClickListener(new OpenListener(cat, -1));
		LinearLayout tags = (LinearLayout) row.findViewById(R.id.category_tags);
		// Recycled rows still hold the previous category's tags, so they are cleared first;
		// without this, tags would pile up.
		tags.removeAllViews();
		// A null tag list adds nothing; a category with three tags gets tag views with indexes 0,
		// 1 and 2.
		for (int i = 0; cat.tags != null && i < cat.tags.size(); i++) {
			// Inflated with tags as the parent for its layout params but not attached; addView
			// attaches it.
			TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.item_category_tag, tags, false);
			tag.setText(cat.tags.get(i).title);
			tag.setOnClickListener(new OpenListener(cat, i));
			tags.addView(tag);
		}
		return row;
	}

	/** Opens the games of the category, on the tag of that index (-1: all). */
	private class OpenListener implements View.OnClickListener {

		private final CategoryModel.CategoryCats cat;
		private final int tagIndex;

		OpenListener(CategoryModel.CategoryCats cat, int tagIndex) {
			this.cat = cat;
			this.tagIndex = tagIndex;
		}

		@Override
		public void onClick(View v) {
			Bundle keyall = new Bundle();
			keyall.putParcelable("gameinfos", cat);
			// For example, the second tag sends 1 and a tap on the row sends -1.
			keyall.putInt("click", tagIndex);
			ActivityLauncher.start(context, Category_Item_ResultActivity.class, "keyall", keyall);
		}
	}
}
