/*
 * Shows the favorite games of the "gameDetailTable" table by placing a list-style FavoriteFragment
 * in the content area. A back button finishes the activity and a more button opens the search
 * screen. The activity owns the FavoriteDatabase: it opens it in onCreate, hands it to the
 * fragment and the pager adapter, and closes it in onDestroy. Each resume asks the fragment to
 * reload its favorites.
 */
package cn.lt.game.ui.app.sidebar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragmentActivity;
import cn.lt.game.db.FavoriteDatabase;
import cn.lt.game.ui.app.search.SearchActivity_main;

public class FavoriteActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener{


    private FavoritePagerAdapter pagerAdapter;
    private FavoriteFragment favoriteFragment;
    private TextView tvTitle;
    private ImageButton moreButton;
    private ImageButton backButton;

    private FavoriteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_favorite);
        // Opened before initView because the fragment and pager adapter built there both take this
        // instance.
        database = new FavoriteDatabase(this);
        initView();

    }


    private void initView(){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The same table name goes to both the adapter and the fragment so they work on one table.
        favoriteFragment = new FavoriteFragment(database, new FavoriteListAdapter(FavoriteActivity.this,"gameDetailTable"),"gameDetailTable");
        fragmentTransaction.replace(R.id.fragment_layout, favoriteFragment);
        fragmentTransaction.commit();

        pagerAdapter = new FavoritePagerAdapter(getSupportFragmentManager(),this,database);

        moreButton = (ImageButton) findViewById(R.id.btn_game_more);
        moreButton.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.btn_page_back);
        backButton.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tv_page_title);
        tvTitle.setText("收藏");
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.btn_game_more:
                startActivity(new Intent(this, SearchActivity_main.class));
                break;
            default:
                break;

        }

    }

    @Override
    protected void onResume() {
        // Refills the fragment's favorites from the database each time this screen comes back.
        favoriteFragment.update();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Closed only here, when the activity ends, because the fragment keeps querying it for as
        // long as the activity lives.
        if (null != database){
            database.close();
        }
        super.onDestroy();
    }

    @Override
    public void clearSearch() { setSearchText(""); }
}
