/*
 * Turns download and install progress for a game into download statistics. A caller passes a
 * partial record to getSingleData, which finds the stored temporary row for that game, copies the
 * latest error message onto it and hands it to checkStatus. The stored row's pre-state picks the
 * branch, either a fresh download (NONE) or an update (UPDATE). The pre-state of the record the
 * caller passed is read as the current state, and the action picks automatic or user type. Each
 * result is saved through StatManger. The stored row is deleted once the game reaches installed or
 * failed, while a completed download keeps it for the later install event.
 */
package cn.lt.game.statistics.collect;

import android.content.Context;
import android.text.TextUtils;

import cn.lt.game.model.State;
import cn.lt.game.statistics.collect.supers.AbstractCollector;
import cn.lt.game.statistics.database.dao.DownloadInfoDao;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.DownloadInfoService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.AccurateSearchData;
import cn.lt.game.statistics.entity.DownloadData;
import cn.lt.game.statistics.entity.DownloadTempInfoData;
import cn.lt.game.statistics.entity.PathRecordData;
import cn.lt.game.statistics.manger.StatManger;
import cn.lt.game.statistics.recorder.PathRecorder;

import java.util.Map;

/**
 * 下载信息收集者<br>
 *
 */
public class DownloadInfoCollector extends AbstractCollector<DownloadTempInfoData, DownloadInfoService, DownloadInfoDao> {

    public DownloadInfoCollector(Context context) {
        super(context);
    }

