/*
 * Records ad-template events in a local table and reports them in one batch to the /ads/analysis
 * path of the DCENTER host. gatherAllData packs all stored rows into one "param" value, the Gson
 * JSON of a ReportParams labelled "template". submitData sends it with HttpManager.submit, not
 * with HttpManager.request as ActiveCollector and AdsCollector do. A success response clears the
 * rows through removeAllFromDB. A failure leaves them in place and queues wakeUp on
 * ThreadPoolManager.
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
import cn.lt.game.statistics.database.dao.AdsModelDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.AdsModelService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AdsModelRecordData;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsModelCollector extends AbstractCollector<AdsModelRecordData, AdsModelService, AdsModelDao> {

    public AdsModelCollector(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> gatherAllData(AbstractService<AdsModelRecordData> iService, AbstractDao<AdsModelRecordData> iDao) {
        Map<String, String> param = null;
        try {
            // If this read throws, the exception is printed and null is returned, the same as when
            // the list itself is null.
            List<AdsModelRecordData> models = iService.getAllDataFromDB(iDao);

            if (models != null) {
                param = new HashMap<>();
                ReportParams params = new ReportParams("template", models);
                param.put("param", new Gson().toJson(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    protected void submitData(Map<String, String> param) {
        HttpManager.getInstance().submit(Host.HostType.DCENTER_HOST, "/ads/analysis", param, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("GOOD", response + "--Rank data report successed!");
                // Rows are cleared only in the success callback, so after a failed report the same
                // rows would be included again in the next gatherAllData call.
                removeAllFromDB(getIService(), getIDao());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                Log.i("GOOD", error.toString() + "--Rank data report failed! " + statusCode);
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
    protected void saveSingleDataToDB(AdsModelRecordData obj, AbstractService<AdsModelRecordData> iService, AbstractDao<AdsModelRecordData> iDao) {
        try {
            // Any insert exception is printed and dropped here, so saving never throws to the
            // caller.
            iService.insertSingleDataToDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void removeSingleDataFromDB(AdsModelRecordData obj, AbstractService<AdsModelRecordData> iService, AbstractDao<AdsModelRecordData> iDao) {
        try {
            iService.deleteSingleDataFromDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
