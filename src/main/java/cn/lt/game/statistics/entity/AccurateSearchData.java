package cn.lt.game.statistics.entity;

/**
 * Download or install that followed an exact search word; search_words_id -1 means unset.
 */
public class AccurateSearchData implements DataSuper {
    private int search_words_id = -1;
    private String type;
    private String created_at;

    public AccurateSearchData() {
    }

    public AccurateSearchData(int searchWordsId, String type) {
        this.search_words_id = searchWordsId;
        this.type = type;
    }

    public int getSearch_words_id() {
        return search_words_id;
    }

    public void setSearch_words_id(int search_words_id) {
        this.search_words_id = search_words_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    @Override
    public DataSuper copySelf() {
        return null;
    }
}
