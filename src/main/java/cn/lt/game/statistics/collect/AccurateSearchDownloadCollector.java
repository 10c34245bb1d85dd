/*
 * Queues precise-search download records in a local table and reports them in one batch to the
 * DCENTER host root path. Records enter through saveSingleDataToDB. gatherAllData reads every
 * stored row into a single "param" value holding the Gson JSON of a ReportParams labelled
 * "searchWords", and submitData posts that map. A successful response deletes the stored rows
 * through removeAllFromDB. A failure leaves the rows in place and queues wakeUp on the shared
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
import cn.lt.game.statistics.database.dao.AccurateSearchDownloadDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.AccurateSearchDownloadService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AccurateSearchData;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccurateSearchDownloadCollector extends AbstractCollector<AccurateSearchData, AccurateSearchDownloadService, AccurateSearchDownloadDao> {

    public AccurateSearchDownloadCollector(Context context) {
        super(context);
    }

    @Override
    protected void saveSingleDataToDB(AccurateSearchData obj, AbstractService<AccurateSearchData> iService, AbstractDao<AccurateSearchData> iDao) {
        // Insert errors are printed and swallowed, so if the insert fails the record is lost and
        // the caller is not told.
        try {
            iService.insertSingleDataToDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void removeSingleDataFromDB(AccurateSearchData obj, AbstractService<AccurateSearchData> iService, AbstractDao<AccurateSearchData> iDao) {
        try {
            iService.deleteSingleDataFromDB(obj, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(Map<String, String> param) {
        // The empty path targets the DCENTER host root, the same endpoint AdsCollector posts to;
        // only the ReportParams label inside "param" differs between the two.
        HttpManager.getInstance().request(Host.HostType.DCENTER_HOST, "", param, new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.i("GOOD",response+"--AccurateSearch upgradeInfo report successed！");
                removeAllFromDB(getIService(), getIDao());
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                Log.i("GOOD", error.getMessage()+"--AccurateSearch upgradeInfo report failed!"+statusCode);
                error.printStackTrace();
                // wakeUp runs as a pool task instead of inside the network callback.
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
    protected Map<String, String> gatherAllData(AbstractService<AccurateSearchData> iService, AbstractDao<AccurateSearchData> iDao) {
        // This stays null when the query returns null or throws, so in those cases callers get
        // null rather than an empty map; an empty list still produces a map.
        Map<String, String> param = null;
        try {
            List<AccurateSearchData> searchDataList = iService.getAllDataFromDB(iDao);

            if (searchDataList != null) {
                param = new HashMap<>();
                ReportParams params = new ReportParams("searchWords", searchDataList);
                param.put("param", new Gson().toJson(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }
}
