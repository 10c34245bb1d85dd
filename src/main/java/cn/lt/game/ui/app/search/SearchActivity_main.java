/*
 * Runs a game search screen: an input box with a drop-down ListView of past keywords or live
 * suggestions, laid over a content frame that holds one of three fragments (ads, no result,
 * results for a keyword). Once the input is tapped, a SearchTextWatcher is attached, and each text
 * change sends a "/games/query" request. When that reply reaches handleSearchResult, the first hit
 * becomes a header card with an install button and the other distinct titles become suggestions.
 * Tapping a suggestion or the search button saves the keyword to SearchHistoryStore and swaps in
 * the result fragment, while a keyword chosen in the ad fragment shows results without saving it.
 * pageState, set by showFragment, decides whether back closes the screen or returns to the ads.
 */
package cn.lt.game.ui.app.search;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lt.game.R;
import cn.lt.game.base.BaseFragmentActivity;
import cn.lt.game.download.DownloadListener;
import cn.lt.game.download.DownloadManager;
import cn.lt.game.lib.util.ActivityLauncher;
import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.lib.util.JsonUtils;
import cn.lt.game.lib.util.ToastUtils;
import cn.lt.game.lib.widget.ConfirmDialog;
import cn.lt.game.lib.widget.RoundProgressBar;
import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.model.SearchReturnModel;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.statistics.NodeConstant;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.ui.app.gamedetail.GameDetailHomeActivity;
import cn.lt.game.ui.common.listener.InstallClickListener;
import cn.lt.game.ui.helper.DownloadButtonHelper;

import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页面
 */
public class SearchActivity_main extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdvertisementFragment.OnSearchActionListener {

    private ImageButton searchButton;//搜索按钮
    private ImageButton backButton;//返回按钮
    private ImageButton deleteButton;//删除按钮
    private AdvertisementFragment adFragment;//广告位Fragment
    private SearchResultFragment resultFragment;//有结果的搜索Fragment
    private SearchNoDataFragment noDataFragment;//无结果的搜索Fragment
    EditText searchInput;//搜索内容
    ListView listView;
    /**
     * Holds the current search text; it is null after onCreate when the launching intent carried
     * no keyword.
     */
    String keyWord = "";
    private SearchTextWatcher textWatcher;
    private ImageView gameIcon;
    private TextView gameName, pkgSize, downCount;
    ImageButton installButton;//安装
    TextView installBtnName;//按钮上的文字
    RoundProgressBar downloadProgressBar;//下载进度条
    private BitmapUtils bitmapUtils;
    private View headerView;
    /**
     * Raw hits of the latest query; index 0 feeds the header card, the install button and a click
     * on list position 0.
     */
    List<SearchReturnModel.SearchReturnList> results = new ArrayList<>();
    private List<String> searchHistory;//历史数据的List
    /**
     * The adapter is built on this same list, so it is only edited in place and never reassigned;
     * it holds either the loaded history or the latest titles minus the first.
     */
    private ArrayList<String> suggestions = new ArrayList<>();//要显示的数据
    /**
     * Distinct titles of the latest query, in reply order.
     */
    private ArrayList<String> titles = new ArrayList<>();//全部的数据
    SearchSuggestionAdapter adapter;
    private LinearLayout footerLayout;
    private LinearLayout installLayout;//安装布局
    private View spacerView;
    /**
     * One instance shared by the footer's icon, text and row when they are added.
     */
    private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * 0 while the ad fragment shows, 1 for both the no-result and result fragments; handleBack
     * branches on it.
     */
    private int pageState = 0;
    GameBaseDetail gameDetail;
    DownloadButtonHelper downloadButtonHelper;
    ConfirmDialog confirmDialog;

