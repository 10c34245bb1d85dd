/*
 * A row of tappable entry labels on the index page. setEntries resizes the container so it has one
 * TextView per EntryData, then gives each label its title, background color and the tags
 * describing its target page, and attaches the shared click listener. The container stays hidden
 * until the first non-null list arrives. Only the constructor that takes the click listener
 * inflates the layout, so the other two leave the container unset.
 */
package cn.lt.game.ui.app.index.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.model.PageDetail;
import cn.lt.game.model.PageMap;
import cn.lt.game.ui.app.index.IndexOnClickListener;
import cn.lt.game.ui.app.index.beans.EntryData;

import java.util.List;

public class IndexItemEntryView extends FrameLayout {

    private Context mContext;
    private LinearLayout entryContainer;
    private List<EntryData> entries;
    private IndexOnClickListener clickListener;

    /**
     * Leaves mContext, entryContainer and clickListener unset, unlike the listener constructor.
     */
    public IndexItemEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexItemEntryView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The layout must be inflated before init, because init looks up the container inside it.
     */
    public IndexItemEntryView(Context context, IndexOnClickListener clickListener) {
        super(context);
        mContext = context;
        this.clickListener = clickListener;
        LayoutInflater.from(context).inflate(R.layout.index_item_entry, this);
        init();
    }

    private void init() {
        entryContainer = (LinearLayout) findViewById(R.id.llt_root_item_index_entry);
        entryContainer.setVisibility(GONE);
    }

    // Adds or removes TextViews so the container holds exactly count children
    private void adjustChildCount(int count) {
        int childCount = entryContainer.getChildCount();
        if (childCount > count) {
            // Removes from the end backwards so the remaining indexes stay valid; e.g. 5 children
            // and count 3 removes index 4, then index 3. Existing children are reused, so
            // rebinding only builds what is missing.
            for (int i = childCount - 1; i >= count; i--) {
                entryContainer.removeViewAt(i);
            }
        } else if (childCount < count) {
            for (int i = childCount; i < count; i++) {
                TextView textView = EntryViewFactory.createEntryView(mContext);
                entryContainer.addView(textView);
            }
        }
    }

    public void setEntries(List<EntryData> entries) {
        // A null list changes nothing, so the labels from the previous call stay on screen.
        if (entries != null) {
            try {
                this.entries = entries;
                int count = this.entries.size();
                adjustChildCount(count);
                // An empty list still makes the container visible, though with no children.
                entryContainer.setVisibility(VISIBLE);
                TextView tempView;
                for (int i = 0; i < count; i++) {
                    tempView = (TextView) entryContainer.getChildAt(i);
                    final EntryData entryData = entries.get(i);
                    String color = entryData.getColor();
                    String page = entryData.getPage_name();
                    // Only the "YM-ZT" page gets a statistics click type; every other page tags an
                    // empty string.
                    String entryClickType = "";
                    if ("YM-ZT".equals(page)) {
                        entryClickType = "ZTENTRYCLK";
                    }
                    PageDetail pageDetail = PageMap.instance().getPageDetail(page);
                    // Copies the entry's template id onto the returned page detail, which is then
                    // stored in the view's tag.
                    pageDetail.mTempId = entryData.getTempl_id();
                    tempView.setText(entryData.getTitle());
                    if (!TextUtils.isEmpty(color)) {
                        try {
                            // Adds a leading "#" when missing, e.g. "ff8800" becomes "#ff8800";
                            // parseColor throws on a value it cannot read, and the catch below
                            // then uses the default entry color.
                            tempView.setBackgroundColor(Color.parseColor(color.contains("#") ? color : "#" + color));
                        } catch (Exception e) {
                            e.printStackTrace();
                            tempView.setBackgroundColor(mContext.getResources().getColor(R.color.entry_color_default));
                        }
                    } else {
                        tempView.setBackgroundColor(mContext.getResources().getColor(R.color.entry_color_default));
                    }
                    // On click the listener receives this view, so these tags are what identify
                    // the entry, its page detail and its click type.
                    tempView.setTag(R.id.index_entry_click, "entry");
                    tempView.setTag(R.id.view_data, pageDetail);

                    tempView.setTag(R.id.statistics_game_type_click,entryClickType);
                    tempView.setTag(R.id.index_click_type, IndexOnClickListener.IndexClickTypeTag.ENTRY);
                    tempView.setOnClickListener(clickListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
