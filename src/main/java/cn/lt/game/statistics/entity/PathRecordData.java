/*
 * Holds how many times one path code was visited, with a creation time string, and turns itself
 * into JSON through Gson in toString. Gson reads the fields rather than the getters, so the JSON
 * keys are exactly count, created_at and path, and renaming a field changes the report.
 */
package cn.lt.game.statistics.entity;

import com.google.gson.Gson;

/**
 * Visit count of one path code (path table).
 */
public class PathRecordData implements DataSuper {
    private int count;
    private String created_at;
    private String path;

    public PathRecordData() {
    }

    public PathRecordData(int count, String created_at, String path) {
        this.count = count;
        this.created_at = created_at;
        this.path = path;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /** This record as a JSON object; PathCollector joins these into a JSON array. */
    @Override
    public String toString() {
        // A new Gson is built on every call; for example count 3, created_at "t" and path "p" give
        // {"count":3,"created_at":"t","path":"p"}.
        return new Gson().toJson(this);
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
