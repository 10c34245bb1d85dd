/*
 * Mutable holder for one download statistics record: game, topic, previous state, trigger path,
 * package name, error message and an action from DownloadInfoService. Unless a setter or
 * constructor sets them, the numeric ids stay -1 and the action and strings stay null.
 */
package cn.lt.game.statistics.entity;

import cn.lt.game.statistics.database.service.DownloadInfoService;

public class DownloadInfoData {

    /**
     * Neither constructor sets this, so it stays null until setAction is called.
     */
    private DownloadInfoService.ACTION mAction = null;
    private int mGameId = -1;
    private int mPreState = -1;
    private int mTopicId = -1;
    private String mTriggerPath;
    private String mErrMsg;
    private String mPackageName;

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

    /**
     * Keeps all defaults: the three ids -1, and the action and strings null.
     */
    public DownloadInfoData() {
    }

    /**
     * Sets five of the seven fields. mAction and mErrMsg stay null and must be filled through
     * their setters.
     */
    public DownloadInfoData(int mGameId, int mPreState, int mTopicId, String mTriggerPath, String mPackageName) {
        this.mGameId = mGameId;
        this.mPreState = mPreState;
        this.mTopicId = mTopicId;
        this.mTriggerPath = mTriggerPath;
        this.mPackageName = mPackageName;
    }

    public DownloadInfoService.ACTION getAction() {
        return mAction;
    }

    public void setAction(DownloadInfoService.ACTION mAction) {
        this.mAction = mAction;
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
}
