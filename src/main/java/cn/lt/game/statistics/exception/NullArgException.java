/*
 * Unchecked, so methods that throw it need not declare it; its only state is the message passed up
 * to RuntimeException.
 */
package cn.lt.game.statistics.exception;

/** A statistics record or its key was missing. */
public class NullArgException extends RuntimeException {

	public NullArgException(String message) {
		super(message);
	}
}
