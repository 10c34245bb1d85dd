/*
 * Deletes single TempRecordData rows through the caller's DAO without a prior lookup. Exceptions
 * are only printed, not logged, and the DAO is closed after the attempt.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.TempRecordData;

/**
 * Description: 事件数据临时表数据操作业务逻辑类
 */

public class TemplService extends AbstractService<TempRecordData> {
    public TemplService(Context context) {
        super(context);
    }


    @Override
    public void deleteSingleDataFromDB(TempRecordData tempRecordData, AbstractDao<TempRecordData>
            recordDataAbstractDao) {
        try {
            recordDataAbstractDao.deleteSingleData(tempRecordData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordDataAbstractDao.close();
    }
}
