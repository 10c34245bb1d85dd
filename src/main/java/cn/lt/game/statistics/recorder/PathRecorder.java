/*
 * Tracks the navigation path a user takes as a start token, an ordered list of middle nodes and an
 * end token, and turns that path into a statistics code. The path string joins these parts and is
 * looked up as a key in the Event.properties resource. If that lookup fails, the tail from the
 * last SEARCH or GMDT marker is tried instead. When a code is found, a PathRecordData is saved
 * through StatManger. Root events clear the middle list, middle events cut it back to an earlier
 * equal node before appending, and one shared instance keeps this state for all callers.
 */
package cn.lt.game.statistics.recorder;

import android.content.Context;
import android.text.TextUtils;

import cn.lt.game.application.MyApplication;
import cn.lt.game.statistics.NodeObject;
import cn.lt.game.statistics.StatisticsGameData;
import cn.lt.game.statistics.entity.PathRecordData;
import cn.lt.game.statistics.manger.RecorderManger;
import cn.lt.game.statistics.manger.StatManger;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class PathRecorder {
    private String mCurrentPath = "";
    private String mStartLocal = "";//起始场景
    /**
     * Keeps the middle nodes in visit order. NodeObject.equals decides which nodes count as
     * duplicates.
     */
    private List<NodeObject> mMiddleLocals = new LinkedList<>();//中间场景
    private String mLastLocal = "";//末尾场景

    /**
     * Loaded lazily from Event.properties, and stays null until init or the first lookup runs.
     */
    private Properties prop;

    private PathRecorder() {
    }

    /**
     * Holder idiom: the instance is created when PathRecorderHolder is first initialized, so it is
     * built once without explicit locking.
     */
    public static PathRecorder self() {
        return PathRecorderHolder.sInstance;
    }

    /**
     * The context is not used; this call only loads the properties.
     */
    public void init(Context context) {
        initProperties();
    }

    private void initProperties() {
        // If the resource is missing, load throws and is caught, leaving prop empty, so every
        // lookup returns null. The stream is closed either way.
        try (InputStream propertiesStream = this.getClass().getResourceAsStream("/Event.properties")) {
            prop = new Properties();
            prop.load(propertiesStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the start token, each middle node's token and the end token with no separator. For
     * example, start HOME, middle nodes LIST and DETAIL and an empty end give HOMELISTDETAIL.
     */
    private String getCurrentWay() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(mStartLocal);
            for (NodeObject node : mMiddleLocals) {
                sb.append(node.getNode());
            }
            sb.append(mLastLocal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Builds the same join, but with the given token in place of mLastLocal, so a key can be
     * formed for a node that is not stored.
     */
    public String getCurrentWay(String last) {
        StringBuilder sb = new StringBuilder();
        sb.append(mStartLocal);
        for (NodeObject node : mMiddleLocals) {
            sb.append(node.getNode());
        }
        sb.append(last);
        return sb.toString();
    }

    private boolean isAlreadyExist1(NodeObject nodeObject, boolean hasTruncated) {
        boolean hasExsit = false;
        try {
            Iterator<NodeObject> iterator = this.mMiddleLocals.iterator();
            while (iterator.hasNext()) {
                NodeObject next = iterator.next();
                if (next.equals(nodeObject)) {
                    if (hasTruncated) {
                        mMiddleLocals.remove(next);
                    }
                    hasExsit = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasExsit;
    }

    /**
     * Finds the first node equal to the given one. With hasTruncated set, it removes that node and
     * every node after it, deleting from the end so the remaining indices stay valid. For example,
     * the list A,B,C,D with node B leaves A. Returns whether a match was found.
     */
    private boolean isAlreadyExist(NodeObject nodeObject, boolean hasTruncated) {
        boolean hasExsit = false;
        try {
            for (int i = 0; i < mMiddleLocals.size(); i++) {
                if (mMiddleLocals.get(i).equals(nodeObject)) {
                    if (hasTruncated) {
                        for (int j = mMiddleLocals.size() - 1; j >= i; j--) {
                            mMiddleLocals.remove(j);
                        }
                    }
                    hasExsit = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasExsit;
    }

    /**
     * Reloads the properties when prop is null. Returns the value as a string, or null when the
     * key is absent. A null key makes Properties.get throw; that is caught, and null is returned.
     */
    public String getProperties(String key) {
        String value = null;
        try {
            if (prop == null) {
                initProperties();
            }
            if (prop.get(key) != null) {
                value = prop.get(key).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Looks up the full current path, end token included. If no code matches, it falls back to the
     * SEARCH and GMDT tail lookups, which save by themselves when they find a code.
     */
    private void recordData() {
        String way = getCurrentWay();
        String pathCode = getProperties(way);
        if (!TextUtils.isEmpty(pathCode)) {
            StatManger.self().save(new PathRecordData(1, null, pathCode));
        } else {
            eventForSubPath(way, true);
        }
    }

    /**
     * 按搜索或游戏详情的子路径查找统计编码
     */
    private String eventForSubPath(String way, boolean recordData) {
        // The SEARCH tail is tried first and the GMDT tail only when that yields nothing. Because
        // the second lookup runs only after the first found no code, at most one record is saved
        // even when recordData is true.
        String pathCode = eventForSearchClick(way, recordData);
        if (TextUtils.isEmpty(pathCode)) {
            pathCode = eventForGameDetailRecommendDown(way, recordData);
        }
        return pathCode;
    }

    /**
     * 记录相关游戏下载
     */
    private String eventForGameDetailRecommendDown(String way, boolean recordData) {
        String relatedGameCode = "";
        try {
            // If GMDT is absent, lastIndexOf returns -1 and substring throws; the exception is
            // caught and the empty string is returned. For example, way HOMEGMDTRELCLK looks up
            // the key GMDTRELCLK.
            int s = way.lastIndexOf("GMDT");
            String suffix = way.substring(s);
            //有子路径的
            relatedGameCode = getProperties(suffix);
            if (recordData && !TextUtils.isEmpty(relatedGameCode)) {
                StatManger.self().save(new PathRecordData(1, null, relatedGameCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return relatedGameCode;
    }

    /**
     * 记录搜索结果 ：列表点击
     */
    private String eventForSearchClick(String way, boolean recordData) {
        String pid = "";
        try {
            // Follows the same tail rule with SEARCH. For example, way HOMESEARCHLISTCLK looks up
            // the key SEARCHLISTCLK, and a way without SEARCH returns the empty string.
            int s = way.lastIndexOf("SEARCH");
            String suffix = way.substring(s);
            //有子路径的
            pid = getProperties(suffix);
            if (recordData && !TextUtils.isEmpty(pid)) {
                StatManger.self().save(new PathRecordData(1, null, pid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pid;
    }

    /**
     * 事件来源：根节点
     */
    public void eventForRootNode(String token) {
        // Tokens starting with NOTICE are also looked up on their own and saved when a code
        // exists. The start is replaced only when the current start does not already contain the
        // token as a substring. The middle list is cleared for every non-empty token, so a new
        // root begins a fresh path, while the end token is kept.
        if (!TextUtils.isEmpty(token)) {
            if (token.startsWith("NOTICE")) {
                if ("NOTICEUPDATECLK".equals(token)) {
                }
                //通知点击
                String pid = getProperties(token);
                if (!TextUtils.isEmpty(pid)) {
                    //所需打点统计
                    StatManger.self().save(new PathRecordData(1, null, pid));
                }
            }
            //处理根节点的重复进入
            if (!mStartLocal.contains(token)) {
                mStartLocal = token;
            }
            mMiddleLocals.clear();
        }
    }


    /**
     * 事件来源：结束
     */
    public void eventForEndNode(String token) {
        // A null or empty token leaves the previous end in place. Nothing is recorded here.
        if (!TextUtils.isEmpty(token)) {
            this.mLastLocal = token;
        }
    }

    /**
     * 事件来源：中间
     */
    private void eventForMiddleNode(NodeObject nodeObject) {
        // Any earlier equal node and all nodes after it are dropped before appending, so
        // revisiting a page cuts the path back instead of growing it. A save is attempted only for
        // tokens ending in CLK or equal to REQUISITE, using the whole stored path including the
        // end token.
        if (nodeObject == null
                || TextUtils.isEmpty(nodeObject.getNode())) {
            return;
        }
        isAlreadyExist(nodeObject, true);
        //处理中间节点重复进入
        mMiddleLocals.add(nodeObject);
        if (nodeObject.getNode().endsWith("CLK")
                || "REQUISITE".equals(nodeObject.getNode())) {
            //get data and record
            recordData();
        }
    }

    /**
     * Truncation still happens here, but the node is appended only when isRecord is true. The
     * lookup key is the start, the middle nodes and this node's token, with no stored end token. A
     * matching code is saved; otherwise the tail fallback saves.
     */
    private void eventForMiddleNode(NodeObject nodeObject, boolean isRecord) {
        if (nodeObject == null
                || TextUtils.isEmpty(nodeObject.getNode())) {
            return;
        }
        isAlreadyExist(nodeObject, true);
        //处理中间节点重复进入
        if (isRecord) {
            mMiddleLocals.add(nodeObject);
        }
        if (nodeObject.getNode().endsWith("CLK")) {
            String way = getCurrentWay(nodeObject.getNode());
            String pathCode = getProperties(way);
            if (!TextUtils.isEmpty(pathCode)) {
                if ("notice-4-2".equals(pathCode)
                        && MyApplication.instance.getStartType() != RecorderManger.StartType.fromNotice) {
                }
                //所需打点统计
                StatManger.self().save(new PathRecordData(1, null, pathCode));
            } else {
                eventForSubPath(way, true);
            }
        }
    }

    /**
     * 生命周期记录统计
     */
    public void eventForActivityLifecycle(Object object, String node) {
        eventForMiddleNode(new NodeObject(object, node));
    }

    /**
     * Looks up the token alone, ignoring the stored path, and saves only when a code is found.
     */
    public void eventForSingleNode(String token) {
        if (!TextUtils.isEmpty(token)) {
            String pathCode = getProperties(token);
            if (!TextUtils.isEmpty(pathCode)) {
                StatManger.self().save(new PathRecordData(1, null, pathCode));
            }
        }
    }

    /**
     * 从分类进来的专属事件
     */
    public void eventForCategory(String token) {
        // Acts only when the path started exactly at CAT. The key is the current path with the
        // token as its end. getPathCode's fallback does not save, so the save here is the only
        // one.
        if (!TextUtils.isEmpty(token) && "CAT".equals(mStartLocal)) {
            String pathCode = getPathCode(token);
            if (!TextUtils.isEmpty(pathCode)) {
                StatManger.self().save(new PathRecordData(1, null, pathCode));
            }
        }
    }

    /**
     * 非按钮点击事件
     */
    public void eventForNonButtonClick(Object object, String token) {
        eventForMiddleNode(new NodeObject(object, token));
    }

    public static class PathRecorderHolder {
        private static PathRecorder sInstance = new PathRecorder();
    }

    /**
     * 事件来源：下载按钮被点击
     */
    public String eventForDownloadButtonClick(Object object, StatisticsGameData s) {
        // The click type is processed as a middle node without being stored (isRecord false). It
        // still truncates the list at any earlier equal node, and it saves by itself if the type
        // ends in CLK.
        eventForMiddleNode(new NodeObject(object, s.getmDownBtClickType()), false);

        // The key is the path with the click type plus DOWN as its end. For example, type
        // DETAILBTCLK gives the end DETAILBTCLKDOWN. The two notice codes set the trigger path
        // only when the start type is fromNotice; any other code that is found is set directly.
        String pathCode = getPathCode(s.getmDownBtClickType() + "DOWN");
        if (!TextUtils.isEmpty(pathCode)) {
            if ("notice-3-2".equals(pathCode)
                    || "notice-4-3".equals(pathCode)) {
                if (MyApplication.instance.getStartType() != RecorderManger.StartType.fromNotice) {
                    //非通知启动时不记录触发路径
                } else {
                    s.setmTriggerPath(pathCode);
                }
            } else {
                s.setmTriggerPath(pathCode);
            }
        }

        //精准搜索下载
        if ("SEARCHACCURATEBTCLK".equals(s.getmDownBtClickType())) {
            s.setmTriggerPath("SEARCHACCURATEBTCLKDOWN");
        }
        return pathCode;
    }

    /**
     * 事件来源：事件取消
     */
    public void eventRemoveNode(Object object, String token) {
        // Removes the first middle node equal to one built from object and token, together with
        // every node after it. If no node matches, the list is left unchanged.
        if (!TextUtils.isEmpty(token)) {
            NodeObject nodeObject = new NodeObject(object, token);
            isAlreadyExist(nodeObject, true);
        }
    }

    /**
     * 获取相关的关联
     */
    private String getPathCode(String token) {
        // Resolves a code without saving anything: the full path first, then the SEARCH and GMDT
        // tails, each called with recordData false.
        String way = getCurrentWay(token);
        String pathCode = getProperties(way);
        if (TextUtils.isEmpty(pathCode)) {
            pathCode = eventForSubPath(way, false);
        }
        return pathCode;
    }

    /**
     * 安装编码和token
     */
    public void eventDownloadCompleted(int way, String token) {
        // Saves only when way is non-zero and the token is non-empty. The token itself is stored
        // as the code, with way as the first argument.
        if (way != 0 && !TextUtils.isEmpty(token)) {
            StatManger.self().save(new PathRecordData(way, null, token));
        }
    }
}
