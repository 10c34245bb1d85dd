/* Stand-in for the WeChat SDK's media message: the object it carries. */
package cn.sharesdk.wechat.utils;

/**
 * Unlike the WeChat SDK's message, only mediaObject is here, with no title, description or
 * thumbData.
 */
public class WXMediaMessage {

	/** What a message carries. */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
