package cn.lt.game.statistics.entity;

import com.google.gson.Gson;

/**
 * App upgrade record (upgrade table); type is one of alert/auto/notice/force, userId -1 means unset.
 */
public class AppUpdateRecordData implements DataSuper {
    private String type;
    private int count;
    private String target_version;
    private String created_at;
    private int userId = -1;

    public AppUpdateRecordData() {
    }

    public AppUpdateRecordData(String updateType, int count, String targetVersion, String created_at, int userId) {
        this.type = updateType;
        this.count = count;
        this.target_version = targetVersion;
        this.created_at = created_at;
        this.userId = userId;
    }

    public String getUpdateType() {
        return type;
    }

    public void setUpdateType(String updateType) {
        this.type = updateType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTargetVersion() {
        return target_version;
    }

    public void setTargetVersion(String targetVersion) {
        this.target_version = targetVersion;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /** This record as a JSON object; AppUpdateCollector splices it into the report. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
