package cn.lt.game.statistics.collect;

import android.content.Context;
import android.util.Log;

import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.statistics.ThreadPool.ThreadPoolManager;
import cn.lt.game.statistics.collect.supers.AbstractCollector;
import cn.lt.game.statistics.database.dao.AppUpdateDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.AppUpdateService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AppUpdateRecordData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects app upgrade records and reports them to the DCENTER host root path. The reported rows
 * leave the table through deleteUpTo after a successful report.
 */
public class AppUpdateCollector extends AbstractCollector<AppUpdateRecordData, AppUpdateService, AppUpdateDao> {
    /** The _ID of the newest row that the last gatherAllData read. */
    private long mLastId;


    /**
     * Each constant's type string is identical to its name.
     */
    public enum UpgradeType {
        alert("alert"),
        auto("auto"),
        notice("notice"),
        force("force");


        public String type;

        UpgradeType(String type) {
            this.type = type;
        }
    }

    public AppUpdateCollector(Context context) {
        super(context);
    }

    /**
     * Does nothing, so no single upgrade row is ever removed by this collector.
     */
    @Override
    protected void removeSingleDataFromDB(AppUpdateRecordData obj, AbstractService<AppUpdateRecordData> iService, AbstractDao<AppUpdateRecordData> iDao) {
    }

    @Override
    protected void saveSingleDataToDB(AppUpdateRecordData obj, AbstractService<AppUpdateRecordData> iService, AbstractDao<AppUpdateRecordData> iDao) {
        // Both the message and the stack trace are logged, but the record itself is lost.
        try {
            iService.insertSingleDataToDB(obj, iDao);
        } catch (Exception e) {
            Log.i("GOOD", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(Map<String, String> param) {
        final long lastId = mLastId;
        HttpManager.getInstance().request(Host.HostType.DCENTER_HOST, "", param, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("GOOD", response + "--app upgradeInfo report successed！");
                // The reported rows are cleared only after the server reports success; rows saved
                // since they were gathered stay for the next report.
                synchronized (AbstractCollector.class) {
                    getIDao().deleteUpTo(lastId);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                Log.i("GOOD", error.getMessage() + "--app upgradeInfo report failed!" + statusCode);
                error.printStackTrace();
                // Rows are kept on failure so they are resent, and wakeUp runs on the thread pool.
                ThreadPoolManager.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        wakeUp();
                    }
                });
            }
        });
    }

    @Override
    protected Map<String, String> gatherAllData(AbstractService<AppUpdateRecordData> iService, AbstractDao<AppUpdateRecordData> iDao) {
        Map<String, String> param = null;
        try {
            mLastId = iDao.lastId();
            List<AppUpdateRecordData> ACDataList = iService.getAllDataFromDB(iDao);

            if (ACDataList != null) {
                param = new HashMap<String, String>();
                // The JSON is assembled by hand from each record's toString(). For records r0 and
                // r1 the value is {"data":[r0,r1],"type":"app_update"}.
                StringBuilder sb = new StringBuilder();
                sb.append("{\"data\":[");
                for (int i = 0; i < ACDataList.size(); i++) {
                    sb.append(ACDataList.get(i).toString());
                    // Puts a comma between records but none after the last one.
                    if (i != ACDataList.size() - 1) {
                        sb.append(",");
                    }
                }
                // The type field is added after the records.
                sb.append("],").append("\"type\":\"app_update\"}");
                param.put("param", sb.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return param;
    }


}
