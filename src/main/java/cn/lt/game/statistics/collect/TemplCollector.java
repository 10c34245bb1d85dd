/*
 * Stores template click records and uploads them in batches to the main server at /tmpl/click.
 * gatherAllData reads all stored records and serializes them with Gson inside a ReportParams
 * labelled home_enter, under the key param, and submitData posts that map. Success clears the
 * stored records. Failure queues wakeUp on the thread pool and leaves the records stored for
 * another attempt.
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
import cn.lt.game.statistics.database.dao.TemplDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.TemplService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.TempRecordData;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板收集者<br>
 *
 */
public class TemplCollector extends AbstractCollector<TempRecordData, TemplService, TemplDao> {

    public TemplCollector(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> gatherAllData(AbstractService<TempRecordData> iService, AbstractDao<TempRecordData> iDao) {
        Map<String, String> datas = null;
        try {
            List<TempRecordData> allDatas = iService.getAllDataFromDB(iDao);
            // A null list from the service gives a null map, while an empty list still produces a
            // payload with no records.
            if (allDatas != null) {
                datas = new HashMap<String, String>();
                datas.put("param", new Gson().toJson(new ReportParams("home_enter", allDatas)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    @Override
    protected void submitData(Map<String, String> datas) {
        // This batch goes to the server host at /tmpl/click, not to the data-center host.
        HttpManager.getInstance().request(Host.HostType.SERVER_HOST, "/tmpl/click", datas, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("GOOD", result + "--Templ data report successed!");
                // Records are removed only after the server accepts the batch.
                removeAllFromDB(getIService(), getIDao());

            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                Log.i("GOOD", e.toString() + "--Templ data report failed! " + errorCode);
                e.printStackTrace();
                // wakeUp is queued on the pool so it runs off the callback thread.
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
    protected void saveSingleDataToDB(final TempRecordData datas, final AbstractService<TempRecordData> iService, final AbstractDao<TempRecordData> iDao) {
        try {
            // Insert errors are printed and swallowed, so a failed insert is not reported to the
            // caller.
            iService.insertSingleDataToDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void removeSingleDataFromDB(final TempRecordData datas, final AbstractService<TempRecordData> iService, final AbstractDao<TempRecordData> iDao) {
        try {
            // Delete errors are printed and swallowed.
            iService.deleteSingleDataFromDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
