package cn.lt.game.statistics;

/** A step of the user's path: the token and the screen or view it came from. */
public class NodeObject {

	private final Object object;
	private final String node;

	public NodeObject(Object object, String node) {
		this.object = object;
		this.node = node;
	}

	public String getNode() {
		return node;
	}

	/** The same token: coming back to a step cuts the path back to it. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof NodeObject)) {
			return false;
		}
		NodeObject other = (NodeObject) o;
		return node.equals(other.node);
	}

	@Override
	public int hashCode() {
		return node.hashCode();
	}
}
