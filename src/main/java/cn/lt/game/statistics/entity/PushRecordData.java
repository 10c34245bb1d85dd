/*
 * Records a push event with its creation time and target version as a DataSuper entity.
 */
package cn.lt.game.statistics.entity;

public class PushRecordData implements DataSuper {
    private String created_at;
    private String targetVersion;

    public PushRecordData() {
    }

    public PushRecordData(String created_at, String targetVersion) {
        this.created_at = created_at;
        this.targetVersion = targetVersion;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    @Override
    public String toString() {
        // Returns the same quoted update_type alert key-value fragment, with no enclosing braces,
        // whatever the fields hold. Neither created_at nor targetVersion appears in the output.
        return "\"update_type\":\"alert\"";
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
