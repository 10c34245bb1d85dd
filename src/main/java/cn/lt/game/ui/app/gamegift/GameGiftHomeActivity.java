/*
 * Shows the game gift home screen as a ViewPager filled by GiftHomePagerAdapter, with a
 * TabPageIndicator tab strip bound to it. onCreate builds the pager, attaches the adapter and then
 * binds the indicator, and page changes reach GiftPageChangeListener through the indicator.
 */
package cn.lt.game.ui.app.gamegift;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragmentActivity;

import com.viewpagerindicator.TabPageIndicator;

/**
 * 游戏礼包活动页面
 * 
 */
public class GameGiftHomeActivity extends BaseFragmentActivity
{
    private TabPageIndicator indicator;// 视图切换指示器

    private GiftHomePagerAdapter adapter;// 分页填充器



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gamepackagehome);
        ViewPager pager = (ViewPager) findViewById(R.id.gamepackage_pager);
        adapter = new GiftHomePagerAdapter(getSupportFragmentManager(), this);
        pager.setAdapter(adapter);
        indicator = (TabPageIndicator) findViewById(R.id.gamepackage_indicator);
        indicator.setViewPager(pager);
        
        // setViewPager made the indicator the pager's only listener; the indicator hands the page changes on.
        indicator.setOnPageChangeListener(new GiftPageChangeListener(this));

    }
    
}
