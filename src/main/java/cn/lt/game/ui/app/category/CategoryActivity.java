/*
 * Shows a category screen: a header of four featured ("hot") categories above a pull-to-refresh
 * list of all categories. onCreate builds the views, then loadData either shows the loading state
 * and requests "/cats" from the server host or, offline, shows an error whose button retries. The
 * response callback routes to onLoadSuccess, which parses the JSON into a CategoryModel and fills
 * the four header slots and the list adapter, or to onLoadFailed. Tapping a header slot records a
 * statistic event and opens CategoryHotCatsActivity with the model that bindData stored on that
 * slot.
 */
package cn.lt.game.ui.app.category;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.lib.util.image.ImageLoaderHelper;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.model.CategoryModel;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.net.ResponseCallback;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.ui.common.adapter.CategoryAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;
import java.util.Map;

/**
 * 分类，是根节点
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Assigned in initView. onLoadSuccess hides it; a failed first load shows its error, whose tap
     * loads again.
     */
    private NetWrokStateView netWorkStateView;
    /**
     * Sent as the root-node event on every onResume, so each return to this screen is recorded
     * again.
     */
    private final String pageTag = "CAT";
    PullToRefreshListView refreshListView;
    private View headerView;
    private ImageView hotImage1, hotImage2, hotImage3, hotImage4;
    private TextView hotTitle1, hotTitle2, hotTitle3, hotTitle4;
    private View hotItem1, hotItem2, hotItem3, hotItem4;
    private CategoryAdapter categoryAdapter;
    /**
     * Set true when requestData starts and cleared by the callback's afterLoadedData.
     */
    boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to run before the content view is set, and initView has to run
        // after it because it looks views up in this layout.
        setContentView(getLayoutId());
        initView();
        loadData();
    }

    /**
     * Online, this goes through loadContent (loading state, then the request); offline, it shows
     * the error state and a toast and wires the try-again button to hide the state view and call
     * itself again.
     */
    final void loadData() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadContent();
        } else {
            NetWrokStateView netWrokStateView = (NetWrokStateView) findViewById(R.id.game_detail_netWrokStateView);
            if (netWrokStateView != null) {
                netWrokStateView.showError();
                ToastUtils.showToast(getApplicationContext(), "网络连接失败");
                ((TextView) findViewById(R.id.network_fail_tryAgain)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideNetworkView();
                        loadData();
                    }
                });
            }

        }
    }


    private void requestData(Host.HostType hostType, String url, Map<String, String> params, final boolean background) {
        requesting = true;
        // Every outcome of the request comes back through these overrides; the background flag is
        // passed to ResponseCallback unchanged.
        HttpManager.getInstance().request(hostType, url, params, new ResponseCallback(this, url, background) {
            @Override
            public void afterLoadedData() {
                requesting = false;
            }

            @Override
            public void onDataSuccessLoaded(String source, boolean fromCache) {
                // fromCache is passed on, but onLoadSuccess binds cached and fresh responses the
                // same way.
                onLoadSuccess(source, fromCache);
            }

            @Override
            public void onDataFailure(int errType, Throwable error) {
                onLoadFailed(errType, error);
            }
        });
    }

    /**
     * 获得界面布局
     */
    private int getLayoutId() {
        return R.layout.activity_category;
    }

    /**
     * Looks the state view up by id on each call instead of using the netWorkStateView field.
     */
    final void hideNetworkView() {
        ((NetWrokStateView) findViewById(R.id.game_detail_netWrokStateView)).hide();
    }


    private void getData() {
        // The category request sends no parameters and runs with background set to true.
        requestData(Host.HostType.SERVER_HOST, "/cats", null, true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        RecorderManger.self().eventForRootNode(pageTag);
    }


    protected void initView() {
        // Inflated with no parent; it joins the list as a header further down.
        headerView = View.inflate(this, R.layout.item_game_category_addhead_v2, null);

        hotItem1 = headerView.findViewById(R.id.hot_category_item1);
        hotItem2 = headerView.findViewById(R.id.hot_category_item2);
        hotItem3 = headerView.findViewById(R.id.hot_category_item3);
        hotItem4 = headerView.findViewById(R.id.hot_category_item4);

        hotImage1 = (ImageView) headerView.findViewById(R.id.hot_category_item1_iv);
        hotImage2 = (ImageView) headerView.findViewById(R.id.hot_category_item2_iv);
        hotImage3 = (ImageView) headerView.findViewById(R.id.hot_category_item3_iv);
        hotImage4 = (ImageView) headerView.findViewById(R.id.hot_category_item4_iv);

        hotTitle1 = (TextView) headerView.findViewById(R.id.hot_category_item1_tv);
        hotTitle2 = (TextView) headerView.findViewById(R.id.hot_category_item2_tv);
        hotTitle3 = (TextView) headerView.findViewById(R.id.hot_category_item3_tv);
        hotTitle4 = (TextView) headerView.findViewById(R.id.hot_category_item4_tv);

        // All four slots share this activity as their listener; onClick tells them apart by view
        // id.
        hotItem1.setOnClickListener(this);
        hotItem2.setOnClickListener(this);
        hotItem3.setOnClickListener(this);
        hotItem4.setOnClickListener(this);

        netWorkStateView = (NetWrokStateView) findViewById(R.id.game_detail_netWrokStateView);
        netWorkStateView.setRetryCallBack(new NetWrokStateView.RetryCallback() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        //设置模式
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setAdapter(categoryAdapter);

        // The header goes in before the adapter that follows is set, because older ListView
        // versions accept headers only before setAdapter.
        refreshListView.getRefreshableView().addHeaderView(headerView);
        categoryAdapter = new CategoryAdapter(this);
        refreshListView.setAdapter(categoryAdapter);
    }


    //数据加载成功
    protected void onLoadSuccess(String source, boolean fromCache) {
        // Hiding the state view uncovers the list, which also tells onLoadFailed that later
        // failures are refresh failures.
        netWorkStateView.hide();
        bindData(source);
    }


    protected void onLoadFailed(int errType, Throwable error) {
        // Ends the pull indicator whether this was a first load or a refresh; after a success the
        // state view is hidden, so a failed refresh leaves the shown data in place.
        refreshListView.onRefreshComplete();
        // 首次加载失败：加载中的页面换成可重试的错误页
        if (netWorkStateView.getVisibility() == View.VISIBLE) {
            netWorkStateView.showError();
        }
    }

    /**
     * 调用入口
     */
    public void loadContent() {
        // showLoading makes the state view visible, so a failure of this request is seen by
        // onLoadFailed as a first-load failure.
        netWorkStateView = (NetWrokStateView) findViewById(R.id.game_detail_netWrokStateView);
        netWorkStateView.showLoading();
        getData();
    }


    /**
     * 绑定数据
     *
     * @param source 数据源
     */
    private void bindData(String source) {
        // The response has to parse with data, data.cats and data.hot all present for the lines
        // below to run.
        CategoryModel categoryModel = JsonUtils.parse(source, CategoryModel.class);
        List<CategoryModel.CategoryCats> cats = categoryModel.data.cats;
        List<CategoryModel.CateoryHot> hotCats = categoryModel.data.hot;

        // The header expects at least four hot entries; with fewer, List.get throws
        // IndexOutOfBoundsException, and entries past the fourth are not shown.
        CategoryModel.CateoryHot model = hotCats.get(0);
        hotTitle1.setText(model.title);
        ImageLoaderHelper.getInstance().displayImage(model.image,hotImage1);
        hotItem1.setBackground(createColorDrawable(model.color));
        // The model kept as the tag is what onClick reads back and passes to the next screen.
        hotItem1.setTag(model);


        model = hotCats.get(1);
        hotTitle2.setText(model.title);
        ImageLoaderHelper.getInstance().displayImage(model.image,hotImage2);
        hotItem2.setBackground(createColorDrawable(model.color));
        hotItem2.setTag(model);


        model = hotCats.get(2);
        hotTitle3.setText(model.title);
        ImageLoaderHelper.getInstance().displayImage(model.image,hotImage3);
        hotItem3.setBackground(createColorDrawable(model.color));
        hotItem3.setTag(model);


        model = hotCats.get(3);
        hotTitle4.setText(model.title);
        ImageLoaderHelper.getInstance().displayImage(model.image,hotImage4);
        hotItem4.setBackground(createColorDrawable(model.color));
        hotItem4.setTag(model);

        categoryAdapter.setList(cats);
        // The refresh indicator closes only after both the header and the list are bound.
        refreshListView.onRefreshComplete();
    }

    /**
     * Adds "#" to a hex color string, e.g. "FF8800" becomes opaque orange 0xFFFF8800; a string
     * parseColor rejects, such as a null (giving "#null"), is caught and the fill stays black. The
     * corners get the radius from a dimension resource.
     */
    private Drawable createColorDrawable(String color) {
        int intColor = Color.BLACK;
        try {
            intColor = Color.parseColor("#" + color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(intColor);
        gd.setCornerRadius(getResources().getDimension(R.dimen.game_otherInfo_drawpaddind));
        return gd;
    }

    @Override
    public void onClick(View v) {
        CategoryModel.CateoryHot model = (CategoryModel.CateoryHot) v.getTag();
        String hotTag = "";
        // Each slot id maps to its own statistic tag; any other id leaves hotTag empty, so no
        // event is recorded but the next screen still opens.
        switch (v.getId()) {
            case R.id.hot_category_item1:

                hotTag = "CATSOLF14CLK";
                break;
            case R.id.hot_category_item2:

                hotTag = "CATSOLF15CLK";
                break;
            case R.id.hot_category_item3:

                hotTag = "CATSOLF16CLK";
                break;
            case R.id.hot_category_item4:

                hotTag = "CATSOLF17CLK";
                break;


        }

        if (!TextUtils.isEmpty(hotTag))
            RecorderManger.self().eventForNonButtonClick(this, hotTag, -1, -1);

        // The model travels to CategoryHotCatsActivity under the key "CIRAID".
        ActivityLauncher.start(this, CategoryHotCatsActivity.class, "CIRAID", model);
    }

    @Override
    public void initPageAlias() {
        setPageAlias("");
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Online, this re-requests the list. Offline, refreshListView.onRefreshComplete() is posted to run on
        // this thread's looper 200 ms later.
        if (NetworkUtil.isNetworkAvailable(this))
            getData();
        else {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            }, 200);
        }

    }

}
