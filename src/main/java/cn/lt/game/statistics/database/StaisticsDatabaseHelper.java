/*
 * Defines the schema of a local SQLite statistics database: CREATE TABLE statements for click,
 * path, ad, upgrade, community-visit, ad-area, search-download and download/install records, plus
 * table and column name constants for the code that reads and writes them. The constructor binds
 * the helper to the database named by DBNAME at DATABASE_VERSION. onCreate builds all twelve
 * tables for a fresh database. onUpgrade creates whatever an older database is missing, so every
 * table must appear in both paths.
 */
package cn.lt.game.statistics.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaisticsDatabaseHelper extends SQLiteOpenHelper {
    public static final String GAMERECOMMEND_REQUEST = "gamerecommend_request";
    /**
     * Must stay equal to the table name in ACCURATESEARCH, and SEARCH_WORDS_ID to its column, or
     * queries built from these constants miss the table.
     */
    public static final String SEARCH_DOWNLOAD_REQUEST = "search_download_request";
    public static final String SEARCH_WORDS_ID = "search_words_id";
    /**
     * topic_id is UNIQUE, so a second plain insert for the same topic is rejected; created_at is
     * filled by SQLite with local time whenever an insert leaves it out.
     */
    public static final String TABLE_TOPIC = "CREATE TABLE IF NOT EXISTS topic (_ID INTEGER PRIMARY KEY,topic_id INTEGER UNIQUE,click_count INTEGER,download_count INTEGER,created_at timestamp not null default (datetime('now','localtime')))";
    public static final String TABLE_PATH = "CREATE TABLE IF NOT EXISTS path (_ID INTEGER PRIMARY KEY,path TEXT UNIQUE,count INTEGER,created_at timestamp not null default (datetime('now','localtime')))";
    /**
     * The CHECK allows only the four page values index, cat, rank and search; a row with any other
     * page, e.g. "home", is rejected.
     */
    public static final String TABLE_ADS = "CREATE TABLE IF NOT EXISTS ads (_ID INTEGER PRIMARY KEY,page TEXT CHECK(page='index' OR page='cat' OR page='rank' OR page='search'),app_click_count INTEGER,tag_click_count INTEGER,hot_words_click_count INTEGER,img_click_count INTEGER,created_at timestamp not null default (datetime('now','localtime')))";
    /**
     * type is restricted to alert, auto, notice or force by the CHECK constraint.
     */
    public static final String TABLE_APPUPDATE = "CREATE TABLE IF NOT EXISTS upgrade (_ID INTEGER PRIMARY KEY,type TEXT CHECK(type='alert' OR type='auto' OR type='notice' OR type='force'),count INTEGER,userId INTEGER,target_version TEXT,created_at timestamp not null default (datetime('now','localtime')))";
    /**
     * Same columns as community_final and no created_at column, so rows carry only the visit_time
     * text the caller supplies.
     */
    public static final String TABLE_COMMUNITY_TEMPORARY = "CREATE TABLE IF NOT EXISTS community_temporary (_ID INTEGER PRIMARY KEY,is_visit INTEGER,user_id INTEGER,visit_time TEXT,page_name_list TEXT,visit_count INTEGER,visit_duration_by_second INTEGER)";
    public static final String TABLE_COMMUNITY_FINAL = "CREATE TABLE IF NOT EXISTS community_final (_ID INTEGER PRIMARY KEY,is_visit INTEGER,user_id INTEGER,visit_time TEXT,page_name_list TEXT,visit_count INTEGER,visit_duration_by_second INTEGER)";
    //游戏投放area表
    public static final String TABLE_ADS_MODEL = "CREATE TABLE IF NOT EXISTS ads_model (_ID INTEGER PRIMARY KEY,game_id INTEGER,area TEXT," +
            "created_at timestamp not null default (datetime('now','localtime')))";
    //下载搜索关键词表
    public static final String ACCURATESEARCH = "CREATE TABLE IF NOT EXISTS search_download_request (_ID INTEGER PRIMARY KEY,search_words_id INTEGER,type TEXT," +
            "created_at timestamp not null default (datetime('now','localtime')))";

    //  活动端专题点击
    public static final String TABLE_GAME_ACTIVE = "CREATE TABLE IF NOT EXISTS game_active_click (_ID INTEGER PRIMARY KEY,column_active_id INTEGER,active_click_count INTEGER," +
            "created_at timestamp not null default (datetime('now','localtime')))";

    // 游戏过滤标签点击 添加推荐模块mTmplId
    public static final String TABLE_TEMPL_CLICK = "CREATE TABLE IF NOT EXISTS temp_click (_ID INTEGER PRIMARY KEY,tmpl_id INTEGER,click_count INTEGER," +
            "created_at timestamp not null default (datetime('now','localtime')))";

    /**
     * Private because only onCreate uses it; status and type each accept just the four listed
     * words, and reason is free text stored under the COLUMN_GAMEDOWN_MARK name.
     */
    private static final String TABLE_GAME_DOWNLOADN_INSTALL = "CREATE TABLE IF NOT EXISTS download_install (_ID INTEGER PRIMARY KEY,app_id INTEGER "
            + ",status text CHECK(status='request' OR status='download' OR status='install' OR status='fail'),"
            + "type text CHECK(type='user_download' OR type='user_update' OR type='default_download' OR type='default_update'),"
            + "reason TEXT)";

    //游戏专属
    public static final String TABLE_NAME_GAMEACTIVE = "game_active_click";
    /**
     * The name constants below mirror TABLE_GAME_ACTIVE and must be renamed together with its SQL.
     */
    public static final String COLUMN_ACTIVE_ID = "column_active_id";
    public static final String COLUMN_ACTIVE_CLICK_COUNT = "active_click_count";

    //游戏过滤标签专用数据开始
    public static final String TABLE_NAME_TEMPL = "temp_click";
    public static final String COLUMN_TEMP_TEMPL_ID = "tmpl_id";
    public static final String COLUMN_TEMP_CLICK_COUNT = "click_count";

    //游戏定向推送--area
    public static final String TABLE_NAME_ADS_MODEL = "ads_model";
    public static final String COLUMN_RANK_GAME_ID = "game_id";
    public static final String COLUMN_AREA = "area";
    public static final String COLUMN_CREATED_AT = "created_at";

    //buried_point
    public static final String TABLE_NAME_TOPIC = "topic";
    public static final String TABLE_NAME_PATH = "path";
    public static final String TABLE_NAME_ADS = "ads";
    public static final String TABLE_NAME_APPUPDATE = "upgrade";
    public static final String TABLE_NAME_COMMUNITY_TEMPORARY = "community_temporary";
    public static final String TABLE_NAME_COMMUNITY_FINAL = "community_final";
    public static final String COLUMN_COMMUNITY_USER_ID = "user_id";
    public static final String COLUMN_COMMUNITY_IS_VISIT = "is_visit";
    public static final String COLUMN_COMMUNITY_VISIT_TIME = "visit_time";
    public static final String COLUMN_COMMUNITY_PAGE_NAME_LIST = "page_name_list";
    public static final String COLUMN_COMMUNITY_VISIT_COUNT = "visit_count";
    public static final String COLUMN_COMMUNITY_VISIT_DURATION_BY_SECOND = "visit_duration_by_second";

    /**
     * click_count is also the column name in temp_click, so COLUMN_TEMP_CLICK_COUNT and this
     * constant hold the same string.
     */
    public static final String COLUMN_TOPIC_TOPIC_ID = "topic_id";
    public static final String COLUMN_TOPIC_CLICK_COUNT = "click_count";
    public static final String COLUMN_TOPIC_DOWNLOAD_COUNT = "download_count";
    public static final String COLUMN_PATH_PATH = "path";
    public static final String COLUMN_PATH_COUNT = "count";
    public static final String COLUMN_ADS_PAGE = "page";
    public static final String COLUMN_ADS_APP_CLICK_COUNT = "app_click_count";
    public static final String COLUMN_ADS_TAG_CLICK_COUNT = "tag_click_count";
    public static final String COLUMN_ADS_HOT_WORDS_CLICK_COUNT = "hot_words_click_count";
    public static final String COLUMN_ADS_IMG_CLICK_COUNT = "img_click_count";
    public static final String COLUMN_APPUPDATE_TYPE = "type";
    public static final String COLUMN_APPUPDATE_COUNT = "count";
    /**
     * Spelled userId in camel case, unlike the snake-case columns around it, to match
     * TABLE_APPUPDATE.
     */
    public static final String COLUMN_APPUPDATE_USER_ID = "userId";
    public static final String COLUMN_APPUPDATE_TARGET_VERSION = "target_version";

    //全局数据库
    public static final String TABLE_NAME_DOWNLOAD_INFO = "download_info";
    /**
     * mGameId is UNIQUE, allowing one row per game; search_word_id is the column onUpgrade adds to
     * version 1 databases with ALTER TABLE.
     */
    private static final String TABLE_GAME_DOWNLOAD_INFO = "CREATE TABLE IF NOT EXISTS download_info (_ID INTEGER PRIMARY KEY,mGameId INTEGER UNIQUE,mPreState INTEGER "
            + ",mPackageName text,mTopicId INTEGER,mTriggerPath text "
            + ",search_word_id INTEGER" + ")";//上报搜索关键词id
    public static final String COLUMN_DOWNINFO_GAME_ID = "mGameId";
    public static final String COLUMN_DOWNINFO_PRESTATE = "mPreState";
    public static final String COLUMN_DOWNINFO_PACKAGNAME = "mPackageName";
    public static final String COLUMN_DOWNINFO_TOPIC_ID = "mTopicId";
    public static final String COLUMN_DOWNINFO_TRIGGERPATH = "mTriggerPath";

    //搜索下载请求 搜索关键词id
    public static final String COLUMN_DOWNINFO_SERACH_WORD_ID = "search_word_id";

    //下载安装表
    public static final String TABLE_NAME_GAMEDOWNLOAD = "download_install";
    public static final String COLUMN_GAMEDOWN_STATUS = "status";
    public static final String COLUMN_GAMEDOWN_TYPE = "type";
    public static final String COLUMN_GAMEDOWN_MARK = "reason";
    public static final String COLUMN_GAMEDOWN_GAME_ID = "app_id";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version, so each
     * new version needs a matching case there.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String DBNAME = "Staistics";

    public StaisticsDatabaseHelper(Context context) {
        // A null cursor factory makes SQLiteOpenHelper use the default cursors.
        super(context, DBNAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when no database file exists yet, so it must build the full
     * current schema directly rather than replay the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_TOPIC);
        db.execSQL(TABLE_PATH);
        db.execSQL(TABLE_ADS);
        db.execSQL(TABLE_APPUPDATE);
        db.execSQL(TABLE_GAME_DOWNLOADN_INSTALL);
        db.execSQL(TABLE_GAME_DOWNLOAD_INFO);
        db.execSQL(TABLE_COMMUNITY_TEMPORARY);
        db.execSQL(TABLE_COMMUNITY_FINAL);
        db.execSQL(TABLE_ADS_MODEL);
        db.execSQL(ACCURATESEARCH);
        db.execSQL(TABLE_GAME_ACTIVE);
        db.execSQL(TABLE_TEMPL_CLICK);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each case lifts the given version straight to version 3; newVersion is not consulted.
        switch (oldVersion) {
            // A version 1 database gets all six tables added since, plus the search_word_id
            // column; the break keeps it out of case 2, whose two tables were already created
            // here.
            case 1:
                db.execSQL(TABLE_COMMUNITY_TEMPORARY);
                db.execSQL(TABLE_COMMUNITY_FINAL);
                db.execSQL(TABLE_ADS_MODEL);
                db.execSQL(ACCURATESEARCH);
                db.execSQL(TABLE_GAME_ACTIVE);
                db.execSQL(TABLE_TEMPL_CLICK);
                //加上字断
                db.execSQL(" ALTER TABLE download_info ADD COLUMN search_word_id INTEGER");
                break;
            // Version 2 only lacks game_active_click and temp_click; falling through to default is
            // harmless because default only breaks.
            case 2:
                db.execSQL(TABLE_GAME_ACTIVE);
                db.execSQL(TABLE_TEMPL_CLICK);
            // Any other old version leaves the schema unchanged.
            default:
                break;
        }
    }

}