    /**
     * 搜索页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The soft keyboard stays hidden on entry until the user taps the input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_search_main);
        initView();
        // A keyword passed by the launcher opens straight to results; no watcher is attached yet,
        // so setKeyword here sends no query.
        keyWord = getIntent().getStringExtra("keyWord");
        if (keyWord == null) {
            showFragment(0, "");
        } else {
            setKeyword(keyWord);
            deleteButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            showFragment(2, keyWord);
        }
    }


    private void initView() {
        bitmapUtils = new BitmapUtils(this);
        // headerView is only added to the list once a query returns titles; until then spacerView
        // is the list's only header.
        headerView = View.inflate(this, R.layout.ttgame_search_header_v2, null);
        spacerView = new View(this);
        searchButton = (ImageButton) findViewById(R.id.ib_search);
        deleteButton = (ImageButton) findViewById(R.id.ib_deleteone);
        backButton = (ImageButton) findViewById(R.id.ib_lt_back);
        searchInput = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.lv_search_adv);
        listView.setVisibility(View.GONE);
        gameIcon = (ImageView) headerView.findViewById(R.id.game_icon);
        gameName = (TextView) headerView.findViewById(R.id.game_name);
        pkgSize = (TextView) headerView.findViewById(R.id.pkg_size);
        downCount = (TextView) headerView.findViewById(R.id.down_cnt);
        installLayout = (LinearLayout) headerView.findViewById(R.id.btn_install);
        installButton = (ImageButton) installLayout.findViewById(R.id.install_btn);
        downloadProgressBar = (RoundProgressBar) installLayout.findViewById(R.id.download_progress_bar);
        installBtnName = (TextView) installLayout.findViewById(R.id.btn_name);
        // The "clean history" footer row is built in code: a grey delete icon beside the label,
        // centred with padding.
        LinearLayout delete = new LinearLayout(this);
        delete.setOrientation(LinearLayout.HORIZONTAL);
        ImageView img = new ImageView(this);
        img.setPadding(10, 10, 10, 10);
        img.setBackgroundResource(R.drawable.ic_delete_grey);
        delete.addView(img, layoutParams);
        TextView text = new TextView(this);
        text.setText(R.string.cleanhistory);
        text.setTextColor(Color.parseColor("#000000"));
        text.setTextSize(18);
        text.setGravity(android.view.Gravity.CENTER_VERTICAL);
        delete.addView(text, layoutParams);
        delete.setGravity(android.view.Gravity.CENTER);
        footerLayout = new LinearLayout(this);
        footerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        delete.setPadding(10, 20, 10, 20);
        footerLayout.addView(delete, layoutParams);
        footerLayout.setGravity(android.view.Gravity.CENTER);
        bindListeners();
        loadHistory();
        // Footer and header are added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerLayout);
        listView.addHeaderView(spacerView);
        adapter = new SearchSuggestionAdapter(this, suggestions);
        listView.setAdapter(adapter);

    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchInput.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
    }

    /**
     * 显示Fragment
     *
     * @param state   0:显示广告位
     *                1：显示无结果
     *                2:显示有结果
     * @param keyWord 搜索结果的关键字
     */
    public void showFragment(int state, String keyWord) {
        // Each call builds a new fragment and replaces whatever fills fl_content, so no fragment
        // is reused between states.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (state) {
            case 0:
                pageState = 0;
                adFragment = new AdvertisementFragment();
                transaction.replace(R.id.fl_content, adFragment);
                break;
            case 1:
                pageState = 1;
                noDataFragment = new SearchNoDataFragment();
                transaction.replace(R.id.fl_content, noDataFragment);
                break;
            case 2:
                pageState = 1;
                resultFragment = new SearchResultFragment();
                Bundle bundle = new Bundle();
                bundle.putString("keyWord", keyWord);
                resultFragment.setArguments(bundle);
                transaction.replace(R.id.fl_content, resultFragment);
                break;
        }
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, where
        // commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        downloadListener.unregister();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
        // The node name comes from setNodeName, which onRecordPage calls.
        RecorderManger.self().eventForRootNode(nodeName);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Registered on every resume but unregistered only in onDestroy.
        downloadListener.register();
        if (searchInput != null) {
            searchInput.setFocusable(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_search:
                // The text is trimmed, so input of only spaces counts as empty: the toast shows
                // and nothing else changes, though the keyboard is already hidden.
                keyWord = searchInput.getText().toString().trim();
                hideKeyboard();
                if ("".equals(keyWord) || keyWord.length() == 0) {
                    ToastUtils.showToast(this, "请输入关键字");
                    break;
                }
                listView.setVisibility(View.GONE);
                SearchHistoryStore.getInstance(SearchActivity_main.this).saveKeyword(keyWord);
                showFragment(2, keyWord);
                break;
            case R.id.ib_deleteone:
                // The delete button resets to the ad state and clears the text; pageState returns
                // to 0, so back then closes the screen.
                showFragment(0, "");
                keyWord = "";
                searchInput.setText("");
                deleteButton.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case R.id.ib_lt_back:
                handleBack();
                break;
            case R.id.et_search:
                keyWord = "";
                // Tapping the input reloads history, reverses that list in place and shows it;
                // with no history the list stays hidden.
                suggestions.clear();
                loadHistory();
                Collections.reverse(searchHistory);
                suggestions.addAll(searchHistory);
                if (searchHistory.size() > 0) {
                    listView.bringToFront();
                    listView.setVisibility(View.VISIBLE);
                }
                // Queries are only sent while a watcher is attached, and each tap on the input
                // adds one.
                textWatcher = new SearchTextWatcher();
                searchInput.addTextChangedListener(textWatcher);
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeywordChosen(String keyword) {
        showFragment(2, keyword);
        setKeyword(keyword);
        listView.setVisibility(View.GONE);
    }

    boolean requesting = false;

    private void requestSearch(Map<String, String> params) {
        // A request is sent only while requesting is false; it is set before sending, so later
        // calls are dropped until it is false again.
        if (!requesting) {
            requesting = true;
            sendRequest(Host.HostType.SERVER_HOST, "/games/query", params, true);
        }
    }

    public void sendRequest(Host.HostType host, String url, Map<String, String> params, boolean noneData) {
        // noneData is not used here; the reply goes to a SearchRequestCallback holding this
        // activity.
        HttpManager.getInstance().request(host, url, params, new SearchRequestCallback(this));
    }

    private void loadHistory() {
        searchHistory = SearchHistoryStore.getInstance(this).getHistory();
    }


    /**
     * Rebuilds the suggestion list and header card from a query reply. For example, hits titled
     * [A, B, A, C] give titles [A, B, C] and suggestions [B, C], while the card shows the first
     * hit, A.
     */
    final void handleSearchResult(String response) {
        SearchReturnModel model = JsonUtils.parse(response, SearchReturnModel.class);
        suggestions.clear();
        titles.clear();
        results.clear();
        List<SearchReturnModel.SearchReturnList> data = model.data;
        results.addAll(data);
        for (SearchReturnModel.SearchReturnList searchData : model.data) {
            String title = searchData.title;
            // contains keeps only the first copy of each title, so order follows the reply.
            if (!titles.contains(title)) {
                titles.add(title);
            }
        }
        // The first branch runs when any header is present: both are removed and re-added so
        // headerView sits at position 0, before spacerView.
        if (titles.size() > 0 && listView.getHeaderViewsCount() >= 1) {
            listView.removeHeaderView(headerView);
            listView.removeHeaderView(spacerView);
            bitmapUtils.display(gameIcon, results.get(0).icon);
            gameName.setText(results.get(0).title);
            // An empty size shows as 0, as it leaves the detail's size 0 below. Only this branch
            // appends " | " after the size.
            pkgSize.setText(FormatUtils.formatSize(TextUtils.isEmpty(results.get(0).size) ? 0 : Float.parseFloat(results.get(0).size)) + " | ");
            downCount.setText("总下载：" + FormatUtils.formatCount(results.get(0).download_display));
            listView.addHeaderView(headerView);
            listView.addHeaderView(spacerView);
            listView.bringToFront();
            headerView.setVisibility(View.VISIBLE);
            // model.data is emptied only after its items were copied into results, so results
            // keeps them.
            data.clear();
            suggestions.addAll(titles);
            suggestions.remove(titles.get(0));
        } else if (titles.size() > 0) {
            listView.removeHeaderView(spacerView);
            bitmapUtils.display(gameIcon, results.get(0).icon);
            gameName.setText(results.get(0).title);
            pkgSize.setText(FormatUtils.formatSize(TextUtils.isEmpty(results.get(0).size) ? 0 : Float.parseFloat(results.get(0).size)));
            downCount.setText("总下载：" + FormatUtils.formatCount(results.get(0).download_display));
            listView.addHeaderView(headerView);
            listView.bringToFront();
            headerView.setVisibility(View.VISIBLE);
            data.clear();
            suggestions.addAll(titles);
            suggestions.remove(titles.get(0));
        } else {
            // With no titles, both headers go and the list's child views are dropped; the adapter
            // refresh at the end redraws the rows.
            listView.removeHeaderView(headerView);
            listView.removeHeaderView(spacerView);
            listView.bringToFront();
            listView.removeAllViewsInLayout();
            suggestions.addAll(titles);
            if (titles.size() > 0) {
                suggestions.remove(titles.get(0));
            }
        }

        // This block runs only when the reply had hits, and it binds the install button to the
        // first one.
        if (results.size() > 0 && results.get(0) != null) {
            // An existing download record is reused so the button shows its current state and
            // progress; otherwise a fresh detail is built from the hit.
            gameDetail = DownloadManager.getInstance(getApplicationContext()).findById(results.get(0).id);
            if (gameDetail == null) {
                gameDetail = new GameBaseDetail();
                gameDetail.setId(results.get(0).id);
                gameDetail.setLogoUrl(results.get(0).icon);
                gameDetail.setName(results.get(0).title);
                gameDetail.setPkgName(results.get(0).pkgname);
                gameDetail.setDownUrl(results.get(0).download_link
                );
                // An empty size or version code leaves the detail's default value.
                if (!TextUtils.isEmpty(results.get(0).size)) {
                    gameDetail.setPkgSize(Long.parseLong(results.get(0).size));
                }
                gameDetail.setVersion(results.get(0).version);
                if (!TextUtils.isEmpty(results.get(0).version_code)) {
                    gameDetail.setVersionCode(Integer.parseInt(results.get(0).version_code));
                }
                gameDetail.setMd5(results.get(0).md5);
            }
            // A new helper and listener are made for each reply, so the button always acts on the
            // latest first hit.
            downloadButtonHelper = new DownloadButtonHelper(installButton, downloadProgressBar, installBtnName);
            InstallClickListener installClickListener = new InstallClickListener(this, gameDetail, downloadButtonHelper);
            installLayout.setOnClickListener(installClickListener);
            int state = gameDetail.getState();
            int progress = gameDetail.getDownPercent();
            downloadButtonHelper.updateState(state, progress);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Built with this activity at construction; onResume registers it and onDestroy unregisters
     * it.
     */
    DownloadListener downloadListener = new SearchDownloadListener(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With titles loaded, position 0 is headerView, so a tap there opens the first hit's
        // detail page instead of searching.
        if (titles.size() > 0 && position == 0) {
            ActivityLauncher.start(SearchActivity_main.this, GameDetailHomeActivity.class, "id", results.get(0).id);
            listView.setVisibility(View.GONE);
            setKeyword(searchInput.getText().toString());
            SearchHistoryStore.getInstance(SearchActivity_main.this).saveKeyword(keyWord);
        } else if (position < suggestions.size() + listView.getHeaderViewsCount()) {
            listView.setVisibility(View.GONE);
            hideKeyboard();
            String searchKey = suggestions.get(position - listView.getHeaderViewsCount());
            setKeyword(searchKey);
            listView.setVisibility(View.GONE);
            showFragment(2, searchKey);
            SearchHistoryStore.getInstance(SearchActivity_main.this).saveKeyword(keyWord);
        } else {
            // Any position past the suggestions is the footer, which asks before clearing history.
            confirmDialog = new ConfirmDialog(SearchActivity_main.this, "温馨提示", "确认删除?", "确定", "取消");
            confirmDialog.show();
            confirmDialog.setPositiveListener(new ClearHistoryConfirmListener(this));
            confirmDialog.setNegativeListener(new ClearHistoryCancelListener(this));
        }
    }

    /**
     * Empties the lists, the stored history and the footer row, then dismisses confirmDialog, so
     * that dialog must already have been built by onItemClick's footer branch.
     */
    final void deleteAll() {
        suggestions.clear();
        searchHistory.clear();
        results.clear();
        listView.removeFooterView(footerLayout);
        listView.setVisibility(View.GONE);
        SearchHistoryStore.getInstance(SearchActivity_main.this).deleteAll();
        confirmDialog.dismiss();
    }

    /**
     * 设置搜索关键词
     */
    private void setKeyword(String keyword) {
        // If a watcher is attached, setText fires it and sends a query for the new text.
        searchInput.setText(keyword);
        moveCursorToEnd();
    }

    /**
     * 将光标移动到末尾
     */
    private void moveCursorToEnd() {
        // The Spannable check guards the cast; the cursor is placed after the last character.
        CharSequence text = searchInput.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    /**
     * 收起键盘
     */
    public boolean hideKeyboard() {
        // Focus moves to the search button first so the input is no longer focused when the
        // keyboard hides.
        searchButton.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Whether the input method was active for the box is read before hiding and returned as
        // the result.
        boolean wasActive = imm.isActive(searchInput);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        searchInput.clearFocus();
        return wasActive;
    }

    @Override
    public void onNoResult() {
        // pageState becomes 1, so back from the no-result view returns to the ads.
        showFragment(1, "");
    }

    @Override
    public void onRecordPage() {
        setNodeName(NodeConstant.SearchActivity_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to handleBack, the method returns false for every key, and the super
        // implementation is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return false;
    }

    private void handleBack() {
        // The shown code only sets pageState to 0 or 1, so the default branch acts as a guard.
        switch (pageState) {
            case 0:
                finish();
                break;
            case 1:
                // Clearing the text fires an attached watcher, which hides the delete button.
                searchInput.setText("");
                listView.setVisibility(View.GONE);
                showFragment(0, "");
                break;
            default:
                finish();
                break;
        }
    }

    public class SearchTextWatcher implements TextWatcher {
        /**
         * Kept so afterTextChanged can check the length of the text seen in onTextChanged.
         */
        private CharSequence lastInput;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyWord = s.toString();
            lastInput = s;
            // Empty text with saved history still shows the list and sends a query with an empty
            // keyword.
            if (TextUtils.isEmpty(keyWord) && searchHistory.size() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.clear();
                hashMap.put("keyword", keyWord);
                requestSearch(hashMap);
            }
            // Empty text hides the delete button again, even though the else branch above just
            // showed it.
            if (keyWord.length() == 0) {
                deleteButton.setVisibility(View.GONE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit drops the loaded history, so the empty-text check above sees size 0 until
            // the input is tapped again.
            searchHistory.clear();
            // Once the length limit is reached, delete the character just typed.
            int cStart = searchInput.getSelectionStart();
            int cEnd = searchInput.getSelectionEnd();
            // When the text reaches 50 characters, the character before the cursor is removed, or
            // the last one while the cursor is at the start (as while a keyword is set). Each
            // delete fires the watcher again, until 49 characters stop the loop.
            if (lastInput.length() >= 50) {
                ToastUtils.showToast(SearchActivity_main.this, "您输入的内容已超过限制！");
                if (cStart == 0) {
                    cStart = cEnd = s.length();
                }
                s.delete(cStart - 1, cEnd);
            }
            //如果清除了输入框内容
            if (TextUtils.isEmpty(keyWord)) {
                // Emptying the box also takes the result card out of the list.
                listView.removeHeaderView(headerView);
            }
        }
    }

}
