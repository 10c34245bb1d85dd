/*
 * A game detail that also carries a topic and three game slots, left, center and right. The slots
 * can be filled one by one through their setters or by position through setGameBean. Fields are
 * protected so subclasses can reach them directly.
 */
package cn.lt.game.ui.app.index.beans;

import cn.lt.game.model.GameBaseDetail;

public class IndexHotNewData extends GameBaseDetail {
    private static final long serialVersionUID = 1L;
    protected IndexTopicData topicBean;
    protected GameBaseDetail leftGameBean;
    protected GameBaseDetail centerGameBean;
    protected GameBaseDetail rightGameBean;

    public void setLeftGameBean(GameBaseDetail leftGameBean) {
        this.leftGameBean = leftGameBean;
    }

    public void setRightGameBean(GameBaseDetail rightGameBean) {
        this.rightGameBean = rightGameBean;
    }

    public void setCenterGameBean(GameBaseDetail centerGameBean) {
        this.centerGameBean = centerGameBean;
    }

    public GameBaseDetail getLeftGameBean() {
        return leftGameBean;
    }

    public GameBaseDetail getCenterGameBean() {
        return centerGameBean;
    }

    public GameBaseDetail getRightGameBean() {
        return rightGameBean;
    }

    public void setTopicBean(IndexTopicData topicBean) {
        this.topicBean = topicBean;
    }

    public IndexTopicData getTopicBean() {
        return topicBean;
    }

    /**
     * Index 0 fills the left slot, 1 the center and 2 the right; any other index is silently
     * ignored, so a fourth game passed with index 3 is dropped.
     */
    public void setGameBean(GameBaseDetail gameBean, int index) {
        switch (index) {
            case 0:
                leftGameBean = gameBean;
                break;
            case 1:
                centerGameBean = gameBean;
                break;
            case 2:
                rightGameBean = gameBean;
                break;
        }
    }
}
