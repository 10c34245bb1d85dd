/*
 * Shows the home index screen: a banner carousel, a header of entry shortcuts and a
 * pull-to-refresh list built from one home-page JSON response. On creation it wires the views and
 * adapter, shows any cached home-page JSON, then requests fresh data. parseIndexData turns the
 * JSON into shared state (banners, entryList, itemList, offline and online counts), and
 * notifyDataSetChanged pushes that state into the banner, the header and the adapter. Lifecycle
 * callbacks start and stop banner scrolling and the download progress handler, and EventBus events
 * toggle the title bar red point.
 */
package cn.lt.game.ui.app.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.lt.game.R;
import cn.lt.game.application.MyApplication;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.download.DownloadProgressHandler;
import cn.lt.game.lib.util.cache.CacheUtil;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.lib.view.banner.BannerView;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.ui.app.HomeActivity;
import cn.lt.game.ui.app.index.adapter.IndexListViewAdapter;
import cn.lt.game.ui.app.index.beans.BannerData;
import cn.lt.game.ui.app.index.beans.EntryData;
import cn.lt.game.ui.app.index.beans.GameBaseFromJsonData;
import cn.lt.game.ui.app.index.beans.IBanner;
import cn.lt.game.ui.app.index.beans.IndexBean;
import cn.lt.game.ui.app.index.beans.IndexTopicData;
import cn.lt.game.ui.app.index.helper.TitleBarAnimator;
import cn.lt.game.ui.app.index.widget.IndexItemEntryView;
import cn.lt.game.ui.app.index.widget.MyLinearLayout;
import cn.lt.game.ui.app.requisite.manager.RequisiteManager;
import cn.lt.game.ui.app.requisite.manager.RequisiteUtil;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class IndexActivity extends BaseActivity implements View.OnClickListener, NetWrokStateView.RetryCallback,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private ListView refreshableListView;

    /**
     * Built lazily in onWindowFocusChanged, so it stays null until the window first gains focus
     * and dispatchTouchEvent must null-check it.
     */
    private TitleBarAnimator titleBarAnimator;

    IndexListViewAdapter listAdapter;
    private RelativeLayout titleContainer;//标题容器
    private MyLinearLayout contentContainer;//总容器
    private BannerView bannerView;
    private View searchButton;
    private View redPointView;

    private IndexBean indexBean;
    private List<IBanner> banners;
    /**
     * Flattened list rows fed to the adapter; rebuilt in place on each successful parse so the
     * adapter keeps the same list reference.
     */
    private List<ItemData<? extends Object>> itemList;
    private List<EntryData> entryList;

    private IndexItemEntryView entryView;


    //点击监听
    private IndexOnClickListener clickListener;

    /**
     * Category counts copied from the last parsed response and passed to the adapter on each
     * refresh.
     */
    private int offlineCount = 0;
    private int onlineCount = 0;

    /**
     * Created here and handed to the adapter; this class never writes to it.
     */
    private HashMap<String, Boolean> statusMap = new HashMap<String, Boolean>();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Creation is deferred to the first focus gain and happens once; later focus changes reuse
        // the same animator.
        if (hasFocus) {
            if (titleBarAnimator == null) {
                titleBarAnimator = new TitleBarAnimator(this, contentContainer, searchContainer,
                        refreshableListView, titleContainer, listener).init();
            }
        }
    }

    /**
     * Initialised at field declaration, so it exists before onCreate and can be given to both the
     * adapter and the title bar animator.
     */
    private DownloadProgressHandler listener = new IndexDownloadProgressHandler(this);
    private MyApplication app;

    RelativeLayout searchContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_v2);
        // Registers onEventMainThread for RedPointEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        app = (MyApplication) getApplication();
        clickListener = new IndexOnClickListener(this);
        helper = new RequisiteManager(this);
        helper.setActive(true);

        // Order matters: views must exist before the banner and adapter are bound, and the adapter
        // must exist before loadCachedIndex calls notifyDataSetChanged.
        initView();
        initBanners();
        initListAdapter();
        loadCachedIndex();
        loadIndex();
    }

    RequisiteManager helper;

    private void initBanners() {
        // On first call banners is still null, because only parseIndexData creates the list.
        bannerView.setBanners(banners);
    }

    private void initListAdapter() {

        entryView = new IndexItemEntryView(this, clickListener);

        // itemList may still be null here; later data arrives through setItems in
        // notifyDataSetChanged.
        listAdapter = new IndexListViewAdapter(this, itemList, statusMap, listener, clickListener);
        listAdapter.setCounts(offlineCount, onlineCount);
        pullListView.setAdapter(listAdapter);
        // Pull gestures start disabled, although the refresh listener is registered.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullListView.setOnRefreshListener(this);
        // The entry header is added up front; notifyDataSetChanged removes it when a response has
        // no entries.
        refreshableListView.addHeaderView(entryView);
    }

    PullToRefreshListView pullListView;

    NetWrokStateView netStateView;

    private void initView() {
        contentContainer = (MyLinearLayout) findViewById(R.id.llt_content_container);
        bannerView = (BannerView) findViewById(R.id.hv_index);

        titleContainer = (RelativeLayout) findViewById(R.id.tv_title_index);
        searchContainer = (RelativeLayout) findViewById(R.id.rl_search_contanier);

        pullListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        refreshableListView = pullListView.getRefreshableView();

        searchButton = findViewById(R.id.ib_lt_searchlist);
        searchButton.setOnClickListener(this);

        redPointView = findViewById(R.id.tv_titleBar_redPoint);

        netStateView = (NetWrokStateView) findViewById(R.id.rank_netwrolStateView);
        netStateView.setRetryCallBack(this);

        // Only turns the dot on; hiding it is left to onClick and setRedPointVisible.
        updateRedPoint();
    }

    private void updateRedPoint() {
        boolean hasUpdate = cn.lt.game.update.UpdateChecker.hasUpdate(this);
        if (hasUpdate) {
            redPointView.setVisibility(View.VISIBLE);
        }
    }

    boolean cacheLoaded;

    private void loadCachedIndex() {
        String path = "/homepage";
        // The cache key is the hash of the same path that requestIndexFromNet requests.
        int key = path.hashCode();
        String cache = CacheUtil.read(key, this);
        if (!TextUtils.isEmpty(cache)) {
            // Passing false for save; parseIndexData itself never reads that flag.
            boolean parseResult = parseIndexData(cache, false);
            if (parseResult) {
                // The screen is refreshed only when parsing succeeded, so a corrupt cache leaves
                // the views untouched and cacheLoaded false.
                notifyDataSetChanged();
                cacheLoaded = true;
            }
        }
        // The network request runs whether or not cached data was shown.
        requestIndexFromNet();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the title bar animator reports an event as handled, it is consumed here and never
        // reaches the list or other children.
        if (titleBarAnimator != null && titleBarAnimator.handleTouchEvent(ev)) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private void loadIndex() {
        // Uses the RequisiteManager copy only when caching is enabled, still valid and non-empty;
        // otherwise asks the manager to fetch it.
        if (RequisiteUtil.isCacheEnabled(this) && RequisiteUtil.isCacheValid(this)) {
            String str = helper.getDataString();
            if (!TextUtils.isEmpty(str)) {
                loadIndexFromString(str);
                return;
            }
        }
        requestIndex();
    }

    private void requestIndex() {
        helper.requestData(new IndexDataCallback(this));
    }

    final void loadIndexFromString(String str) {
        helper.loadData(str);
    }

    /**
     * 解析数据
     */
    final boolean parseIndexData(String jsonString, boolean save) {
        try {
            if (indexBean == null) {
                indexBean = new IndexBean();
            }
            JSONObject json = new JSONObject(jsonString);
            // Replaces the bean created above; only the "data" member of the response object is
            // mapped onto IndexBean.
            indexBean = new Gson().fromJson(json.getString("data"), IndexBean.class);


            if (banners == null) {
                banners = new ArrayList<IBanner>();
            }
            // Banners are cleared and refilled in place so the list instance stays the same
            // between refreshes.
            banners.clear();
            List<BannerData> slides = indexBean.getSlide();
            if (slides != null) {
                banners.addAll(slides);
            }

            if (itemList == null) {
                itemList = new ArrayList<ItemData<? extends Object>>();
            }


            itemList.clear();
            entryList = indexBean.getEnters();//入口
            // The special block is always the first row, even when getSpecial returns null.
            ItemData<? extends Object> specialItem = new ItemData<Object>(null, indexBean.getSpecial(), null, ItemData.Type.special);
            itemList.add(specialItem);
            // Must run before indexBean is cleared below, because addTopicItems reads the hot,
            // news and custom lists from it.
            addTopicItems(indexBean.getTopic());//专题
            offlineCount = indexBean.getCats().getOffline();
            onlineCount = indexBean.getCats().getOnline();
            // The bean is dropped once its content has been copied into the shared lists.
            indexBean = null;
            return true;
        } catch (Exception e) {
            indexBean = null;
            e.printStackTrace();
            return false;
        }
    }

    final void notifyDataSetChanged() {

        // Entries come straight from the last parsed bean; when there are none the header is
        // detached from both the header list and the layout.
        if (entryList == null || entryList.size() == 0) {
            refreshableListView.removeHeaderView(entryView);
            refreshableListView.removeViewInLayout(entryView);
        } else {
            // The entry header is added back only when exactly one header is registered, so
            // repeated refreshes do not stack copies of it.
            if (refreshableListView.getHeaderViewsCount() == 1) {
                refreshableListView.addHeaderView(entryView);
            }
            entryView.setEntries(entryList);
        }
        bannerView.setBanners(banners);
        listAdapter.setCounts(offlineCount, onlineCount);
        listAdapter.setItems(itemList);
    }

    /**
     * 该方法可以将每一部分都存储在itemList集合里面，无需一个个的拆分存取
     */
    private void addTopicItems(List<IndexTopicData> topics) {
        if (topics == null) {
            return;
        }
        try {
            ItemData<GameBaseFromJsonData> itemD;
            for (int i = 0; i < topics.size(); i++) {
                switch (i) {
                    case 0://最热游戏
                        itemD = new ItemData<GameBaseFromJsonData>(ItemData.Type.subjectAll);
                        itemD.setTopic(topics.get(i));
                        itemD.setList(indexBean.getHot());
                        itemList.add(itemD);
                        break;
                    case 1://最新游戏
                        itemD = new ItemData<GameBaseFromJsonData>(ItemData.Type.subjectAll);
                        itemD.setTopic(topics.get(i));
                        itemD.setList(indexBean.getNews());
                        itemList.add(itemD);
                        break;
                    case 2://自定义1
                        List<GameBaseFromJsonData> list1 = indexBean.getList1();
                        ItemData<? extends Object> itemOnly = new ItemData<Object>(null, null, topics.get(i), ItemData.Type.subjectSingle);
                        itemList.add(itemOnly);
                        if (list1 != null) {
                            for (int j = 0; j < list1.size(); j++) {
                                itemD = new ItemData<GameBaseFromJsonData>(null, list1.get(j), null, ItemData.Type.game);
                                itemList.add(itemD);
                            }

                        }
                        break;
                    case 3://自定义2
                        List<GameBaseFromJsonData> list2 = indexBean.getList2();
                        itemOnly = new ItemData<Object>(null, null, topics.get(i), ItemData.Type.subjectSingle);
                        itemList.add(itemOnly);
                        if (list2 != null) {
                            for (int k = 0; k < list2.size(); k++) {
                                itemD = new ItemData<GameBaseFromJsonData>(null, list2.get(k), null, ItemData.Type.game);
                                itemList.add(itemD);
                            }
                        }
                        break;
                    case 4:
                        List<GameBaseFromJsonData> list3 = indexBean.getList3();
                        itemOnly = new ItemData<Object>(null, null, topics.get(i), ItemData.Type.subjectSingle);
                        itemList.add(itemOnly);
                        if (list3 != null) {
                            for (int j = 0; j < list3.size(); j++) {
                                itemD = new ItemData<GameBaseFromJsonData>(null, list3.get(j), null, ItemData.Type.game);
                                itemList.add(itemD);
                            }
                        }
                        break;
                    case 5:
                        List<GameBaseFromJsonData> list4 = indexBean.getList4();
                        itemOnly = new ItemData<Object>(null, null, topics.get(i), ItemData.Type.subjectSingle);
                        itemList.add(itemOnly);
                        if (list4 != null) {
                            for (int j = 0; j < list4.size(); j++) {
                                itemD = new ItemData<GameBaseFromJsonData>(null, list4.get(j), null, ItemData.Type.game);
                                itemList.add(itemD);
                            }
                        }
                        break;
                    default:
                        break;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One adapter row. Depending on type it carries a whole list (subjectAll), a single data item
     * (special, game) or only a topic header (subjectSingle).
     */
    public static class ItemData<T> {

        public enum Type {special, subjectAll, subjectSingle, game}
        private Type type;
        private List<T> list;
        private T data;
        private IndexTopicData topic;

        /**
         * @param list  列表数据
         * @param data  单条数据
         * @param topic 专题
         * @param type  条目类型
         */
        public ItemData(List<T> list, T data, IndexTopicData topic, Type type) {
            super();
            this.list = list;
            this.data = data;
            this.type = type;
            this.topic = topic;
        }

        /**
         * Leaves every field null, including type.
         */
        public ItemData() {

        }

        public ItemData(Type type) {
            this.type = type;
        }

        public List<T> getList() {
            return list;
        }

        public void setList(List<T> list) {
            this.list = list;
        }

        public T getData() {
            return data;
        }

        public Type getType() {
            return type;
        }

        public IndexTopicData getTopic() {
            return topic;
        }

        public void setTopic(IndexTopicData topic) {
            this.topic = topic;
        }
    }

    /**
     * 请求网络
     */
    private void requestIndexFromNet() {
        // Result handling is left to IndexResponseListener, which holds this activity.
        HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/homepage", new IndexResponseListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Stops the same banner scrolling and progress updates as onPause, in case destruction
        // follows without a resume.
        bannerView.stopAutoScroll();
        listener.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        app.indexVisible = false;
        bannerView.stopAutoScroll();
        listener.stop();
        // Tells the requisite manager the screen is no longer in the foreground; onResume and
        // onCreate set it active again.
        helper.setActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecorderManger.self().eventForRootNode("INDEX");
        helper.setActive(true);

        // The adapter is set in onCreate, so this guard only matters if resume happens before
        // initialisation finishes.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            app.indexVisible = true;
            bannerView.startAutoScroll();
            listener.start();
            listener.refresh();
        }
    }

    public void setRedPointVisible(boolean visible) {
        if (redPointView != null) {
            if (visible) {
                redPointView.setVisibility(View.VISIBLE);
            } else {
                redPointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_lt_searchlist:
                HomeActivity parent = (HomeActivity) getParent();
                if (parent != null) {
                    // The search button toggles the parent HomeActivity's sliding menu and clears
                    // the red point both there and locally; nothing happens when there is no
                    // parent.
                    parent.getSlidingMenu().toggle();
                    parent.setRedPointVisible(false);
                    redPointView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * By EventBus naming convention this runs on the main thread, so it can touch the view
     * directly.
     */
    public void onEventMainThread(RedPointEvent event) {
        if (event.visible) {
            setRedPointVisible(true);
        } else {
            setRedPointVisible(false);
        }
    }

    public static class RedPointEvent {
        public boolean visible;

        public RedPointEvent(boolean visible) {
            this.visible = visible;
        }
    }

    /**
     * Pull-down reuses the same network request as retry; mode is DISABLED at setup, so this fires
     * only if the mode is changed elsewhere.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestIndexFromNet();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onRetry() {
        requestIndexFromNet();
    }

    @Override
    public void onAction() {
        // Delegates to BaseActivity with an empty argument.
        this.handleAction("");
    }

}
