/*
 * Stores navigation path records locally and uploads them in one batch to the data-center host.
 * Records are written one at a time through the service and DAO. gatherAllData reads all of them
 * and joins them into one JSON string under the key param, which submitData posts. A successful
 * post clears the stored records, while a failure queues wakeUp on the thread pool and leaves the
 * batch stored for another attempt.
 */
package cn.lt.game.statistics.collect;

import android.content.Context;
import android.util.Log;

import cn.lt.game.lib.web.ResponseCallback;
import cn.lt.game.net.Host;
import cn.lt.game.net.HttpManager;
import cn.lt.game.statistics.ThreadPool.ThreadPoolManager;
import cn.lt.game.statistics.collect.supers.AbstractCollector;
import cn.lt.game.statistics.database.dao.PathDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.PathService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.PathRecordData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 路径收集者<br>
 *
 */
public class PathCollector extends AbstractCollector<PathRecordData, PathService, PathDao> {

    public PathCollector(Context context) {
        super(context);
    }

    @Override
    protected void saveSingleDataToDB(final PathRecordData datas, final AbstractService<PathRecordData> iService, final AbstractDao<PathRecordData> iDao) {
        // Insert errors are printed and swallowed, so a record that fails to store is lost without
        // notice to the caller.
        try {
            iService.insertSingleDataToDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void submitData(Map<String, String> datas) {
        // The empty path sends the request to the data-center host root with the gathered param
        // map.
        HttpManager.getInstance().request(Host.HostType.DCENTER_HOST, "", datas, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("GOOD", result + "--path data report sucessed!");
                // Records are cleared only after the server reports success, so a failed upload
                // loses nothing.
                removeAllFromDB(getIService(), getIDao());
            }

            @Override
            public void onFailure(int errorCode, Throwable e) {
                Log.i("GOOD", e.toString() + "--path data report failed! " + errorCode);
                e.printStackTrace();
                // wakeUp runs on a pool thread instead of the callback thread; the stored records
                // are left untouched.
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
    protected Map<String, String> gatherAllData(AbstractService<PathRecordData> iService, AbstractDao<PathRecordData> iDao) {
        Map<String, String> datas = null;
        try {
            List<PathRecordData> allDatas = iService.getAllDataFromDB(iDao);
            // A null list from the service returns a null map, while an empty list still yields a
            // payload with an empty data array.
            if (allDatas != null) {
                datas = new HashMap<String, String>();
                StringBuilder sbBuilder = new StringBuilder();
                sbBuilder.append("{\"data\": [");
                // Each record's toString becomes one array element, with a comma between elements
                // but none after the last. For example, records A and B give {"data":
                // [A,B],"type":"path"}.
                for (int i = 0; i < allDatas.size(); i++) {
                    sbBuilder.append(allDatas.get(i).toString());
                    if (i != (allDatas.size() - 1)) {
                        sbBuilder.append(",");
                    }
                }
                sbBuilder.append("],");
                sbBuilder.append("\"type\":\"path\"}");
                datas.put("param", sbBuilder.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    @Override
    protected void removeSingleDataFromDB(final PathRecordData datas, final AbstractService<PathRecordData> iService, final AbstractDao<PathRecordData> iDao) {
        // Delete errors are printed and swallowed.
        try {
            iService.deleteSingleDataFromDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
