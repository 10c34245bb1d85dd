/*
 * Collects topic records in local storage and reports them as one batch to the data-center host.
 * saveSingleDataToDB adds each record through the service and DAO. gatherAllData wraps every
 * stored record in a ReportParams labelled topic and serializes it with Gson under the key param,
 * and submitData posts the result. A successful response clears the store; a failed one queues
 * wakeUp on the thread pool so the records stay for another upload.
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
import cn.lt.game.statistics.database.dao.TopicDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.TopicService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.TopicRecordData;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicCollector extends AbstractCollector<TopicRecordData, TopicService, TopicDao> {

    public TopicCollector(Context context) {
        super(context);
    }

    @Override
    protected void saveSingleDataToDB(final TopicRecordData datas, final AbstractService<TopicRecordData> iService, final AbstractDao<TopicRecordData> iDao) {
        try {
            // Insert errors are printed and swallowed, so the caller is not told that a record was
            // lost.
            iService.insertSingleDataToDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(Map<String, String> datas) {
        // The empty path posts the param map to the data-center host root.
        HttpManager.getInstance().request(Host.HostType.DCENTER_HOST, "", datas, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("GOOD", result);
                // The stored records are removed only after a successful response.
                removeAllFromDB(getIService(), getIDao());
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                Log.i("GOOD", e.toString());
                e.printStackTrace();
                // wakeUp runs on a pool thread rather than inside the network callback, and the
                // records stay stored.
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
    protected Map<String, String> gatherAllData(AbstractService<TopicRecordData> iService, AbstractDao<TopicRecordData> iDao) {
        Map<String, String> datas = null;
        try {
            List<TopicRecordData> allDatas = iService.getAllDataFromDB(iDao);
            // A null list returns a null map, while an empty list still serializes to a payload
            // with no records.
            if (allDatas != null) {
                datas = new HashMap<String, String>();
                datas.put("param", new Gson().toJson(new ReportParams("topic", allDatas)));

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    @Override
    protected void removeSingleDataFromDB(final TopicRecordData datas, final AbstractService<TopicRecordData> iService, final AbstractDao<TopicRecordData> iDao) {
        try {
            // Delete errors are printed and swallowed.
            iService.deleteSingleDataFromDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
