/*
 * Stores game download records and reports them to /analysis/game/newdownloads on SERVER_HOST,
 * deleting only rows that were part of a report. gatherAllData first records the newest row id in
 * mLastId, then reads every row into a "logs" entry holding the Gson JSON of a ReportParams with a
 * null label. submitData captures mLastId and, on success, removes rows up to that id through
 * deleteUpTo; on failure it keeps them and queues wakeUp. gatherAllData must run before submitData
 * so that mLastId matches the payload.
 */
package cn.lt.game.statistics.collect;

import android.content.Context;
import android.util.Log;

import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.statistics.ReportParams;
import cn.lt.game.statistics.ThreadPool.ThreadPoolManager;
import cn.lt.game.statistics.collect.supers.AbstractCollector;
import cn.lt.game.statistics.database.dao.DownloadDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.DownloadService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.DownloadData;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadCollector extends AbstractCollector<DownloadData, DownloadService, DownloadDao> {
    /** The _ID of the newest row that the last gatherAllData read. */
    private long mLastId;

    public DownloadCollector(Context context) {
        super(context);
    }

    @Override
    protected void saveSingleDataToDB(DownloadData obj, AbstractService<DownloadData> service, AbstractDao<DownloadData> dao) {
        try {
            service.insertSingleDataToDB(obj, dao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing, so download rows leave this collector only through deleteUpTo after a report.
     */
    @Override
    protected void removeSingleDataFromDB(DownloadData obj, AbstractService<DownloadData> service, AbstractDao<DownloadData> dao) {

    }

    @Override
    protected void submitData(Map<String, String> param) {
        // Copying the field into a final local pins this request to the id read at gather time. A
        // later gatherAllData that changes mLastId therefore cannot shift which rows this callback
        // deletes.
        final long lastId = mLastId;
        HttpManager.getInstance().submit(Host.HostType.SERVER_HOST, "/analysis/game/newdownloads", param, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("GOOD",response+"--download data report successed!");
                // The reported rows are cleared only after the server reports success; rows saved
                // since they were gathered stay for the next report.
                synchronized (AbstractCollector.class) {
                    getIDao().deleteUpTo(lastId);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                Log.i("GOOD", error.toString()+"--download data report failed! "+statusCode);
                error.printStackTrace();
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
    protected Map<String, String> gatherAllData(AbstractService<DownloadData> iService, AbstractDao<DownloadData> iDao) {
        Map<String, String> param = null;
        try {
            // The id is read before the rows, so a row inserted between the two calls has a larger
            // id and is not removed by deleteUpTo after this report.
            mLastId = iDao.lastId();
            List<DownloadData> models = iService.getAllDataFromDB(iDao);

            if (models != null) {
                param = new HashMap<>();
                ReportParams params = new ReportParams(null, models);
                // This payload goes under the "logs" key, not the "param" key that the other
                // collectors send.
                param.put("logs", new Gson().toJson(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }
}
