package cn.lt.game.statistics.entity;

/**
 * A game shown in an ad area (ads_model table).
 */
public class AdsModelRecordData implements DataSuper {
    private int game_id;
    private String area;

    public AdsModelRecordData() {
    }

    public AdsModelRecordData(int gameId, String area) {
        this.game_id = gameId;
        this.area = area;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
