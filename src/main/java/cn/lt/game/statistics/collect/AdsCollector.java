/*
 * Stores ad records locally and reports the whole backlog to the DCENTER host root path.
 * gatherAllData turns every stored row into one "param" value, the Gson JSON of a ReportParams
 * labelled "ads", and submitData posts it with HttpManager.request. On success removeAllFromDB
 * clears the table. On failure the rows are kept and wakeUp is queued on ThreadPoolManager. Insert
 * and delete failures are printed and not rethrown.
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
import cn.lt.game.statistics.database.dao.AdsDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.AdsService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AdsRecordData;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsCollector extends AbstractCollector<AdsRecordData, AdsService, AdsDao> {

    public AdsCollector(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> gatherAllData(AbstractService<AdsRecordData> iService, AbstractDao<AdsRecordData> iDao) {
        Map<String, String> param = null;
        try {
            // A null list, or an exception from the read, leaves param null; an empty list still
            // yields a "param" entry.
            List<AdsRecordData> searchDateNullableList = iService.getAllDataFromDB(iDao);

            if (searchDateNullableList != null) {
                param = new HashMap<>();
                // The "ads" label is the only part of the request that differs from the
                // "searchWords" report sent to the same root path.
                ReportParams params = new ReportParams("ads", searchDateNullableList);
                param.put("param", new Gson().toJson(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    @Override
    protected void submitData(Map<String, String> param) {
        HttpManager.getInstance().request(Host.HostType.DCENTER_HOST, "", param, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("GOOD", response + "--Ads page data report successed!");
                removeAllFromDB(getIService(), getIDao());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                Log.i("GOOD", error.toString() + "--Ads page data report failed! " + statusCode);
                error.printStackTrace();
                // wakeUp is queued on the shared pool instead of being called from the network
                // callback.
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
    protected void saveSingleDataToDB(AdsRecordData obj, AbstractService<AdsRecordData> iService, AbstractDao<AdsRecordData> iDao) {
        try {
            iService.insertSingleDataToDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void removeSingleDataFromDB(AdsRecordData obj, AbstractService<AdsRecordData> iService, AbstractDao<AdsRecordData> iDao) {
        try {
            // Deletion errors are printed and swallowed, so the row may remain stored without the
            // caller knowing.
            iService.deleteSingleDataFromDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
