/*
 * Subclasses implement both hooks: onSuccess gets the raw body as a string, and onFailure gets the
 * status and its cause.
 */
package cn.lt.game.lib.web;

/** The answer of a request, handed on the main thread. */
public abstract class ResponseCallback {

	public abstract void onSuccess(String response);

	/** statusCode is the HTTP status, or 0 when the host could not be reached; error is never null. */
	public abstract void onFailure(int statusCode, Throwable error);
}
