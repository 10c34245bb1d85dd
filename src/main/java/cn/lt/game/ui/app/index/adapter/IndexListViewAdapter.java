/*
 * Feeds the index page list by mapping each ItemData row to one of four view types, then building
 * or reusing the matching item widget through a holder kept in the view's tag before binding the
 * row's data. Special and game rows both use IndexItemGameView, while the two subject row kinds
 * use their own widgets. Game and subject-single rows take their topic from how many subjectSingle
 * rows appear up to their position, so the order of the item list decides which topic a row binds
 * with. The status map, download handler and click listener given to the constructor are passed to
 * the widgets the adapter creates.
 */
package cn.lt.game.ui.app.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.app.index.IndexActivity.ItemData;
import cn.lt.game.ui.app.index.IndexOnClickListener;
import cn.lt.game.ui.app.index.beans.GameBaseFromJsonData;
import cn.lt.game.ui.app.index.widget.IndexItemGameView;
import cn.lt.game.ui.app.index.widget.IndexItemSubjectAllView;
import cn.lt.game.ui.app.index.widget.IndexItemSubjectSingleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IndexListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so later edits to the caller's list show up here once
     * notifyDataSetChanged runs.
     */
    private List<ItemData<? extends Object>> items;
    private ArrayList<GameBaseDetail> gameList = new ArrayList<>();
    /**
     * Keyed by game id as a string; a true value makes a special row show its highlighted label.
     * Only special rows are given this map.
     */
    private HashMap<String,Boolean> statusMap;
    /**
     * Every widget built for a special or game row registers its game with this handler on each
     * bind.
     */
    private DownloadProgressHandler downloadHandler;
    private IndexOnClickListener clickListener;

    public IndexListViewAdapter(Context context, List<ItemData<? extends Object>> items, HashMap<String,Boolean> statusMap, DownloadProgressHandler downloadHandler, IndexOnClickListener clickListener) {
        this.context = context;
        this.statusMap = statusMap;
        this.downloadHandler = downloadHandler;
        this.clickListener = clickListener;
        setItems(items);
    }

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing; either way the
     * list is told to redraw.
     */
    public void setItems(List<ItemData<? extends Object>> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }

        notifyDataSetChanged();
    }

    /**
     * Hands the offline and online game counts to the shared listener, so clickListener must be
     * non-null.
     */
    public void setCounts(int offline, int online) {
        clickListener.setCounts(offline, online);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move and is not stable across
        // data sets.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There are four view types, matching getViewTypeCount, so the list only hands back a
        // convertView built for the same type, which is what makes the tag casts below hold.
        final int itemType = getItemViewType(position);
        SpecialViewHolder specialViewHolder = null;
        SubjectAllViewHolder subjectAllViewHolder = null;
        SubjectSingleViewHolder subjectSingleViewHolder = null;
        GameViewHolder gameViewHolder = null;
        View view = convertView;
        if (convertView == null) {
            switch (itemType) {
                // Cases 0 and 3 build the same widget but with different holder classes; since
                // they are different view types, a recycled view is never passed across them.
                case 0:
                    specialViewHolder = new SpecialViewHolder();
                    view = new IndexItemGameView(context, clickListener, downloadHandler);
                    specialViewHolder.gameView = (IndexItemGameView) view;
                    view.setTag(specialViewHolder);
                    break;
                case 1:
                    subjectAllViewHolder = new SubjectAllViewHolder();
                    view = new IndexItemSubjectAllView(context, clickListener, downloadHandler);
                    subjectAllViewHolder.allView = (IndexItemSubjectAllView) view;
                    view.setTag(subjectAllViewHolder);
                    break;
                case 2:
                    subjectSingleViewHolder = new SubjectSingleViewHolder();
                    view = new IndexItemSubjectSingleView(context, clickListener);
                    subjectSingleViewHolder.singleView = (IndexItemSubjectSingleView) view;
                    view.setTag(subjectSingleViewHolder);
                    break;
                case 3:
                    gameViewHolder = new GameViewHolder();
                    view = new IndexItemGameView(context, clickListener, downloadHandler);
                    gameViewHolder.gameView = (IndexItemGameView) view;
                    view.setTag(gameViewHolder);
                    break;
            }
        } else {
            switch (itemType) {
                case 0:
                    specialViewHolder = (SpecialViewHolder) convertView.getTag();
                    break;
                case 1:
                    subjectAllViewHolder = (SubjectAllViewHolder) convertView.getTag();
                    break;
                case 2:
                    subjectSingleViewHolder = (SubjectSingleViewHolder) convertView.getTag();
                    break;
                case 3:
                    gameViewHolder = (GameViewHolder) convertView.getTag();
                    break;
            }
        }
        // The ItemData casts are unchecked, so a row whose data is of another type only fails
        // inside the bind method; that exception and any other one raised while binding are
        // printed, and the view is returned with whatever content it already had.
        try {
            switch (itemType) {
                case 0:
                    bindSpecialItem(specialViewHolder, (ItemData<GameBaseFromJsonData>) items.get(position), position);
                    break;
                case 1:
                    bindSubjectAllItem(subjectAllViewHolder, (ItemData<GameBaseFromJsonData>) items.get(position), position);
                    break;
                case 2:
                    bindSubjectSingleItem(subjectSingleViewHolder, (ItemData<GameBaseFromJsonData>) items.get(position), position);
                    break;
                case 3:
                    bindGameItem(gameViewHolder, (ItemData<GameBaseFromJsonData>) items.get(position), position);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void bindSpecialItem(SpecialViewHolder holder, ItemData<GameBaseFromJsonData> itemData, int position) {
        // The map must be set before bind, because bind reads it to decide the special row's size
        // label.
        holder.gameView.setmSpecialFinish(statusMap);
        holder.gameView.bind(itemData.getData(), TopicType.special);
    }

    private void bindSubjectAllItem(SubjectAllViewHolder holder, ItemData<GameBaseFromJsonData> itemData, int position) {
        // The last argument is 1 only for the row at position 1 and 2 for every other position,
        // e.g. position 0 or 5 passes 2.
        holder.allView.bindData(itemData.getList(), itemData.getTopic(),position != 1 ? 2 : 1);
    }

    private void bindGameItem(GameViewHolder holder, ItemData<GameBaseFromJsonData> itemData, int position) {
        // The block's number picks the topic: the rows of list1 give subject1, list2 subject2,
        // list3 subject3 and list4 subject4.
        TopicType topic = TopicType.subject1;
        // 根据position获取属于哪个subject
        switch (subjectNumber(position)) {
            case 1:
                topic = TopicType.subject1;
                break;
            case 2:
                topic = TopicType.subject2;
                break;
            case 3:
                topic = TopicType.subject3;
                break;
            case 4:
                topic = TopicType.subject4;
                break;
        }
        // Game rows never bind with the special topic, so they are not given the status map.
        holder.gameView.setmSpecialFinish(null);
        holder.gameView.bind(itemData.getData(), topic);
    }

    private void bindSubjectSingleItem(SubjectSingleViewHolder holder, ItemData<GameBaseFromJsonData> itemData, int position) {
        // This row is itself subjectSingle, so the count is at least 1; a count above 4 matches no
        // case and keeps subject1.
        TopicType topic = TopicType.subject1;
        // 根据position获取属于哪个subject
        switch (subjectNumber(position)) {
            case 1:
                topic = TopicType.subject1;
                break;
            case 2:
                topic = TopicType.subject2;
                break;
            case 3:
                topic = TopicType.subject3;
                break;
            case 4:
                topic = TopicType.subject4;
                break;
        }
        holder.singleView.bindData(itemData.getTopic(),topic);
    }

    /** The number of custom topic rows up to the position: 1 within list1's block, 2 within list2's, ... */
    private int subjectNumber(int position) {
        // Scans rows 0 through position inclusive, so each call costs time linear in position.
        // Example: rows [special, subjectSingle, game, subjectSingle, game] give 1 at positions 1
        // and 2 and 2 at positions 3 and 4, while a row before the first subjectSingle gets 0 and
        // falls back to subject1.
        int number = 0;
        for (int i = 0; i <= position; i++) {
            if (items.get(i).getType() == ItemData.Type.subjectSingle) {
                number++;
            }
        }
        return number;
    }

    @Override
    public int getItemViewType(int position) {
        // A Type that matches none of the four cases below keeps 0 and is treated as a special
        // row.
        int type = 0;
        ItemData.Type dataType = items.get(position).getType();
        switch (dataType) {
            case special:
                type = 0;
                break;
            case subjectAll:
                type = 1;
                break;
            case subjectSingle:
                type = 2;
                break;
            case game:
                type = 3;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns (0 to 3), because the list
        // requires every view type to be below this count.
        return 4;
    }

    public ArrayList<GameBaseDetail> getGameList() {
        // Returns null rather than an empty list, so callers must check for null.
        if (gameList.size() <= 0) {
            return null;
        }
        return gameList;
    }

    /**
     * Each constant carries a string label; news is labelled "new", the same key IndexBean maps
     * onto its news field.
     */
    public enum TopicType {
        hot("hot"),
        news("new"),
        subject1("subject1"),
        subject2("subject2"),
        subject3("subject3"),
        special("special"),
        subject4("subject4");
        public String type;

        TopicType(String type) {
            this.type = type;
        }
    }

    /**
     * Each holder class belongs to exactly one view type, so the cast of a recycled view's tag in
     * getView matches the holder stored there.
     */
    class SpecialViewHolder {
        public IndexItemGameView gameView;
    }

    class SubjectAllViewHolder {
        public IndexItemSubjectAllView allView;
    }

    class SubjectSingleViewHolder {
        public IndexItemSubjectSingleView singleView;
    }

    class GameViewHolder {
        public IndexItemGameView gameView;
    }
}
