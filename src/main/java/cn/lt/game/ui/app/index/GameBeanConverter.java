/*
 * Copies a parsed index game field by field onto a new GameBaseDetail, mapping title to name, icon
 * to logo URL, size to package size and download_link to download URL.
 */
package cn.lt.game.ui.app.index;

import android.text.TextUtils;

import cn.lt.game.model.GameBaseDetail;
import cn.lt.game.ui.app.index.beans.GameBaseFromJsonData;

/** Turns a game of the index JSON into a {@link GameBaseDetail} that can be downloaded. */
public class GameBeanConverter {

	/** Null gives null. A version code that is not a number is left at 0. */
	public static GameBaseDetail convert(GameBaseFromJsonData data) {
		if (data == null) {
			return null;
		}
		GameBaseDetail detail = new GameBaseDetail();
		detail.setId(data.getId());
		detail.setName(data.getTitle());
		detail.setLogoUrl(data.getIcon());
		detail.setPkgName(data.getPackageName());
		detail.setForumId(data.getForum_id());
		detail.setPkgSize(data.getSize());
		detail.setDownUrl(data.getDownload_link());
		detail.setVersion(data.getVersion());
		String versionCode = data.getVersion_code();
		// TextUtils.isEmpty covers null and "", so both leave the version code unset; trimming
		// lets " 12 " parse as 12, while "1.2" throws, is caught, and the rest of the conversion
		// still returns.
		if (!TextUtils.isEmpty(versionCode)) {
			try {
				detail.setVersionCode(Integer.parseInt(versionCode.trim()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		detail.setMd5(data.getMd5());
		return detail;
	}
}
