/* Stand-in for the XG push SDK's XGPushShowedResult: a result type of a callback the app does not use. */
package com.tencent.android.tpush;

/**
 * Empty here, unlike the XG SDK's class, which carries the shown notification's title and content.
 */
public class XGPushShowedResult {
}
