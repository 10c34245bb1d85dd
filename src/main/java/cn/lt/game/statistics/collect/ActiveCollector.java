/*
 * Queues user activity records locally and reports them in one batch to the /activity/click path
 * of SERVER_HOST. gatherAllData reads the stored rows into a single "param" entry, and submitData
 * sends it through HttpManager.request. A success response deletes the stored rows with
 * removeAllFromDB. On failure the rows stay and wakeUp is queued on ThreadPoolManager.
 */
package cn.lt.game.statistics.collect;

import android.content.Context;
import android.util.Log;

import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.statistics.ThreadPool.ThreadPoolManager;
import cn.lt.game.statistics.collect.supers.AbstractCollector;
import cn.lt.game.statistics.database.dao.ActiveDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.ActiveService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.ActiveRecordData;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveCollector extends AbstractCollector<ActiveRecordData, ActiveService, ActiveDao> {
    public ActiveCollector(Context context) {
        super(context);
    }

    @Override
    protected void saveSingleDataToDB(ActiveRecordData obj, AbstractService<ActiveRecordData> iService, AbstractDao<ActiveRecordData> iDao) {
        // Exceptions from the insert are only printed, so the caller cannot tell that the record
        // was not stored.
        try {
            iService.insertSingleDataToDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void removeSingleDataFromDB(ActiveRecordData obj, AbstractService<ActiveRecordData> iService, AbstractDao<ActiveRecordData> iDao) {
        try {
            iService.deleteSingleDataFromDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(Map<String, String> param) {
        HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/activity/click", param, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("GOOD", response + "--active data report successed!");
                removeAllFromDB(getIService(), getIDao());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                Log.i("GOOD", error.toString() + "--active data report failed! " + statusCode);
                error.printStackTrace();
                // wakeUp is handed to the thread pool rather than run on the callback's thread.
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
    protected Map<String, String> gatherAllData(AbstractService<ActiveRecordData> iService, AbstractDao<ActiveRecordData> iDao) {
        // Null is returned when the query yields null or throws.
        Map<String, String> param = null;
        try {
            List<ActiveRecordData> models = iService.getAllDataFromDB(iDao);

            if (models != null) {
                param = new HashMap<>();
                // No ReportParams wrapper is used here; the Gson array is spliced into a literal
                // object by hand. Two records give {"data":[{...},{...}]}, and an empty list gives
                // {"data":[]}.
                param.put("param", "{\"data\":" + new Gson().toJson(models) + "}");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }
}
