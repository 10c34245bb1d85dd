/*
 * Shows a narrowed window with two paged grids of four columns each. The top grid lists the
 * installed games from the download records, eight per page, with a row of dots when there is more
 * than one page. The bottom "guess you like" grid starts as one page of four blank items. When
 * offline, that page is replaced by items parsed from the cached JSON, and when online a request
 * to "/games/guess" is sent instead. The views must be looked up before either grid is built,
 * because the builders write into them.
 */
package cn.lt.game.ui.app.desktopfolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.base.BaseActivity;
import cn.lt.game.parser.DesktopCacheParser;
import cn.lt.game.download.DownloadRecords;
import cn.lt.game.download.DownloadService;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.ui.app.LoadingActivity;

import java.util.ArrayList;
import java.util.List;

public class DesktopActivity extends BaseActivity implements View.OnClickListener{
	private WrapContentHeightViewPager topPager;// 置顶视图容器
	WrapContentHeightViewPager bottomPager;// 底部视图容器
	
	private ArrayList<GridView> topGrids;
	ArrayList<GridView> bottomGrids;
	
	private ArrayList<DesktopItem> topItems;
	private ArrayList<DesktopItem> bottomItems;

	private DesktopPagerAdapter topAdapter;
	private DesktopPagerAdapter bottomAdapter;
	
	private TextView changeText;
	private ImageView searchImage;
	
	private SharedPreferences cachePrefs;
	private String cacheJson;
	
