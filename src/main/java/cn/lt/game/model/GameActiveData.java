/*
 * Plain JSON fields of one activity; the start and end times stay as the server's strings.
 */
package cn.lt.game.model;

/** A game activity (an event a game runs). */
public class GameActiveData {

	public int id;
	public String title;
	public String image;
	public String content;
	public String start_time;
	public String end_time;
}
