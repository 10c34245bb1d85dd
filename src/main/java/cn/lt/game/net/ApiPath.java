package cn.lt.game.net;

/** Paths of the server's resources that depend on an id. */
public class ApiPath {

	/** The games of a topic. */
	public String getTopicDetail(int topicId) {
		return "/topics/" + topicId;
	}
}
