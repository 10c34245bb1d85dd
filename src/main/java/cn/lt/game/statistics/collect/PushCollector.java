/*
 * Keeps push records in a preference-backed store whose DAO is built by reflection from this
 * class's own generic parameters. getIDao reads the third type argument, a PreferenceDaoAdapter
 * over PushDao, creates the PushDao and wraps it in that adapter. saveSingleDataToDB writes
 * through the adapter. gatherAllData joins all stored records into one string under the key param.
 */
package cn.lt.game.statistics.collect;

import android.content.Context;
import android.util.Log;

import cn.lt.game.statistics.collect.supers.AbstractCollector;
import cn.lt.game.statistics.database.dao.PushDao;
import cn.lt.game.statistics.database.dao.adapter.PreferenceDaoAdapter;
import cn.lt.game.statistics.database.dao.supers.AbstractDao;
import cn.lt.game.statistics.database.service.PushService;
import cn.lt.game.statistics.database.service.supers.AbstractService;
import cn.lt.game.statistics.entity.PushRecordData;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推送收集者<br>
 *
 */
public class PushCollector extends AbstractCollector<PushRecordData, PushService, PreferenceDaoAdapter<PushRecordData, PushDao>> {

    public PushCollector(Context context) {
        super(context);
    }

    @Override
    protected void saveSingleDataToDB(final PushRecordData datas, final AbstractService<PushRecordData> iService, final AbstractDao<PushRecordData> iDao) {
        try {
            // Insert errors are printed, logged under TAG and then swallowed.
            iService.insertSingleDataToDB(datas, iDao);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected AbstractDao<PushRecordData> getIDao() {
        try {
            // Reads the type arguments from PushCollector's declared superclass. If this class is
            // subclassed, that superclass is no longer parameterized, the cast throws, and null is
            // returned.
            Type genType = this.getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            Type type = params[2]; //获得PreferenceDaoAdapter
            Class<PreferenceDaoAdapter<PushRecordData, PushDao>> adapterClazz = null;
            Type clazz = null; //PushDao
            Object oInterface = null;
            // Only this branch sets clazz, the inner DAO type. The other branches leave it null,
            // so the constructor lookup below throws and the method returns null.
            if (type instanceof ParameterizedType) {
                adapterClazz = (Class<PreferenceDaoAdapter<PushRecordData, PushDao>>) ((ParameterizedType) type).getRawType();
                clazz = ((ParameterizedType) type).getActualTypeArguments()[1];

            } else if (type instanceof GenericArrayType) {
                adapterClazz = (Class<PreferenceDaoAdapter<PushRecordData, PushDao>>) ((GenericArrayType) type).getGenericComponentType();

            } else if (type instanceof TypeVariable<?>) {
            } else {
                adapterClazz = (Class<PreferenceDaoAdapter<PushRecordData, PushDao>>) type;
            }
            // The inner PushDao is built first, from the context, because the adapter's
            // constructor takes it as an argument.
            oInterface = ((Class<PushDao>) clazz).getConstructor(Context.class).newInstance(mContext); //得到真正干活的dao
            // The adapter constructor is looked up by (Context, PushDao's superclass), so the
            // adapter must declare exactly that parameter type and not PushDao itself.
            oInterface = adapterClazz.getConstructor(Context.class, ((Class<PushDao>) clazz).getSuperclass()).newInstance(mContext, (PushDao) oInterface);
            return (AbstractDao<PushRecordData>) oInterface;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
        // Any reflection failure ends here, and the caller receives null as the DAO.
        return null;
    }

    @Override
    protected void submitData(Map<String, String> datas) {
    }

    @Override
    protected Map<String, String> gatherAllData(AbstractService<PushRecordData> iService, AbstractDao<PushRecordData> iDao) {

        Map<String, String> datas = null;
        try {
            List<PushRecordData> allDatas = iService.getAllDataFromDB(iDao);
            // A null list from the service yields a null map.
            if (allDatas != null) {
                StringBuilder sbBuilder;
                datas = new HashMap<String, String>();
                sbBuilder = new StringBuilder();
                sbBuilder.append("{\"data\":");
                // Records are joined by commas after the data key and followed by the type field.
                // For example, records A and B give {"data":A,B,"type":"path"}.
                for (int i = 0; i < allDatas.size(); i++) {
                    sbBuilder.append(allDatas.get(i).toString());
                    if (i != (allDatas.size() - 1)) {
                        sbBuilder.append(",");
                    }
                }
                sbBuilder.append(",");
                sbBuilder.append("\"type\":\"path\"}");
                datas.put("param", sbBuilder.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.getMessage());
        }
        return datas;
    }

    @Override
    protected void removeSingleDataFromDB(final PushRecordData datas, final AbstractService<PushRecordData> iService, final AbstractDao<PushRecordData> iDao) {
    }
}
