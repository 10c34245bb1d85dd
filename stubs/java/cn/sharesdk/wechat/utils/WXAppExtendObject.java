/* Stand-in for the WeChat SDK's app-extend object: the app's own info string. */
package cn.sharesdk.wechat.utils;

/**
 * Unlike the WeChat SDK's class, only extInfo is here, with no filePath or fileData.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
