/*
 * Holds one activity click record, an activity id plus a click count, as a DataSuper entity that
 * recorders build and pass to StatManger for saving.
 */
package cn.lt.game.statistics.entity;

public class ActiveRecordData implements DataSuper {

    private int activity_id;
    private int click_count;

    public ActiveRecordData() {
    }

    public int getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    /**
     * Both values are stored as given with no range check; ActiveRecorder always passes a count of
     * 1.
     */
    public ActiveRecordData(int activity_id, int click_count) {
        this.activity_id = activity_id;
        this.click_count = click_count;
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
