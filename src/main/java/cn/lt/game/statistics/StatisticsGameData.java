/*
 * Holds one statistics record: package name, game id, trigger path, button click type, download
 * state, topic id and search word id. Each field is read and written through a getter and setter
 * pair. Because the class is Serializable, a whole record can be written out and read back as a
 * single object.
 */
package cn.lt.game.statistics;

import android.text.TextUtils;

import java.io.Serializable;

/**
 *  统计对象数据   按钮下载
 */

public class StatisticsGameData implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String mPackageName;// 包名
	private int mGameId;
	private String mTriggerPath; // 触发下载 详细流程 对应的 路径
	/**
	 * The field starts as "BTCLK", and the setter falls back to the same value, so the getter
	 * returns "BTCLK" unless a non-empty type has been set.
	 */
	private String mDownBtClickType="BTCLK"; // 按钮点击类型 更新 还是下载
	private int mDownloadState = 0; // 本次下载触发 的 下载状态
	private int mTopicID; // 专题ID
	private int mSearchWordId; // 搜索词ID

	public int getmSearchWordId() {
		return mSearchWordId;
	}

	public void setmSearchWordId(int mSearchWordId) {
		this.mSearchWordId = mSearchWordId;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public int getmDownloadState() {
		return mDownloadState;
	}
	public void setmDownloadState(int mDownloadState) {
		this.mDownloadState = mDownloadState;
	}
	public int getmGameId() {
		return mGameId;
	}
	/**
	 * Returns the id as text by string concatenation, so an id of 42 becomes "42" and an unset id
	 * becomes "0".
	 */
	public String getGameId() {
		return mGameId +"";
	}
	public void setmGameId(int mGameId) {
		this.mGameId = mGameId;
	}
	public String getmTriggerPath() {
		return mTriggerPath;
	}
	public void setmTriggerPath(String mTriggerPath) {
		this.mTriggerPath = mTriggerPath;
	}
	public String getmDownBtClickType() {
		return mDownBtClickType;
	}

	public void setmDownBtClickType(String mDownBtClickType) {
		// TextUtils.isEmpty treats both null and "" as empty, so either argument restores the
		// default instead of being stored.
		if (TextUtils.isEmpty(mDownBtClickType)){
			this.mDownBtClickType="BTCLK";
		}else{
			this.mDownBtClickType = mDownBtClickType;
		}
	}

	public int getmTopicID() {
		return mTopicID;
	}

	public void setmTopicID(int mTopicID) {
		this.mTopicID = mTopicID;
	}

}
