/*
 * Base screen that hides the title bar, inflates the layout from getLayoutId and calls setupViews.
 * It then calls initialize only when a network is available, and otherwise shows an error state
 * with a retry listener. Subclasses send HTTP calls through requestWithCode or requestData, which
 * set requesting and pass this activity to a callback object. The empty hooks are for subclasses
 * to fill, and onResume/onPause report the screen to Baidu Mobile Statistics.
 */
package cn.lt.game.base;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.lib.util.net.NetworkUtil;
import cn.lt.game.lib.view.NetWrokStateView;
import cn.lt.game.net.Host;

import com.baidu.mobstat.StatService;

import java.util.Map;

public abstract class MyBaseActivity extends BaseActivity {

    /**
     * 加载状态
     */
    public int loadState;

    public boolean requesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Views are set up before loading so initialize can use them.
        setupViews();
        checkNetworkAndLoad();

    }

    public <T extends View> T findView(int id) {
        // The cast is unchecked: T is inferred from the caller's target type, so a wrong type
        // fails with a ClassCastException where the caller uses the result.
        return (T) findViewById(id);
    }

    public void setupViews() {

    }

    protected void checkNetworkAndLoad() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            initialize();
        } else {
            NetWrokStateView netWrokStateView = (NetWrokStateView) this.findViewById(R.id.game_detail_netWrokStateView);
            // If the layout has no state view, the offline branch does nothing at all: no toast,
            // no retry listener and no initialize.
            if (netWrokStateView != null) {
                netWrokStateView.showError();
                ToastUtils.showToast(getApplicationContext(), "网络连接失败");
                ((TextView) findViewById(R.id.network_fail_tryAgain)).setOnClickListener(new NetRetryClickListener(this, netWrokStateView));
            }
        }

    }

    public void requestWithCode(Host.HostType hostType, String path, Map<String, String> maps, boolean isAvatar, final int requestCode) {
        requesting = true;
        cn.lt.game.net.HttpManager.getInstance().request(hostType, path, maps, new CodeRequestCallback(this, this, requestCode, path, isAvatar));
    }

    public void requestData(Host.HostType hostType, String path, Map<String, String> maps, boolean isRefresh) {
        requesting = true;
        cn.lt.game.net.HttpManager.getInstance().request(hostType, path, maps, new DataRequestCallback(this, this, path, isRefresh));
    }

    protected void showLoadingState() {
        ((NetWrokStateView) findViewById(R.id.game_detail_netWrokStateView)).showLoading();
    }

    protected void onRequestError(int requestCode, Throwable throwable) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * This is the default layout. An override changes where checkNetworkAndLoad and
     * showLoadingState look for the state view.
     */
    public int getLayoutId() {
        return R.layout.activity_netstate;
    }

    protected void onDataLoaded(String json, boolean fromCache) {
    }

    /** The answer of requestData; isRefresh is the flag given to it. */
    public void onRequestSuccess(String result, boolean isRefresh) {
    }

    public void initialize() {
    }
}