	SharedPreferences.Editor cacheEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desktop);
		cachePrefs = getSharedPreferences("deskTop_cache",MODE_PRIVATE);
		cacheEditor = cachePrefs.edit();
		adjustWindowWidth();//调整窗口宽度
		initView();
		initTopPages();//初始化上半部分的数据
		initBottomPages();//初始化底部的数据
		// The top adapter is attached only after initTopPages has filled topGrids, so the pager
		// sees every page at once.
		loadGuessData();
		topAdapter = new DesktopPagerAdapter(DesktopActivity.this, topGrids);
		topPager.setAdapter(topAdapter);
		topPager.setClickable(true);
	}

	/**
	 * 初始化置顶部分的GridView
	 */
	private ArrayList<TextView> pointViews;//小圆点列表,随着页数变化
	private LinearLayout pointLayout;//小圆点布局
	private LinearLayout emptyLayout;
	private TextView emptyTitle;
	private void initTopPages() {
		topGrids = new ArrayList<GridView>();
		topItems = loadInstalledItems();
		// Eight items per page: 8 installed games give 1 page, 9 give 2, and none gives 0.
		int topPageCount = getPageCount(topItems.size(), 8.0F);
		//已安装的应用不超过一页
		if(topPageCount == 0 || topPageCount == 1){
			// With zero or one page, a single grid is built straight from topItems with no spacing
			// and no dots, so even an empty install list still gets one (blank) page.
			addGridPage(0, topGrids, topItems, 0, 0);
			if(topPageCount == 0){
				 emptyLayout.setVisibility(View.VISIBLE);
			}else{
				emptyLayout.setVisibility(View.GONE);
			}
		}else{
			emptyLayout.setVisibility(View.GONE);
			// One dot is made per page, and only the dot at index 0 starts green, matching the
			// pager's first page; the same list is handed to the page change listener.
			pointViews = new ArrayList<TextView>();
			int pointLayoutWidth = (int)getResources().getDimension(R.dimen.desktop_point_width);
			int pointLayoutMarginRight = (int)getResources().getDimension(R.dimen.desktop_point_marginRight);
			LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(pointLayoutWidth,
					ViewGroup.LayoutParams.MATCH_PARENT);
			pointLayoutParams.setMargins(0, 0, pointLayoutMarginRight, 0);
			pointLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

			int GridSpacing = (int)getResources().getDimension(R.dimen.desktop_gridviewItem_spaceTop);
			for (int i = 0; i < topPageCount; i++) {
				//获取数据
				ArrayList<DesktopItem> pagerItems = sliceItems(i, 8.0F, topItems);
				//创建一个GridView视图
				addGridPage(i, topGrids, pagerItems, GridSpacing, 0);
				//创建一个圆点
				TextView point = createPointView(pointLayoutParams, i, 0);
				//将圆点添加到布局中
				pointViews.add(point);
				pointLayout.addView(point);
			}
			
			topPager.setOnPageChangeListener(new PointPageChangeListener(pointViews));
		}
	}
	
	/**
	 * 初始化底部的GridView数据
	 */
	private void initBottomPages() {
		bottomGrids = new ArrayList<GridView>();
		bottomItems = new ArrayList<DesktopItem>();
		// 先添加没有数据的ITEM
		bottomItems = createPlaceholderItems();
		// The four blank items are shown at once, so the bottom pager has one page before any
		// cache or network result arrives.
		showBottomItems(bottomItems);
		
		// Offline, the last cached JSON is used if one exists; otherwise the whole "guess you
		// like" section is hidden, placeholders included.
		if(NetworkUtil.isNetworkAvailable(this) == false){
			cacheJson = cachePrefs.getString("deskTop_cache", null);
			ArrayList<DesktopItem> cachedItems = new ArrayList<DesktopItem>();
			if(cacheJson != null){
				DesktopCacheParser.parseItems(cacheJson, cachedItems);
				// The placeholder page must be removed first because showBottomItems appends to
				// bottomGrids; without the clear, the cached pages would follow the blank page.
				bottomPager.removeAllViews();
				bottomGrids.clear();
				showBottomItems(cachedItems);
			}else{
				likeLayout.setVisibility(View.GONE);
			}
		}else{
			// 更新猜你喜欢的应用列表
			HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/games/guess", new CacheDataCallback(this));
		}
	}
	
	//将数据显示在底部的GridView上
	public void showBottomItems(ArrayList<DesktopItem> items) {
	    //创建GidPage
		int bottomPageCount = getPageCount(items.size(), 4.0F);
		int GridSpacing = (int)getResources().getDimension(R.dimen.desktop_gridviewItem_spaceBottom);
		// Four items per page: 10 items give ceil(2.5) = 3 pages of 4, 4 and 2. The pages are
		// appended to bottomGrids, so a caller replacing the content must clear that list first.
		for (int i = 0; i < bottomPageCount; i++) {
			ArrayList<DesktopItem> pageElements = sliceItems(i,
					4.0F, items);
			addGridPage(i, bottomGrids, pageElements, GridSpacing, 1);
		}
		// A new adapter is built over the whole bottomGrids list on every call, and the "change"
		// button relies on it to count pages.
		bottomAdapter = new DesktopPagerAdapter(this, bottomGrids);
		bottomPager.setAdapter(bottomAdapter);
	}
	
	//创建底部的占位数据
	private ArrayList<DesktopItem> createPlaceholderItems() {
		ArrayList<DesktopItem> placeholderItems = new ArrayList<DesktopItem>();
		for (int i = 0; i < 4; i++) {
			placeholderItems.add(new DesktopItem());
		}
		return placeholderItems;
	}

	//平均分配子页面的数据
	//paramter@: index表示第几页,size表示每页多少个数据 allItems包含所有的数据
	private ArrayList<DesktopItem> sliceItems(int index, float size,
			ArrayList<DesktopItem> allItems) {
		ArrayList<DesktopItem> pageElements = new ArrayList<DesktopItem>();
		// Page index times page size gives the first position, e.g. page 2 of size 8 covers
		// positions 16 to 23. The loop also stops at the list end, so the last page can be short
		// and an index past the end yields an empty list.
		int begin = (int) size * index;
		int end = (int) size + begin;
		for (int i = begin; i < allItems.size() && i < end; i++) {
			pageElements.add(allItems.get(i));
		}
		return pageElements;
	}
	
	//调整窗口显示宽度
	private void adjustWindowWidth() {
		// 调整窗口宽度
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The window takes 83% of the display width, e.g. 1080 px becomes (int) 896.4 = 896 px.
		layoutParams.width = (int) (display.getWidth() * 0.83);
		getWindow().setAttributes(layoutParams);
	}


	//初始化View
	private RelativeLayout likeLayout;// 猜你喜欢布局
	private void initView() {
		topPager = (WrapContentHeightViewPager) this.findViewById(R.id.desktop_viewPagerTop);
		bottomPager = (WrapContentHeightViewPager) this.findViewById(R.id.desktop_viewPagerBottom);
		pointLayout = (LinearLayout) this.findViewById(R.id.desktop_point_layout);
		emptyLayout = (LinearLayout)this.findViewById(R.id.desktop_empty_layout);
		changeText = (TextView)this.findViewById(R.id.desktop_changeTx);
		changeText.setOnClickListener(this);
		searchImage = (ImageView)this.findViewById(R.id.desktop_search_img);
		searchImage.setOnClickListener(this);
		emptyTitle = (TextView)this.findViewById(R.id.desktop_empty_title);
		emptyTitle.setOnClickListener(this);
		
		likeLayout = (RelativeLayout)this.findViewById(R.id.desktop_like_layout);
	}
	
	//加载已经安装的应用
	private ArrayList<DesktopItem> loadInstalledItems(){
		//启动下载服务
		startService(new Intent(this, DownloadService.class));
		ArrayList<DesktopItem> appItems =  new ArrayList<DesktopItem>();
		
		// Each installed-game record is looked up in the package manager. A package that can no
		// longer be found is logged and skipped, so the result can be shorter than the record
		// list.
		List<GameBaseDetail> list = DownloadRecords.getInstalledGames();
		PackageManager pm = getPackageManager();
		for (int i = 0; i < list.size(); i++) {
			GameBaseDetail item = list.get(i);
			DesktopItem desktopItem = new DesktopItem();
			try {
				// Icon, label and package name come from the system's package data, and only the
				// id comes from the download record.
				PackageInfo pi = pm.getPackageInfo(item.getPkgName(), 0);
				// 设置图片logo
				Drawable logo = pi.applicationInfo.loadIcon(pm);
				desktopItem.setLogo(logo);
				// 设置应用名字
				String name = pi.applicationInfo.loadLabel(pm).toString();
				desktopItem.setName(name);
				// 设置包名
				desktopItem.setPackageName(pi.packageName);
				// Id
				desktopItem.setId(item.getId());
				appItems.add(desktopItem);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return appItems;
	}
	
	//grid表示整个布局，list表示这个GridView里面包含的子条目
	//id表示第几页
	private void addGridPage(int id, ArrayList<GridView> grids,
			ArrayList<DesktopItem> list, int spacingHorizontal, int type) {
		GridView gridView = new GridView(this);
		//设置gridView的属性
		gridView.setHorizontalSpacing(spacingHorizontal);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));//设置透明的选择器
		GridItemAdapter adapter = new GridItemAdapter(this, list);
		gridView.setAdapter(adapter);
		// Four columns make an eight-item top page two rows and a four-item bottom page one row.
		gridView.setNumColumns(4);// 列数
		// The type tells the click listener which grid it serves: 0 for the top grid, 1 for the
		// bottom one.
		gridView.setOnItemClickListener(new GridItemClickListener(list, this, type));// 设置监听事件
		grids.add(gridView);
	}
	
	//获取页数,totalCount所有的Item个数，perPageCount表示每页的数目
	private int getPageCount(int totalCount, float perPageCount) {
		// Float division before the ceiling rounds a partial page up: 9 / 8.0 = 1.125 becomes 2,
		// and 0 items give 0 pages.
		return (int) Math.ceil(totalCount / perPageCount);
	}
	
	//创建一个小圆点，index的表示第几个，selectedIndex表示初始化的数值
	private TextView createPointView(LinearLayout.LayoutParams params, int index, int selectedIndex) {
		TextView point = new TextView(DesktopActivity.this);
		if (index == selectedIndex) {
			point.setBackgroundResource(R.color.theme_green);
		} else {
			point.setBackgroundResource(R.color.point_grey);
		}
		point.setLayoutParams(params);
		return point;
	}
	
	private void loadGuessData(){
		HttpManager.getInstance().requestData(this, new GuessDataCallback(this));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.desktop_search_img:
			// Starts the launcher activity whose class name is in the packageName string resource,
			// with jump_search set and FLAG_ACTIVITY_CLEAR_TOP.
			Intent intent = new Intent(Intent.ACTION_MAIN);  
			intent.addCategory(Intent.CATEGORY_LAUNCHER); 
			intent.putExtra("jump_search",true);
			intent.setClassName(getApplicationContext(), getResources().getString(R.string.packageName));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent); 
			break;
			
		case R.id.desktop_changeTx://切换猜你喜欢的内容
			// Steps to the next bottom page and wraps to the first after the last one, e.g. with 3
			// pages index 2 goes back to 0.
			int count = bottomAdapter.getCount();
			if(bottomPager.getCurrentItem() < count - 1){
				bottomPager.setCurrentItem(bottomPager.getCurrentItem() + 1);
			}else{
				bottomPager.setCurrentItem(0);
			}
			break;
			
		case R.id.desktop_empty_title://打开LoadingActivity
			ActivityLauncher.launch(this, LoadingActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void initPageInfo() {
	}
}
