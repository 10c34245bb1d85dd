/*
 * Handles removal of AdsRecordData by reading the stored row and either deleting it or updating it
 * in cut mode, based on its four click counters. Failures are printed and logged under TAG, and
 * the DAO is closed after the call.
 */
package cn.lt.game.statistics.database.service;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AdsRecordData;

/**
 * Description: 广告数据业务逻辑操作类
 */

public class AdsService extends AbstractService<AdsRecordData> {

    public AdsService(Context context) {
        super(context);
    }

    @Override
    public void deleteSingleDataFromDB(AdsRecordData adsRecordData, AbstractDao<AdsRecordData> adsRecordDataAbstractDao) {
        try {
            // A null result means no stored row matches, and the method does nothing but close the
            // DAO.
            AdsRecordData mAdsRecordData = adsRecordDataAbstractDao.requireSingleData(adsRecordData);
            if (mAdsRecordData != null) {
                // Deletion needs all four stored counts (app, hot words, image, tag) at 0 or less;
                // if any one is positive, for example tag count 1 with the rest 0, the update
                // branch runs instead.
                if (mAdsRecordData.getApp_click_count() <= 0 && mAdsRecordData.getHot_words_click_count() <= 0 &&
                        mAdsRecordData.getImg_click_count() <= 0 && mAdsRecordData.getTag_click_count() <= 0) {
                    adsRecordDataAbstractDao.deleteSingleData(adsRecordData);
                } else {
                    adsRecordDataAbstractDao.updateSingleData(adsRecordData, AbstractDao.UpdateTableType.cut);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG,e.getMessage());
        }
        adsRecordDataAbstractDao.close();
    }
}
