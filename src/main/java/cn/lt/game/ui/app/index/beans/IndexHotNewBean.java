/*
 * Game detail that also holds up to three other game details in fixed slots plus an
 * IndexExtraInfo. The slots are filled only through setDetailAt and read through one getter each.
 */
package cn.lt.game.ui.app.index.beans;

import cn.lt.game.model.GameBaseDetail;

public class IndexHotNewBean extends GameBaseDetail {

    protected GameBaseDetail firstDetail;

    protected GameBaseDetail secondDetail;

    protected GameBaseDetail thirdDetail;

    protected IndexExtraInfo extraInfo;

    public GameBaseDetail getFirstDetail() {
        return firstDetail;
    }

    public GameBaseDetail getSecondDetail() {
        return secondDetail;
    }

    public GameBaseDetail getThirdDetail() {
        return thirdDetail;
    }

    public void setExtraInfo(IndexExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public IndexExtraInfo getExtraInfo() {
        return extraInfo;
    }

    /**
     * Index 0, 1 and 2 pick the first, second and third slot; any other index changes nothing, and
     * a null detail empties the chosen slot.
     */
    public void setDetailAt(GameBaseDetail detail, int index) {
        switch (index) {
            case 0:
                firstDetail = detail;
                break;
            case 1:
                secondDetail = detail;
                break;
            case 2:
                thirdDetail = detail;
                break;
        }
    }
}
