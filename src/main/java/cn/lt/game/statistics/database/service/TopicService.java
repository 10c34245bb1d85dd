/*
 * Removes or reduces TopicRecordData rows depending on the click and download counts stored for
 * the topic, and closes the DAO after the call.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.TopicRecordData;

/**
 * Description: 专题数据库操作逻辑类
 */

public class TopicService extends AbstractService<TopicRecordData> {
    public TopicService(Context context) {
        super(context);
    }

    @Override
    public void deleteSingleDataFromDB(TopicRecordData recordData, AbstractDao<TopicRecordData> topicRecordDataAbstractDao) {
        try {
            TopicRecordData request_topic = topicRecordDataAbstractDao.requireSingleData(recordData);
            if (request_topic != null) {
                // Deletion needs both stored counts at 0 or less. If either is positive, the
                // cut-mode update runs only when the incoming and stored click counts are both
                // positive, so stored clicks 0 with downloads 2 changes nothing.
                if (request_topic.getClick_count() <= 0 && request_topic.getDownload_count() <= 0) {
                    topicRecordDataAbstractDao.deleteSingleData(recordData);
                } else {
                    if (recordData.getClick_count() > 0 && request_topic.getClick_count() > 0) {
                        topicRecordDataAbstractDao.updateSingleData(recordData, AbstractDao.UpdateTableType.cut);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        topicRecordDataAbstractDao.close();
    }
}
