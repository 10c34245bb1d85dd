/*
 * Extends ListView with pull-down refresh through an inflated header and load-more through an
 * inflated footer. The header sits hidden above the rows by a negative top padding equal to its
 * measured height; touch moves shift that padding and drive a four-step state, and releasing in
 * the armed state calls the refresh listener. When scrolling stops with the footer as the last
 * visible row, the load listener runs once until setResultSize reports back, which also ends a
 * refresh and picks the footer text. Touch interception declines mostly horizontal moves so child
 * views can handle them.
 */
package cn.lt.game.ui.app.gamegift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lt.game.R;

/**
 * 礼包firstListView
 */
public class GiftListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Values of state, in the order a pull walks through them.
     */
    private static final int HEAD_INIT = 0;
    private static final int HEAD_PULL_OR_PULLING = 1;
    private static final int HEAD_RELEASE_TO_REFRESH = 2;
    private static final int HEAD_REFRESHING = 3;
    /**
     * Filled in onMeasure from headSearchView when one is set.
     */
    private int headSearchHeight;
    private int headSearchWidth;
    private LayoutInflater inflater;
    private View footerView;
    private View headerView;
    private View headSearchView;
    private ImageView arrowImage;
    /**
     * 刷新文本
     **/
    private TextView tipText;
    private TextView lastUpdateText;
    private ProgressBar refreshingBar;
    /**
     * Receives every onScroll call this list gets.
     */
    private OnListScrollListener listener;
    /**
     * Arrow turns: rotateUp to -180 degrees when armed, rotateDown back to 0 when disarmed.
     */
    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;
    /**
     * 没有数据
     */
    private TextView noDataText;
    /**
     * 到底了
     */
    private TextView loadFullText;
    /**
     * 加载更多
     */
    private TextView moreText;
    /**
     * 正在加载
     */
    private ProgressBar loadingBar;
    /**
     * 连接超时
     */
    private TextView timeoutText;
    /**
     * 是否正在加载更多
     **/
    private boolean loading;
    /**
     * 手指触摸
     */
    private boolean touching;
    /**
     * 是否没有更多数据
     */
    private boolean noMore;
    /**
     * 第一个可见的item，用于设置下拉刷新可用
     */
    private int firstVisibleItem;
    /**
     * 滚动状态，停止的时候滑动到底部加载更多
     **/
    private int scrollState;
    /**
     * 头部原始的上边距
     */
    private int headerPaddingTop;
    /**
     * Measured height of the header at init; its negative hides the header, and a pull must pass
     * it by 20 px to arm a refresh.
     */
    private int headerHeight;
    /**
     * 顶部刷新状态
     */
    private int state;
    private OnLoadListener loadListener;
    /**
     * 是否可以加载更多
     */
    private boolean loadEnable = true;
    /**
     * 每页的size
     */
    private int pageSize = 10;
    /**
     * 是否可以刷新
     */
    private boolean refreshEnable = false;
    private OnRefreshListener refreshListener;
    /**
     * Touch-down point of a pull, recorded only when a pull may start.
     */
    private int startX;
    private int startY;
    private GestureDetector gestureDetector;

    public GiftListView(Context context) {
        super(context);
        init(context);
    }

    public GiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GiftListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OnListScrollListener getListener() {
        return listener;
    }

    public void setListener(OnListScrollListener listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Setting a load listener also switches load-more back on.
     */
    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadEnable = true;
        this.loadListener = loadListener;
    }

    /**
     * Each call with true adds the header again, so call it once. Passing false does not remove a
     * header already added; it only stops pulls from refreshing and updateHeaderState from
     * changing it.
     */
    public void setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
        if (refreshEnable == true) {
            if (headerView != null) {
                this.addHeaderView(headerView);
            }
        }
    }

    /**
     * Removes the footer view for either value; loadEnable alone decides whether checkLoadMore
     * fires.
     */
    public void setLoadEnable(boolean loadEnable) {
        this.loadEnable = loadEnable;
        this.removeFooterView(footerView);
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        //向上转
        rotateUp = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Both turns last 100 ms at constant speed and keep their end angle, so the arrow stays
        // turned after the animation.
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(100);
        rotateUp.setFillAfter(true);

        // 向下转为我们的默认位置
        rotateDown = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(100);
        rotateDown.setFillAfter(true);

        inflater = LayoutInflater.from(context);
        // Inflated without a parent; it is attached as the footer at the end of init.
        footerView = inflater.inflate(R.layout.listview_footer, null);
        loadFullText = (TextView) footerView.findViewById(R.id.loadFull);
        noDataText = (TextView) footerView.findViewById(R.id.noData);
        moreText = (TextView) footerView.findViewById(R.id.more);
        timeoutText = (TextView) footerView.findViewById(R.id.connection_timeout);
        loadingBar = (ProgressBar) footerView.findViewById(R.id.loading);

        // Also inflated without a parent, so measureHeader falls back to default layout params
        // when the header has none.
        headerView = inflater.inflate(R.layout.pull_to_refresh_header, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
        tipText = (TextView) headerView.findViewById(R.id.tip);
        lastUpdateText = (TextView) headerView.findViewById(R.id.lastUpdate);
        refreshingBar = (ProgressBar) headerView.findViewById(R.id.refreshing);

        // Kept for the refreshing state, which shows the header at its natural top padding.
        headerPaddingTop = headerView.getPaddingTop();
        // The header is measured before any layout so its height is known now; a 60 px header then
        // gets top padding -60 and sits fully above the first row.
        measureHeader(headerView);
        headerHeight = headerView.getMeasuredHeight();
        setHeaderPadding(-headerHeight);

        // Footer is always added here; the header is added only by setRefreshEnable(true).
        this.addFooterView(footerView);
        // The list listens to its own scrolling to track the first visible row and the scroll
        // state.
        setOnScrollListener(this);
    }

    /**
     * Does nothing when no refresh listener is set.
     */
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void onLoad() {
        if (loadListener != null) {
            loadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Read by onTouchEvent, which starts a pull only when row 0 is first visible.
        this.firstVisibleItem = firstVisibleItem;
        if (listener != null) {
            listener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Read by handleHeaderMove, which arms a refresh only while the finger is scrolling the
        // list.
        this.scrollState = scrollState;
        checkLoadMore(view, scrollState);
    }

    private void checkLoadMore(AbsListView view, int scrollState) {
        // Load-more is checked only when scrolling comes to rest and loading is enabled.
        if (loadEnable && scrollState == SCROLL_STATE_IDLE) {
            try {
                // Fires only when the footer is the last visible row and no load is pending;
                // loading stays true until setResultSize, so stopping at the bottom again does not
                // ask twice. Any exception from the position lookups is ignored and no load
                // starts.
                if (!loading && view.getLastVisiblePosition() == view.getPositionForView(footerView)) {
                    if (!noMore) {
                        onLoad();
                        loading = true;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pull tracking starts only when refresh is enabled and the list is at its first
                // row. Otherwise touching stays false and moves are ignored.
                if (refreshEnable && firstVisibleItem == 0) {
                    touching = true;
                    startY = (int) event.getY();
                    startX = (int) event.getX();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing while only pulling snaps the header back; releasing while armed shows
                // the spinner and requests a refresh. In the refreshing state release changes
                // nothing until setResultSize.
                if (state == HEAD_PULL_OR_PULLING) {
                    state = HEAD_INIT;
                    updateHeaderState();
                } else if (state == HEAD_RELEASE_TO_REFRESH) {
                    state = HEAD_REFRESHING;
                    updateHeaderState();
                    onRefresh();
                }
                touching = false;
                break;

            case MotionEvent.ACTION_MOVE:
                handleHeaderMove(event);
                break;
        }
        // The event always reaches ListView too, so normal scrolling goes on during a pull.
        return super.onTouchEvent(event);
    }

    private void handleHeaderMove(MotionEvent event) {
        if (touching) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            // deltaY is the downward distance from the touch-down point. Moves where the horizontal
            // distance is at least as large as the vertical one are ignored.
            int deltaY = y - startY;
            int absX = Math.abs(x - startX);
            int absY = Math.abs(deltaY);
            if (absX < absY) {
                // Padding follows the finger: a 60 px header pulled 100 px down gets padding 40,
                // showing it fully plus 40 px above.
                int topPadding = deltaY - headerHeight;
                switch (state) {
                    case HEAD_INIT:
                        // The first downward move only switches to pulling; the padding starts
                        // following from the next move.
                        if (deltaY > 0) {
                            state = HEAD_PULL_OR_PULLING;
                            updateHeaderState();
                        }
                        break;
                    case HEAD_PULL_OR_PULLING:
                        setHeaderPadding(topPadding);
                        // Arming needs touch-scroll state and a pull past header height plus 20
                        // px, e.g. more than 80 px for a 60 px header.
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                                && deltaY > headerHeight + 20) {
                            state = HEAD_RELEASE_TO_REFRESH;
                            updateHeaderState();
                        }
                        break;
                    case HEAD_RELEASE_TO_REFRESH:
                        setHeaderPadding(topPadding);
                        // Pulling back under the threshold disarms; moving above the touch-down
                        // point returns to init, which hides the header.
                        if (deltaY > 0 && deltaY < headerHeight + 20) {
                            state = HEAD_PULL_OR_PULLING;
                            updateHeaderState();
                        } else if (deltaY <= 0) {
                            state = HEAD_INIT;
                            updateHeaderState();
                        }
                        break;
                }
            }

        }
    }

    private void setHeaderPadding(int topPadding) {

        // Only the top padding changes; the other three sides keep their values.
        headerView.setPadding(headerView.getPaddingLeft(),
                topPadding, headerView.getPaddingRight(),
                headerView.getPaddingBottom());
        headerView.invalidate();
    }

    /**
     * 底部状态显示
     *
     * @param size
     */
    public void setResultSize(int size) {
        Log.d("loading-", "setResultSize");
        loading = false;
        // The answer also ends a pull-down refresh, so the header hides and the next pull refreshes.
        if (state == HEAD_REFRESHING) {
            state = HEAD_INIT;
            updateHeaderState();
        }
        // Header and footer views are subtracted, leaving the number of adapter rows already
        // shown.
        int currentSize = getCount() - getFooterViewsCount()
                - getHeaderViewsCount();
        // The empty case is checked first because size 0 also fits the next branch. With pageSize
        // 10: size 0 and no rows shows no-data; size 4 shows the end text; size 10 keeps load-more
        // on; -1 shows the timeout text with noMore false, so the next stop at the bottom tries
        // again. Sizes above pageSize or below -1 match no branch and leave the footer as it was.
        if (size == 0 && currentSize == 0) {
            noMore = true;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            timeoutText.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
        } else if (size >= 0 && size < pageSize) {
            noMore = true;
            loadFullText.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            timeoutText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (size == pageSize) {
            noMore = false;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            moreText.setVisibility(View.VISIBLE);
            timeoutText.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
        } else if (size == -1) {
            noMore = false;
            loadFullText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            moreText.setVisibility(View.GONE);
            timeoutText.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
        }
    }

    /**
     * 顶部状态显示
     */
    private void updateHeaderState() {
        Log.d("loading-", "refreshHeaderViewByState");
        // With refresh disabled, nothing on screen changes.
        if (refreshEnable) {
            switch (state) {
                case HEAD_INIT:
                    // Init hides the header again through the negative padding and restores the
                    // plain arrow.
                    setHeaderPadding(-headerHeight);
                    tipText.setText(R.string.pull_to_refresh);
                    refreshingBar.setVisibility(View.GONE);
                    arrowImage.clearAnimation();
                    arrowImage.setImageResource(R.drawable.pull_to_refresh_arrow);
                    break;
                case HEAD_PULL_OR_PULLING:
                    arrowImage.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    lastUpdateText.setVisibility(View.VISIBLE);
                    refreshingBar.setVisibility(View.GONE);
                    tipText.setText(R.string.pull_to_refresh);
                    arrowImage.clearAnimation();
                    arrowImage.setAnimation(rotateDown);
                    break;
                case HEAD_RELEASE_TO_REFRESH:
                    arrowImage.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    lastUpdateText.setVisibility(View.VISIBLE);
                    refreshingBar.setVisibility(View.GONE);
                    tipText.setText(R.string.pull_to_refresh);
                    tipText.setText(R.string.release_to_refresh);
                    arrowImage.clearAnimation();
                    arrowImage.setAnimation(rotateUp);
                    break;
                case HEAD_REFRESHING:
                    // Refreshing also hides the footer spinner and more text, and pins the header
                    // at its original padding so the progress bar stays visible until
                    // setResultSize.
                    loadingBar.setVisibility(View.GONE);
                    moreText.setVisibility(View.GONE);
                    setHeaderPadding(headerPaddingTop);
                    refreshingBar.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    lastUpdateText.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Only records the view; onMeasure measures it with this list's own specs.
     */
    public void setHeadSearhView(View v) {
        headSearchView = v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headSearchView != null) {
            headSearchView.measure(widthMeasureSpec, heightMeasureSpec);
            headSearchWidth = headSearchView.getMeasuredWidth();
            headSearchHeight = headSearchView.getMeasuredHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headSearchView != null) {
        }

    }


    /**
     * Width spec comes from getChildMeasureSpec with zero parent size and padding; height is exact
     * when the layout height is positive, otherwise unspecified so the header takes its content
     * height.
     */
    private void measureHeader(View header) {
        ViewGroup.LayoutParams params = header.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        header.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 记录触摸位移，横向滑动时不拦截事件，交给子视图处理
     */
    private float deltaX;
    /**
     * Last touch point; each move replaces it, so deltaX and deltaY are per-event steps, not
     * totals from the down point.
     */
    private float deltaY;
    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The footer normally provides getChildAt(0); an empty list without it has no child, and
        // then, as touches below the first child, touches get default interception.
        if (getChildCount() == 0 || event.getY() > getChildAt(0).getBottom() && getFirstVisiblePosition() >= 0) {
            return super.onInterceptTouchEvent(event);
        } else {
            // On down both steps are zeroed, so the direction test falls through to default
            // interception.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                deltaX = 0;
                deltaY = 0;
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                deltaX = event.getX() - downX;
                deltaY = event.getY() - downY;
                downX = event.getX();
                downY = event.getY();
            }
            // A step more horizontal than vertical is not intercepted, e.g. 12 px right and 3 px
            // down returns false and leaves the move to the child.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                return false;
            }
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Reports a scroll as handled when it is at least as vertical as horizontal.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return Math.abs(distanceY) >= Math.abs(distanceX);

        }
    }

    /**
     * Called when a pull is released while armed.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Called when scrolling stops with the footer as the last visible row.
     */
    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Receives each onScroll this list gets, after firstVisibleItem is stored.
     */
    public interface OnListScrollListener {
        void onScroll(AbsListView view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);
    }
}
