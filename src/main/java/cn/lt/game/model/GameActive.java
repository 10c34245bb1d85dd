/*
 * JSON shape of one page of game activities, with the overall total next to the page's list.
 */
package cn.lt.game.model;

import java.util.List;

/** A page of the game activities: {"total": n, "data": [...]}. */
public class GameActive {

	public int total;
	public List<GameActiveData> data;
}
