/*
 * Builds the header of the gift screen from one layout: a search bar, a looping image carousel
 * with a row of position dots, and a hot-gift area. Both constructors run the same three steps in
 * order: they find the views, set up the carousel, and register a GiftLayoutListener on the
 * header's view tree. The carousel starts with four placeholder images wrapped in an
 * InfinitePagerAdapter, driven by a GiftScrollHandler that holds this view. A
 * PointPageChangeListener moves the highlight across the dots that addPoints creates.
 */
package cn.lt.game.ui.app.gamegift;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.application.MyApplication;
import cn.lt.game.lib.view.CarouselView.InfiniteLoopViewPager;
import cn.lt.game.lib.view.CarouselView.adapter.ImagePagerAdapter;
import cn.lt.game.lib.view.CarouselView.adapter.InfinitePagerAdapter;
import cn.lt.game.lib.view.CarouselView.listener.PointPageChangeListener;
import cn.lt.game.lib.view.SearchView;

import java.util.ArrayList;

public class GiftHeaderView extends FrameLayout
{

    /**
     * viewpage的幻灯应用
     * */
    InfiniteLoopViewPager carouselPager;

    /** 游戏礼包头轮播图 */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    /** 轮播点 */
    private LinearLayout pointLayout;

    /** 轮播父容器 */
    LinearLayout headLayout;
    /** 轮播点容器 */
    private ArrayList<View> pointViews;

    private Context context;

    PointSelectListener globalLayoutListener;

    public PointSelectListener getGlobalLayoutListener()
    {
        return globalLayoutListener;
    }

    public void setGlobalLayoutListener(
            PointSelectListener globalLayoutListener)
    {
        this.globalLayoutListener = globalLayoutListener;
    }

    /**
     * 搜索栏目
     * */
    SearchView searchView;

    int scrollInterval = 4000; // 自动轮播时间间隔
    int currentIndex = 0; // 当前轮播条目的位置
    private int lastIndex = 0; // 上一次轮播条目的位置
    private LinearLayout hotGiftRoot;
    MyApplication app;
    /** 大礼包轮播 */
    private Handler scrollHandler = new GiftScrollHandler(this);
    private InfinitePagerAdapter carouselAdapter;

    public GiftHeaderView(Context context)
    {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gift_header_layout, this);
        initView();
        initCarousel();
        // Runs last so that initView has already found headLayout; registering earlier would
        // dereference a null field.
        addLayoutListener();

    }

    /**
     * @Title: addLayoutListener
     * @Description: 添加对布局的监听器
     * @return void 返回类型
     */
    private void addLayoutListener()
    {
        headLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new GiftLayoutListener(this));
    }

    public GiftHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gift_header_layout, this);
        initView();
        initCarousel();
        addLayoutListener();
    }

    /**
     * @Title: initView
     * @Description: 初始化布局
     * @return void 返回类型
     */
    private void initView()
    {
        // The application context is cast to MyApplication, so the app must run with that
        // application class or this throws ClassCastException.
        app = (MyApplication) context.getApplicationContext();
        headLayout = (LinearLayout) findViewById(R.id.gamegiftCenter_headLayout);
        searchView = (SearchView) this.findViewById(R.id.gamegiftCenter_searchBar);
        hotGiftRoot = (LinearLayout) this.findViewById(R.id.gamegiftCenter_hotgift_root);

    }

    /**
     * @Title: initCarousel
     * @Description: 初始化轮播器
     * @return void 返回类型
     */
    private void initCarousel()
    {
        carouselPager = (InfiniteLoopViewPager) findViewById(R.id.gamegiftCenter_viewpager);

        // 点
        pointLayout = (LinearLayout) findViewById(R.id.giftCenter_logo_pointLayout);
        pointLayout.setVisibility(View.VISIBLE);
        pointLayout.removeAllViews();
        // Clearing first means the list holds only the four placeholders added below, each a
        // default image stretched with FIT_XY.
        imageViews.clear();
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.img_default);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViews.add(view);
        view = new ImageView(context);
        view.setImageResource(R.drawable.img_default);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViews.add(view);
        view = new ImageView(context);
        view.setImageResource(R.drawable.img_default);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViews.add(view);
        view = new ImageView(context);
        view.setImageResource(R.drawable.img_default);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViews.add(view);

        // The looping adapter wraps a plain image adapter over those four views and is passed to
        // the pager together with the scroll handler built with this view.
        carouselAdapter = new InfinitePagerAdapter(new ImagePagerAdapter(imageViews,
                context));

        // 设置无限轮播适配器
        carouselPager.setInfinateAdapter(scrollHandler, carouselAdapter);

        // 设置初始页
        carouselPager.setCurrentItem(0);
        // 给轮播图添加点
        addPoints(pointLayout, 4, 0);
        // addPoints above uses count 4 and default index 0 to match the four placeholders and the
        // first page, so change these values together. This listener must come after addPoints,
        // because addPoints is what assigns pointViews.
        carouselPager.setOnPageChangeListener(new PointPageChangeListener(0,
                pointViews));
    }

    /**
     * 轮播图动态加点
     * 
     * @param pointLayout
     * @param pointCount
     */
    private void addPoints(LinearLayout pointLayout, int pointCount,
            int defaultIndex)
    {
        // The layout is shown and emptied so that each call rebuilds the dots from nothing, and
        // pointViews is replaced by a new list that createPoint fills.
        pointLayout.setVisibility(View.VISIBLE);
        pointLayout.removeAllViews();
        pointViews = new ArrayList<View>();
        if (pointViews.size() != 0)
        {
            pointViews.clear();
        }

        // 设置圆点宽高
        int height = (int) context.getResources().getDimension(
                R.dimen.giftCenter_logo_point_height);
        int width = (int) context.getResources().getDimension(
                R.dimen.giftCenter_logo_point_width);
        int rightMargin = (int) context.getResources().getDimension(
                R.dimen.giftCenter_logo_point_marginRigth);
        // One LayoutParams object is shared by every dot, so each dot gets the same size and the
        // same right margin, with no left margin.
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(
                width, height);// 创建 布局参数对象
        pointParams.setMargins(0, 0, rightMargin, 0);// 右外边距

        // Example with pointCount 4 and defaultIndex 0: dot 0 is orange, dots 1 to 3 are white,
        // and they are added left to right.
        for (int i = 0; i < pointCount; i++)
        {
            TextView pointView = createPoint(pointParams, i, pointCount,
                    defaultIndex);
            pointLayout.addView(pointView);
        }
    }

    /**
     * @Title: createPoint
     * @Description: 创建点
     * @param pointParams
     * @return TextView 返回类型
     */
    private TextView createPoint(LinearLayout.LayoutParams pointParams,
            int index, int count, int offset)
    {
        TextView pointView = new TextView(context);

        // Only the dot whose index equals offset is highlighted; an offset outside 0 to count-1
        // leaves every dot white.
        if (index == offset)
        {
            pointView.setBackgroundResource(R.color.point_orange);
        } else
        {
            pointView.setBackgroundResource(R.color.white);
        }
        pointView.setLayoutParams(pointParams);
        // Each dot is also appended to pointViews, so a dot's index in the list equals its
        // position in pointLayout.
        pointViews.add(pointView);
        return pointView;
    }

    public static interface PointSelectListener
    {
        public void onPointSelected(View head, int position);
    }

}