    /**
     * Insert errors are printed and swallowed, so the caller gets no signal when the row was not
     * stored.
     */
    @Override
    protected void saveSingleDataToDB(final DownloadTempInfoData datas, final AbstractService<DownloadTempInfoData> iService, final AbstractDao<DownloadTempInfoData> iDao) {
        try {
            iService.insertSingleDataToDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Ignores the map and only calls wakeUp; download records leave this class through StatManger
     * in eventLogger, not through this method.
     */
    @Override
    protected void submitData(Map<String, String> datas) {
        try {
            wakeUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, so this collector supplies no upload payload of its own.
     */
    @Override
    protected Map<String, String> gatherAllData(AbstractService<DownloadTempInfoData> iService, AbstractDao<DownloadTempInfoData> iDao) {
        return null;
    }

    /**
     * Delete errors are printed and swallowed; eventLogger uses this to drop the temporary row of
     * a game that has finished.
     */
    @Override
    protected void removeSingleDataFromDB(final DownloadTempInfoData datas, final AbstractService<DownloadTempInfoData> iService, final AbstractDao<DownloadTempInfoData> iDao) {
        try {
            iService.deleteSingleDataFromDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 单独获取下载的单个数据<br>
     *
     * @param action action相关动作
     * @param datas  准备获取的数据
     */
    public synchronized void getSingleData(DownloadInfoService.ACTION action, DownloadTempInfoData datas) {
        // The method is synchronized on the collector, so lookups, saves and deletes for
        // successive events run one at a time.
        try {
            // A lookup needs a key: a game id other than -1 or a non-empty package name. For
            // example, id -1 with an empty package name returns without touching the store.
            if (datas != null && (-1 != datas.getmGameId() || !TextUtils.isEmpty(datas.getmPackageName()))) {
                DownloadTempInfoData destData = getIService().getSingleDataFromDB(datas, getIDao());
                if (destData != null) {
                    // The stored row keeps the original pre-state, but the error text must come
                    // from the latest event, so it is copied across before logging.
                    destData.setmErrMsg(datas.getmErrMsg());
                    // The incoming record's pre-state (for example INSTALLED or FAILED) is passed
                    // as currentState, while the stored row's own pre-state still decides download
                    // versus update.
                    checkStatus(destData, datas.getmPreState(), action);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the navigation path that led to a user download once it installs, and the install step
     * of a search conversion. It is reached only from the GET branch of getDownloadData, so
     * updates and automatic downloads produce neither.
     */
    private void dealWithPathEventForInstallCompleted(DownloadTempInfoData datas) {
        if (datas != null) {
            // The trigger path is resolved through PathRecorder; an empty result means nothing is
            // saved for the path.
            String value = PathRecorder.self().getProperties(datas.getmTriggerPath());
            if (!TextUtils.isEmpty(value)) {
                StatManger.self().save(new PathRecordData(1, null, value));
            }
            //对应游戏id的下载完成->安装完成搜索转化率
            if (0 != datas.getmSearchWordId()) {
                StatManger.self().save(new AccurateSearchData(datas.getmSearchWordId(), "install"));
            }
        }
    }

    /**
     * Counterpart for a finished download: only the search step labelled download is saved, with
     * no path record.
     */
    private void dealWithPathEventForDownCompleted(DownloadTempInfoData datas) {
        if (datas != null) {
            //对应游戏id的下载搜索转化率
            if (0 != datas.getmSearchWordId()) {
                StatManger.self().save(new AccurateSearchData(datas.getmSearchWordId(), "download"));
            }
        }
    }

    /**
     * 判断状态以保存数据<br>
     */
    private void checkStatus(DownloadTempInfoData datas, int currentState, DownloadInfoService.ACTION action) {
        if (datas != null) {
            // Branches on the stored row's pre-state, not the incoming one. NONE goes to the
            // download statistics and UPDATE to the update statistics. Any other pre-state logs
            // nothing and leaves the row in place.
            switch (datas.getmPreState()) {
                case State.NONE:
                    getDownloadData(datas, currentState, action);


                    break;

                case State.UPDATE:
                    getUpgradeData(datas, currentState, action);


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Follows the same state rules as getDownloadData, but the types are default_update and
     * user_update and no path or search events are saved.
     */
    private void getUpgradeData(DownloadTempInfoData downloadTempInfoData, int currentState, DownloadInfoService.ACTION action) {

        DownloadData downloadData = null;
        // Starts true so that installed and failed end the row's life; every other outcome below
        // clears the flag.
        boolean needRemoveFromDB = true;
        if (downloadTempInfoData != null) {
            switch (action) {
                case GET_AUTO:
                    downloadData = new DownloadData();
                    downloadData.setApp_id(downloadTempInfoData.getmGameId());
                    downloadData.setReason(downloadTempInfoData.getmErrMsg());
                    downloadData.setType("default_update");
                    if (State.INSTALLED == currentState) {
                        downloadData.setStatus("install");
                    } else if (State.FAILED == currentState) {
                        downloadData.setStatus("fail");
                    } else if (State.DOWNLOAD_COMPLETE == currentState) {
                        downloadData.setStatus("download");
                        needRemoveFromDB = false;
                    } else {
                        // Any other state still yields a record, with its status left unset, and
                        // keeps the row.
                        needRemoveFromDB = false;
                    }

                    break;

                case GET:
                    downloadData = new DownloadData();
                    downloadData.setApp_id(downloadTempInfoData.getmGameId());
                    downloadData.setReason(downloadTempInfoData.getmErrMsg());
                    downloadData.setType("user_update");
                    if (State.INSTALLED == currentState) {
                        downloadData.setStatus("install");
                    } else if (State.FAILED == currentState) {
                        downloadData.setStatus("fail");
                    } else if (State.DOWNLOAD_COMPLETE == currentState) {
                        downloadData.setStatus("download");
                        needRemoveFromDB = false;

                    } else {
                        needRemoveFromDB = false;
                    }

                    break;
                default:
                    // Other actions leave downloadData null, so eventLogger does nothing.
                    needRemoveFromDB = false;
                    break;
            }
            eventLogger(downloadData, needRemoveFromDB);
        }
    }

    /**
     * Saves the record and, when asked, deletes the temporary row by game id alone, using a new
     * DownloadTempInfoData built from app_id as the delete key. A null record skips both steps.
     */
    private void eventLogger(DownloadData downloadData, boolean needRemoveFromDB) {
        if (downloadData != null) {
            StatManger.self().save(downloadData);
            if (needRemoveFromDB) {
                removeSingleDataFromDB(new DownloadTempInfoData(downloadData.getApp_id()), getIService(), getIDao());
            }
        }
    }

    /**
     * 获取下载数据，该方法只判断下载自启动和下载的用户产生的行为，忽略产生升级的下载自启动和下载行为<br>
     */
    private void getDownloadData(DownloadTempInfoData downloadTempInfoData, int currentState, DownloadInfoService.ACTION action) {

        DownloadData downloadData = null;
        // Example: action GET with current state INSTALLED gives type user_download and status
        // install, saves the path and search events, and deletes the row. The same action with
        // DOWNLOAD_COMPLETE gives status download and keeps the row.
        boolean needRemoveFromDB = true;
        if (downloadTempInfoData != null) {
            switch (action) {

                case GET_AUTO:

                    downloadData = new DownloadData();
                    downloadData.setApp_id(downloadTempInfoData.getmGameId());
                    downloadData.setReason(downloadTempInfoData.getmErrMsg());
                    downloadData.setType("default_download");
                    if (State.INSTALLED == currentState) {
                        downloadData.setStatus("install");
                    } else if (State.FAILED == currentState) {
                        downloadData.setStatus("fail");
                    } else if (State.DOWNLOAD_COMPLETE == currentState) {
                        downloadData.setStatus("download");
                        // The row survives a completed download so the install that follows can
                        // still be found by getSingleData and logged.
                        needRemoveFromDB = false;
                    } else {
                        needRemoveFromDB = false;
                    }

                    break;

                case GET:
                    downloadData = new DownloadData();
                    downloadData.setApp_id(downloadTempInfoData.getmGameId());
                    downloadData.setReason(downloadTempInfoData.getmErrMsg());
                    downloadData.setType("user_download");
                    if (State.INSTALLED == currentState) {
                        downloadData.setStatus("install");
                        dealWithPathEventForInstallCompleted(downloadTempInfoData);
                    } else if (State.FAILED == currentState) {
                        downloadData.setStatus("fail");
                    } else if (State.DOWNLOAD_COMPLETE == currentState) {
                        downloadData.setStatus("download");
                        dealWithPathEventForDownCompleted(downloadTempInfoData);
                        needRemoveFromDB = false;
                    } else {
                        needRemoveFromDB = false;
                    }

                    break;
                default:
                    // Unknown actions build no record and keep the row.
                    needRemoveFromDB = false;
                    break;
            }
            eventLogger(downloadData, needRemoveFromDB);
        }
    }
}
