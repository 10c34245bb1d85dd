/*
 * Defines string tags, each a public static field, grouped under label comments. Each tag has the
 * form area-block-action: an area prefix ("index", "topic", "rank", "cat" or "notice"), then a
 * block number, then an action number. The class has no methods.
 */
package cn.lt.game.statistics;

/**
 * 统计信息 路径集
 */
public class Path {

    //首页轮播
    public static String INDEX_BANNER_CLICK = "index-1-1";
    /**
     * This tag shares block 1 with the click tag above and differs only in the action number, so
     * "index-1-1" and "index-1-2" belong to the same block.
     */
    public static String INDEX_BANNER_DETAIL_DOWNLOAD = "index-1-2";

    //新游速报 轮播+下载 +详情+app
    public static String INDEX_SPECIAL_CLICK = "index-2-1";
    /**
     * In block 2 the action numbers run 1, 2, 3 with no gap, but not every index block follows
     * that pattern.
     */
    public static String INDEX_SPECIAL_DOWNLAOD = "index-2-2";
    public static String INDEX_SPECIAL_DETAIL_DOWNLAOD = "index-2-3";
    //游戏列表 app+swf
    public static String INDEX_SUBJECTNEW_CLICK = "index-3-1";
    /**
     * Block 3 has no action 2: its tags go 1, 3, 4. A download tag therefore cannot be built by
     * adding one to the click tag's last number.
     */
    public static String INDEX_SUBJECTNEW_DOWNLOAD = "index-3-3";
    public static String INDEX_SUBJECTNEW_DETAIL_DOWNLOAD = "index-3-4";

    //游戏列表自由 轮播+下载+ 详情+app
    public static String INDEX_SUBJECTNEW_SOLF_CLICK = "index-4-1";
    /**
     * Block 4 follows block 3 and numbers its actions 1, 2, 3 without a gap.
     */
    public static String INDEX_SUBJECTNEW_SOLF_DOWNLOAD = "index-4-2";
    public static String INDEX_SUBJECTNEW_SOLF_DETAIL_DOWNLOAD = "index-4-3";

    //新游速报 轮播+下载 +详情+app
    public static String INDEX_SUBJECTHOT_CLICK = "index-5-1";
    /**
     * Like block 3, block 5 skips action 2, so its download tag ends in 3 and its detail download
     * tag ends in 4.
     */
    public static String INDEX_SUBJECTHOT_DOWNLOAD = "index-5-3";
    public static String INDEX_SUBJECTHOT_DETAIL_DOWNLOAD = "index-5-4";

    //游戏列表自由 轮播+下载 + 详情+app
    public static String INDEX_SUBJECTHOT_SOLF_CLICK = "index-6-1";
    public static String INDEX_SUBJECTHOT_SOLF_DOWNLOAD = "index-6-2";
    public static String INDEX_SUBJECTHOT_SOLF_DETAIL_DOWNLOAD = "index-6-3";

    //1、2、3每日惊喜统计 轮播+下载 +详情+app
    public static String INDEX_SUBJECTONE_CLICK = "index-7-1";
    /**
     * Blocks 7, 9, 11 and 13 keep the 1, 3, 4 numbering. Each is followed by a SOLF block numbered
     * one higher that uses 1, 2, 3.
     */
    public static String INDEX_SUBJECTONE_DOWNLOAD = "index-7-3";
    public static String INDEX_SUBJECTONE_DETAIL_DOWNLOAD = "index-7-4";

    //游戏列表自由 轮播+下载+ 详情+app
    public static String INDEX_SUBJECTONE_SOLF_CLICK = "index-8-1";
    public static String INDEX_SUBJECTONE_SOLF_DOWNLOAD = "index-8-2";
    public static String INDEX_SUBJECTONE_SOLF_DETAIL_DOWNLOAD = "index-8-3";

    //1、2、3精选游戏 轮播+下载 +详情+app
    public static String INDEX_SUBJECTTWO_CLICK = "index-9-1";
    public static String INDEX_SUBJECTTWO_DOWNLOAD = "index-9-3";
    public static String INDEX_SUBJECTTWO_DETAIL_DOWNLOAD = "index-9-4";
    //游戏列表自由 轮播+下载+ 详情+app
    public static String INDEX_SUBJECTTWO_SOLF_CLICK = "index-10-1";
    public static String INDEX_SUBJECTTWO_SOLF_DOWNLOAD = "index-10-2";
    public static String INDEX_SUBJECTTWO_SOLF_DETAIL_DOWNLOAD = "index-10-3";

