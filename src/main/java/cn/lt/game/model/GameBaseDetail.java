/*
 * A game's catalogue data and its download progress in one serializable record. Three setters, for
 * id, package name and state, also copy their value into the attached StatisticsGameData, so
 * statistics follow the record. setDownInfo moves the download fields from a stored record onto
 * this one. The derived getters turn raw byte counts into a percent, speed text and size text.
 */
package cn.lt.game.model;

import java.io.Serializable;
import java.util.Locale;

import cn.lt.game.lib.util.FormatUtils;
import cn.lt.game.statistics.StatisticsGameData;

/** A game, with the state and progress of its download. */
public class GameBaseDetail implements Serializable, Comparable<GameBaseDetail> {

	private static final long serialVersionUID = 1L;

	private int id;
	private int forumId;
	private String name;
	private String logoUrl;
	private String pkgName;
	private long pkgSize;
	private String version;
	private int versionCode;
	private String md5;
	private String downUrl;

	private int state;
	private int prevState;
	private long downLength;
	/** Bytes per second. */
	private long downSpeed;
	/** Seconds left. */
	private int overTime;
	private String downPath;
	/** When the game was last opened from the app, 0 for never. */
	private long openTime;
	/** Whether the row's delete or uninstall toggle is open. */
	private Boolean isShowToggle = false;
	/** The notes of a newer version. */
	private String updateContent;
	/**
	 * Created with the record and never replaced, so the setters above always write into the same
	 * statistics object.
	 */
	private StatisticsGameData mStatisticsData = new StatisticsGameData();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		mStatisticsData.setmGameId(id);
	}

	public int getForumId() {
		return forumId;
	}

	public void setForumId(int forumId) {
		this.forumId = forumId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
		mStatisticsData.setmPackageName(pkgName);
	}

	public long getPkgSize() {
		return pkgSize;
	}

	public void setPkgSize(long pkgSize) {
		this.pkgSize = pkgSize;
	}

	/** The size in megabytes, e.g. "1.25M". */
	public String getPkgSizeInM() {
		return FormatUtils.formatSize(pkgSize);
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	/** A code of {@link State}. */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		mStatisticsData.setmDownloadState(state);
	}

	public int getPrevState() {
		return prevState;
	}

	public void setPrevState(int prevState) {
		this.prevState = prevState;
	}

	public long getDownLength() {
		return downLength;
	}

	public void setDownLength(long downLength) {
		this.downLength = downLength;
	}

	public int getDownPercent() {
		// Integer maths: 512 of 2048 bytes gives 25. A size of 0 or less gives 0 instead of
		// dividing by zero.
		return pkgSize <= 0 ? 0 : (int) (downLength * 100 / pkgSize);
	}

	public long getDownSpeed() {
		return downSpeed;
	}

	public void setDownSpeed(long downSpeed) {
		this.downSpeed = downSpeed;
	}

	/** The speed, e.g. "512KB/s" or "1.5MB/s". */
	public String getDownSpeedWithKbOrMb() {
		// 1572864 B/s reaches 1 MiB and prints 1.5MB/s, while 524288 B/s prints 512KB/s. Integer
		// division makes any speed under 1024 read 0KB/s.
		if (downSpeed >= 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB/s", downSpeed / 1024f / 1024f);
		}
		return downSpeed / 1024 + "KB/s";
	}

	public int getOverTime() {
		return overTime;
	}

	public void setOverTime(int overTime) {
		this.overTime = overTime;
	}

	/** The downloaded apk file. */
	public String getDownPath() {
		return downPath;
	}

	public void setDownPath(String downPath) {
		this.downPath = downPath;
	}

	public StatisticsGameData getmStatisticsData() {
		return mStatisticsData;
	}

	public long getOpenTime() {
		return openTime;
	}

	public void setOpenTime(long openTime) {
		this.openTime = openTime;
	}

	public Boolean getIsShowToggle() {
		return isShowToggle;
	}

	public void setIsShowToggle(Boolean isShowToggle) {
		this.isShowToggle = isShowToggle;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	/** By id. */
	@Override
	public int compareTo(GameBaseDetail other) {
		// Compares without subtracting, so ids far apart cannot overflow. Equal ids compare as 0
		// whatever the other fields hold.
		return id < other.id ? -1 : (id == other.id ? 0 : 1);
	}

	/** Takes the download state and progress of the stored record of this game. */
	public void setDownInfo(GameBaseDetail record) {
		// Assigns the fields directly rather than through setState, so the statistics object keeps
		// its earlier download state. Catalogue fields such as name and size are left as they are.
		state = record.state;
		prevState = record.prevState;
		downLength = record.downLength;
		downSpeed = record.downSpeed;
		overTime = record.overTime;
		downPath = record.downPath;
	}
}
