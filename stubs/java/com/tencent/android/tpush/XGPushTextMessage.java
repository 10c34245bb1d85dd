/* Stand-in for the XG push SDK's pass-through message: its text content. */
package com.tencent.android.tpush;

/**
 * Unlike the XG SDK's class, there is no title or custom content.
 */
public class XGPushTextMessage {

	private final String content;

	public XGPushTextMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
