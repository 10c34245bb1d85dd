/*
 * Gathers the facts about one download action: the game id, the state before the action, the topic
 * id and trigger path that led to it, the package name, the search hot-word id, the action kind
 * and an error message. Each constructor fills a different subset and leaves the other fields at
 * zero or null. Setters let callers fill the rest later, so no field is guaranteed to be set when
 * the object is read.
 */
package cn.lt.game.statistics.entity;

import cn.lt.game.statistics.database.service.DownloadInfoService;

public class DownloadTempInfoData implements DataSuper {
    private int mGameId;  // 游戏id
    private int mPreState;  //下载动作之前状态

    private int mTopicId;  //下载触发的专题id
    private String mTriggerPath; //下载触发的路径
    private String mPackageName;

    /**
     * Stays null until setAction is called, because no constructor assigns it.
     */
    private DownloadInfoService.ACTION mAction = null; //下载动作
    private int mSearchWordId;    //搜索热词id

    private String mErrMsg;

    public int getmGameId() {
        return mGameId;
    }

    public void setmGameId(int mGameId) {
        this.mGameId = mGameId;
    }

    public int getmPreState() {
        return mPreState;
    }

    public void setmPreState(int mPreState) {
        this.mPreState = mPreState;
    }

    public int getmTopicId() {
        return mTopicId;
    }

    public void setmTopicId(int mTopicId) {
        this.mTopicId = mTopicId;
    }

    public String getmTriggerPath() {
        return mTriggerPath;
    }

    public void setmTriggerPath(String mTriggerPath) {
        this.mTriggerPath = mTriggerPath;
    }

    public DownloadTempInfoData() {
    }

    public DownloadTempInfoData(int mGameId) {
        this.mGameId = mGameId;
    }

    public DownloadTempInfoData(int mGameId, int mPreState) {
        this.mGameId = mGameId;
        this.mPreState = mPreState;
    }


    /**
     * Fills every field except the error message and the action.
     */
    public DownloadTempInfoData(int mGameId, int mPreState, int mTopicId, String mTriggerPath, String mPackageName, int mSearchWordId) {
        this.mGameId = mGameId;
        this.mPreState = mPreState;
        this.mTopicId = mTopicId;
        this.mTriggerPath = mTriggerPath;
        this.mPackageName = mPackageName;
        this.mSearchWordId = mSearchWordId;
    }

    /**
     * This constructor covers the failure case: only the package name, the prior state and the
     * reason are set. The game id, topic id and search word id stay 0, and the trigger path and
     * action stay null.
     */
    public DownloadTempInfoData(String packageName, int mPreState, String reason) {

        this.mPreState = mPreState;
        this.mPackageName = packageName;
        this.mErrMsg = reason;
    }

    public DownloadInfoService.ACTION getAction() {
        return mAction;
    }

    public void setAction(DownloadInfoService.ACTION mAction) {
        this.mAction = mAction;
    }

    public int getmSearchWordId() {
        return mSearchWordId;
    }

    public void setmSearchWordId(int mSearchWordId) {
        this.mSearchWordId = mSearchWordId;
    }

    public String getmErrMsg() {
        return mErrMsg;
    }

    public void setmErrMsg(String mErrMsg) {
        this.mErrMsg = mErrMsg;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
