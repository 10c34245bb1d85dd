/*
 * Header for the gift screen: a looping banner gallery above a row of dot indicators, one dot per
 * banner. initViews builds a CarouselAdapter over the banners field list, and setBanners later
 * refills that same list in place and calls notifyDataSetChanged, so the adapter sees new data
 * without being replaced. setBanners also rebuilds the dots with the first one highlighted and
 * attaches selection and click listeners that receive this view. startCarousel and stopCarousel
 * pass straight through to the gallery.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.lib.view.CarouselView.CarouselAdapter;
import cn.lt.game.lib.view.MyGallery;
import cn.lt.game.ui.app.gamegift.beans.GiftBannerData;

import java.util.ArrayList;
import java.util.List;

public class GiftHeaderView extends FrameLayout {

    LinearLayout logoPointLayout;
    private MyGallery viewPager;
    private GlobalLayoutListener globalLayoutListener;

    private CarouselAdapter adapter;
    List<GiftBannerData> banners = new ArrayList<GiftBannerData>();
    private ArrayList<View> pointViews;
    int currentIndex=0 ;
    Context context;

    public GiftHeaderView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gift_header_layout, this);
        initViews();
    }


    public GiftHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.gift_header_layout, this);
        initViews();
    }

    public  void initViews(){

        viewPager = (MyGallery) findViewById(R.id.gamegiftCenter_viewpager);
        logoPointLayout = (LinearLayout) findViewById(R.id.giftCenter_logo_pointLayout);
        logoPointLayout.setVisibility(View.VISIBLE);
        // Clears old dots and banners so that initViews always leaves the header empty until
        // setBanners runs.
        logoPointLayout.removeAllViews();
        banners.clear();
        adapter = new CarouselAdapter(context, banners);
        viewPager.setAdapter(adapter);
        viewPager.setFocusable(true);
        // The adapter is still empty here, so the gallery drops this position; setBanners selects
        // near Integer.MAX_VALUE / 4 again once there are banners.
        viewPager.setSelection(Integer.MAX_VALUE / 4);

    }
    public List<GiftBannerData> getBanners(){
        return banners;
    }

    public void stopCarousel() {
        if (viewPager != null) {
            viewPager.stop();
        }
    }

    public void startCarousel() {
        if (viewPager != null) {
            viewPager.start();
        }
    }

    /**
     * Null or empty input hides the gallery and returns early, leaving the previous list, dots and
     * listeners as they were.
     */
    public void setBanners(List<GiftBannerData> banners) {
        if (banners == null || banners.size() == 0) {
            viewPager.setVisibility(View.GONE);
            return;
        } else {
            viewPager.setVisibility(View.VISIBLE);
        }
        int showSize = banners.size();
        // Copies into the list the adapter already holds instead of keeping the caller's list, so
        // later changes to the argument do not reach the adapter.
        this.banners.clear();
        for (int i = 0; i < showSize; i++) {
            this.banners.add(banners.get(i));
        }

        //处理底部的“点”集合
        addPointViews(logoPointLayout, showSize, 0);

        viewPager.setOnItemSelectedListener(new BannerSelectedListener(this));
        viewPager.setOnItemClickListener(new BannerClickListener(this));

        adapter.notifyDataSetChanged();
        // The start position is rounded down to a multiple of the banner count: with 3 banners,
        // Integer.MAX_VALUE / 4 is 536870911, its remainder by 3 is 1, so 536870910 is selected, a
        // position whose remainder is 0 like the highlighted dot.
        viewPager.setSelection(Integer.MAX_VALUE / 4 - Integer.MAX_VALUE / 4 % showSize);
    }

    /**
     * Replaces all dots in pointLayout with pointCount new ones and starts a fresh pointViews list
     * holding them in order; currentIndex picks the dot drawn highlighted.
     */
    private void addPointViews(LinearLayout pointLayout, int pointCount, int currentIndex) {
        pointLayout.setVisibility(View.VISIBLE);
        pointLayout.removeAllViews();
        pointViews = new ArrayList<View>();
        if (pointViews.size() != 0) {
            pointViews.clear();
        }

        // getDimension returns pixels as a float; the casts drop the fraction.
        int pointHeight = (int) context.getResources().getDimension(R.dimen.giftCenter_logo_point_height);
        int pointWidth = (int) context.getResources().getDimension(R.dimen.giftCenter_logo_point_width);
        int pointGap = (int) context.getResources().getDimension(R.dimen.giftCenter_logo_point_marginRigth);

        // One LayoutParams instance is shared by every dot, giving each the same size and the same
        // right-hand gap.
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(pointWidth, pointHeight);
        pointParams.setMargins(0, 0, pointGap, 0);
        for (int i = 0; i < pointCount; i++) {
            TextView pointView = createPointView(pointParams, i, pointCount, currentIndex);
            pointLayout.addView(pointView);
        }
    }

    private TextView createPointView(LinearLayout.LayoutParams pointParams, int i, int pointCount, int currentIndex) {
        TextView pointView = new TextView(context);
        // Only the dot at currentIndex gets the orange color; all others are white.
        if (i == currentIndex) {
            pointView.setBackgroundResource(R.color.point_orange);
        } else {
            pointView.setBackgroundResource(R.color.white);
        }
        pointView.setLayoutParams(pointParams);
        pointViews.add(pointView);
        return pointView;
    }

    /**
     * Declares no methods; this view only stores and returns the instance passed to
     * setGlobalLayoutListener.
     */
    public static interface GlobalLayoutListener{
    }

    public GlobalLayoutListener getGlobalLayoutListener() {
        return globalLayoutListener;
    }

    public void setGlobalLayoutListener(GlobalLayoutListener globalLayoutListener) {
        this.globalLayoutListener = globalLayoutListener;
    }
}
