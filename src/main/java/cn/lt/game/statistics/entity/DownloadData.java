/*
 * Holds one download or install event: the app id, a status, a type and a reason, plus a package
 * name. Because packageName is transient, Java serialization and Gson both skip it, so it only
 * lives in memory and is read through getPackageName. StatManger maps this exact class to
 * DownloadCollector, so a subclass would find no collector.
 */
package cn.lt.game.statistics.entity;

/**
 * One download/install event (download_install table); status is request/download/install/fail.
 */
public class DownloadData implements DataSuper {
    private int app_id;
    private String status;
    private String type;
    private String reason;
    // Not stored (no column) and kept out of the JSON report.
    private transient String packageName;

    public DownloadData() {
    }

    /**
     * Leaves status unset (null) until setStatus is called; the other four values are stored
     * exactly as given.
     */
    public DownloadData(int appId, String packageName, String type, String reason) {
        this.app_id = appId;
        this.packageName = packageName;
        this.type = type;
        this.reason = reason;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
