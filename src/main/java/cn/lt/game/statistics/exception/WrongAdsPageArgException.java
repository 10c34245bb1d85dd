/*
 * An unchecked exception whose only state is the message passed to RuntimeException, so callers
 * need no throws clause.
 */
package cn.lt.game.statistics.exception;

/** An ads record named a page other than index, rank, search or cat. */
public class WrongAdsPageArgException extends RuntimeException {

	public WrongAdsPageArgException(String message) {
		super(message);
	}
}
