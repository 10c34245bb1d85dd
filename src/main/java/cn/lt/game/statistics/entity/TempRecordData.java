/*
 * Pairs a template id with a click count as a DataSuper record. Both fields are plain values with
 * no checks.
 */
package cn.lt.game.statistics.entity;

public class TempRecordData implements DataSuper {
    private int tmpl_id;
    private int click_count;

    public TempRecordData() {
    }

    /**
     * Stores both values as given, so negative or zero counts pass through unchanged.
     */
    public TempRecordData(int tmpl_id, int click_count) {
        this.tmpl_id = tmpl_id;
        this.click_count = click_count;
    }

    public int getTmpl_id() {
        return tmpl_id;
    }

    public void setTmpl_id(int tmpl_id) {
        this.tmpl_id = tmpl_id;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