    //4、5,6游戏分类统计 轮播+下载 +详情+app
    public static String INDEX_SUBJECTTHREE_CLICK = "index-11-1";
    public static String INDEX_SUBJECTTHREE_DOWNLOAD = "index-11-3";
    public static String INDEX_SUBJECTTHREE_DETAIL_DOWNLOAD = "index-11-4";
    //游戏列表自由 轮播+下载+ 详情+app
    public static String INDEX_SUBJECTTHREE_SOLF_CLICK = "index-12-1";
    public static String INDEX_SUBJECTTHREE_SOLF_DOWNLOAD = "index-12-2";
    public static String INDEX_SUBJECTTHREE_SOLF_DETAIL_DOWNLOAD = "index-12-3";

    //7、8、9主题活动统计 轮播+下载 +详情+app
    public static String INDEX_SUBJECTTFOUR_CLICK = "index-13-1";
    public static String INDEX_SUBJECTTFOUR_DOWNLOAD = "index-13-3";
    public static String INDEX_SUBJECTTFOUR_DETAIL_DOWNLOAD = "index-13-4";
    //游戏列表自由 轮播+下载+ 详情+app
    public static String INDEX_SUBJECTTFOUR_SOLF_CLICK = "index-14-1";
    public static String INDEX_SUBJECTTFOUR_SOLF_DOWNLOAD = "index-14-2";
    public static String INDEX_SUBJECTTFOUR_SOLF_DETAIL_DOWNLOAD = "index-14-3";

    //专题
    public static String TOPIC_INDEX_CLICK = "topic-1-1";
    /**
     * All topic tags sit in block 1 and use actions 1 to 5, whereas each index block holds only
     * three tags.
     */
    public static String TOPIC_CLICK = "topic-1-2";
    public static String TOPIC_BUTTON_DOWNLOAD = "topic-1-3";
    public static String TOPIC_DOWNLOAD = "topic-1-4";
    public static String TOPIC_DETAIL_DOWNLOAD = "topic-1-5";

    //排行榜
    public static String RANK_CLICK = "rank-1-1";
    /**
     * Rank tags number their actions 1, 2, 3 with no gap.
     */
    public static String RANK_DOWNLOAD = "rank-1-2";
    public static String RANK_DETAIL_DOWNLOAD = "rank-1-3";

    //分类
    public static String CAT_ZXSX = "cat-1-1"; //最新上线
    /**
     * Each category has its own block number and always action 1, so only the middle number tells
     * the categories apart, from "cat-1-1" to "cat-18-1".
     */
    public static String CAT_JDDJ = "cat-2-1"; //精点单机
    public static String CAT_RMWY = "cat-3-1"; //热门网游
    public static String CAT_JPTJ = "cat-4-1"; //精品推荐
    public static String CAT_DPZQ = "cat-5-1";
    public static String CAT_XXYX = "cat-6-1"; //休闲益智
    public static String CAT_QPDQ = "cat-7-1";
    public static String CAT_SCJJ = "cat-8-1";
    public static String CAT_JSBY = "cat-9-1"; //角色扮演
    public static String CAT_DZSJ = "cat-10-1";
    public static String CAT_MXYX = "cat-11-1";
    public static String CAT_CLYX = "cat-12-1"; //策略游戏
    public static String CAT_MNJX = "cat-13-1"; //模拟经营
    public static String CAT_TYJJ = "cat-14-1"; //体育竞技
    public static String CAT_TFYX = "cat-15-1";
    public static String CAT_SJWY = "cat-16-1";
    public static String CAT_YYWD = "cat-17-1";
    public static String CAT_JPDJ = "cat-18-1"; //精品单剂


    //通知提示条
    public static String NOTICE_PROMPT_CLICK = "notice-1-1";
    /**
     * The prompt bar's notice tags are block 1, actions 1 to 5. Later notice blocks start their
     * action count again at 1.
     */
    public static String NOTICE_CANCEL_CLICK = "notice-1-2";
    public static String NOTICE_UPGRADE_CLICK = "notice-1-3";
    public static String NOTICE_DWONLOAD = "notice-1-4";
    public static String NOTICE_INSTALL = "notice-1-5";

    //首页通知
    public static String NOTICE_INDEX_CLICK = "notice-2-1";
    public static String NOTICE_INDEX_DOWNLOAD = "notice-2-2";

    //通知专区
    public static String NOTICE_DETAIL_CLICK = "notice-3-1";
    public static String NOTICE_DETAIL_DOWNLOAD = "notice-3-2";

    /**
     * Block 4 of the notice area has no label comment of its own, and its three tags run 1 to 3.
     */
    public static String NOTICE_SUBJECT_CLICK = "notice-4-1";
    public static String NOTICE_SUBJECT_DOWNLOAD = "notice-4-2";
    public static String NOTICE_SUBJECT_DETAIL_DOWNLOAD = "notice-4-3";
    /**
     * "notice-5-1" is the only tag in block 5.
     */
    public static String NOTICE_PICTURE_CLICK = "notice-5-1";
}
