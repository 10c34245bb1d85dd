/*
 * Base for adapters with a single layout: it inflates layoutRes for new rows and leaves binding to
 * subclasses through bind. The item list is held by reference and grows through addData.
 */
package cn.lt.game.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/** Rows of one layout over a list of items, which can grow page by page. */
public abstract class ItemAdapter<T> extends BaseAdapter {

	protected final Context context;
	private final int layoutRes;
	private final List<T> items;

	public ItemAdapter(Context context, int layoutRes, List<T> items) {
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
	}

	/** Adds a page of items. */
	public void addData(List<T> more) {
		// Appends to the caller's list, which must therefore be modifiable; an empty page only
		// repaints.
		items.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		// bind also runs on recycled rows, so a subclass must set every view it uses.
		bind(row, getItem(position));
		return row;
	}

	/** Shows the item in its row. */
	protected abstract void bind(View row, T item);
}
