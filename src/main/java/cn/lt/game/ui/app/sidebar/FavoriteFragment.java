/*
 * Loads the rows of one FavoriteDatabase table into GameDetail objects and shows them in a
 * ListView, through either a list adapter or a grid adapter depending on the constructor used.
 * Each onResume runs three steps in order. initView wires the views and the adapter, update
 * reloads the favorites, and initState shows either the list or the no-data state and notifies the
 * adapter. The active adapter gets the same favorites list and database, and hide switches the
 * screen to the no-data layout.
 */
package cn.lt.game.ui.app.sidebar;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragment;
import cn.lt.game.db.FavoriteDatabase;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.model.GameDetail;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FavoriteFragment extends BaseFragment implements AdapterView.OnItemClickListener,FavoriteGridAdapter.Callback {

    private ListView listView;

    private NetWrokStateView stateView;

    private FavoriteDatabase database;
    private String tableName;

    /**
     * One list for the fragment's whole life: loadFavorites clears and refills it, and initView
     * hands it to the adapter.
     */
    private ArrayList<GameDetail> favorites = new ArrayList<GameDetail>();

    private FavoriteListAdapter listAdapter;

    private FavoriteGridAdapter gridAdapter;

    private View view;

    /**
     * Updated only by a load that reaches the database; otherwise it keeps its last value, which
     * starts at 0.
     */
    private int itemCount = 0;

    /**
     * Used when the framework recreates the fragment. In that case database and tableName stay
     * null, and initView gives it an empty list adapter.
     */
    public FavoriteFragment() {
        //just for Android's framework ,if no,throw an exception.
    }

    @SuppressLint("ValidFragment")
    public FavoriteFragment(FavoriteDatabase database,FavoriteListAdapter adapter,String tableName){
        // List variant: gridAdapter stays null, which initView, onItemClick and initState use to
        // pick this adapter.
        this.database = database;
        this.tableName = tableName;
        this.listAdapter = adapter;
        this.listAdapter.setCallback(this);
    }

    @SuppressLint("ValidFragment")
    public FavoriteFragment(FavoriteDatabase database,FavoriteGridAdapter adapter,String tableName){
        // Grid variant: listAdapter stays null, so onItemClick and initState route to the grid
        // adapter.
        this.database = database;
        this.tableName = tableName;
        this.gridAdapter = adapter;
        this.gridAdapter.setCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    private void loadFavorites() {

        favorites.clear();
        // With no context or database, as after the no-argument constructor, the list stays empty
        // and itemCount is left unchanged.
        if ((this.context != null) && (this.database != null)) {
            Cursor cursor = database.queryTable(tableName);
            while(cursor.moveToNext()){
                GameDetail detail = new GameDetail();
                // Columns are looked up by name. The same "Id" value also fills otherMsgId as
                // text, so id 42 gives "42".
                detail.setId(cursor.getInt(cursor.getColumnIndex("Id")));
                detail.setName(cursor.getString(cursor.getColumnIndex("Name")));
                detail.setCategory(cursor.getString(cursor.getColumnIndex("Category")));
                detail.setSize(cursor.getString(cursor.getColumnIndex("Size")));
                detail.setLogoUrl(cursor.getString(cursor.getColumnIndex("Url")));
                detail.setPath(cursor.getString(cursor.getColumnIndex("Path")));
                detail.setPkgName(cursor.getString(cursor.getColumnIndex("package")));
                detail.setOtherMsgTitle(cursor.getString(cursor.getColumnIndex("title")));
                detail.setInfoReleaseTime(cursor.getString(cursor.getColumnIndex("time")));
                detail.setCategoryTag(cursor.getInt(cursor.getColumnIndex("CATEGORYID")));
                detail.setOtherMsgId(String.valueOf(cursor.getInt(cursor.getColumnIndex("Id"))));
                this.favorites.add(detail);
            }
            // Closed after the loop so each reload releases its query cursor.
            cursor.close();
            this.itemCount = favorites.size();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.favorite_fragment,container,false);
        return view;
    }

    private void initView(){
        listView = (ListView) view.findViewById(R.id.favorite_listView);
        stateView = (NetWrokStateView)view. findViewById(R.id.favorite_netWorkStateView);
        // The game table gets no-data state 0; any other table, including a null name, gets state
        // 1 with the strategy hint texts.
        if(tableName != "gameDetailTable") {
            stateView.setNotDataState(1);
            stateView.setNoDataLayoutText(context.getString(R.string.favorite_stategy_hint), context.getString(R.string.browse_stategy));
        }
        else stateView.setNotDataState(0);
        // The grid adapter is used when present; otherwise the list adapter is, created here when
        // the framework built the fragment.
        if(gridAdapter == null){
            if (listAdapter == null) listAdapter = new FavoriteListAdapter(context, tableName);
            listAdapter.setList(favorites);
            listAdapter.setDatabase(database);
            listView.setAdapter(listAdapter);
        }else {
            gridAdapter.setList(favorites);
            gridAdapter.setDatabase(database);
            listView.setAdapter(gridAdapter);
        }

        listView.setOnItemClickListener(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 标记选中的条目，点到最后一条时滚动使其可见
        if(listAdapter == null) {
            // A null listAdapter means the grid constructor was used, so the grid adapter records
            // the selection and redraws.
            gridAdapter.setCurrentPosition(position);
            gridAdapter.notifyDataSetChanged();
            if (position == favorites.size() - 1) listView.setSelection(position);
        }else {
            listAdapter.setCurrentPosition(position);
            listAdapter.notifyDataSetChanged();
            if (position == favorites.size() - 1) listView.setSelection(position);
        }
    }

    public void update(){
        // Only refills favorites and itemCount; nothing is redrawn until an adapter is notified,
        // as initState does.
        loadFavorites();
    }

    private void initState() {
        // Guards calls made before initView has bound the views.
        if(listView == null) return;
        // Zero items hides the list and shows the state view's no-data layout instead.
        if ((this.itemCount) != 0) {
            listView.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            stateView.showNoDataLayout();
        }
        if(listAdapter == null)gridAdapter.notifyDataSetChanged();
        else listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // initView must precede initState, which reads listView and stateView, and update must
        // precede it so itemCount is current.
        initView();
        update();
        initState();
        super.onResume();
    }

    @Override
    public void hide() {
        // Shows the no-data layout whatever itemCount holds, leaving the favorites list itself
        // untouched.
        stateView.setVisibility(View.VISIBLE);
        stateView.showNoDataLayout();
        listView.setVisibility(View.GONE);
    }
}
