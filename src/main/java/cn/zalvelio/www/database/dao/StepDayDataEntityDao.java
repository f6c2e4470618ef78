/*
 * Persists one step summary per user and date in the StepDayDataEntity table, using the DBHelper
 * singleton's writable database. Each read turns cursor rows into StepDayDataEntity objects,
 * closes its cursor, and keys results by date where a map is returned. The two read queries by
 * date skip rows flagged isDeleted and pick one row per date. One picks the highest value, and the
 * other picks the newest update_time. Writes are delete-then-insert upserts, matched on serverId
 * when one is present, or else on uid and date; the list form wraps all of them in a single
 * transaction.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.StepDayDataEntity;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StepDayDataEntityDao {
    private final String QUERY_ALL_SQL = "SELECT * FROM StepDayDataEntity";
    /**
     * Binds date and uid. Of that day's live rows, only the one with the largest value is
     * returned.
     */
    private final String QUERY_DAY_SQL = "SELECT * FROM StepDayDataEntity WHERE DATE = ? and uid=? AND isDeleted=0 order by VALUE desc limit 1";
    /**
     * Binds start date, end date and uid. Both bounds are inclusive and are compared as the date
     * column is stored.
     */
    private final String QUERY_ALL_RANGE_DAY_SQL = "SELECT * FROM StepDayDataEntity WHERE DATE>=? AND DATE<=? and uid=? AND isDeleted=0";
    /**
     * Reads the five newest rows by update_time, deleted ones included. Only the first is used, by
     * queryLastUpdateTime.
     */
    private final String QUERY_LAST_UPDATE_TIME_DAY_SQL = "SELECT * FROM StepDayDataEntity WHERE uid=? order by update_time desc limit 5";

    private SQLiteDatabase database;

    /**
     * The Context argument is not used; the DBHelper singleton must be initialised before this
     * runs.
     */
    protected StepDayDataEntityDao(Context ctx) {
        database = DBHelper.getInstance().getWritableDatabase();
    }

    private String getCsValue(Cursor cs, String column) {
        return cs.getString(cs.getColumnIndex(column));
    }

    /**
     * Copies every column of every row into an entity. An exception stops the walk and returns the
     * rows read so far, and the cursor is always closed.
     */
    private List<StepDayDataEntity> resolveCursor(Cursor cs) {
        List<StepDayDataEntity> data = new ArrayList<>();
        try {
            cs.moveToFirst();
            while (! cs.isAfterLast()) {
                StepDayDataEntity stepEntity = new StepDayDataEntity();
                stepEntity.setId(cs.getInt(cs.getColumnIndex("id")));
                stepEntity.setHour_step_list(cs.getString(cs.getColumnIndex("hour_step_list")));
                stepEntity.setUpdate_time(cs.getLong(cs.getColumnIndex("update_time")));
                stepEntity.setDate(cs.getString(cs.getColumnIndex("date")));
                stepEntity.setValue(cs.getInt(cs.getColumnIndex("value")));
                stepEntity.setUid(cs.getString(cs.getColumnIndex("uid")));
                stepEntity.setServerId(cs.getString(cs.getColumnIndex("serverId")));
                stepEntity.setIsDeleted(cs.getInt(cs.getColumnIndex("isDeleted")));
                data.add(stepEntity);
                cs.moveToNext();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cs != null) {
                cs.close();
            }
        }
        return data;
    }

    public List<StepDayDataEntity> queryAllData() {
        Cursor cs = database.rawQuery(QUERY_ALL_SQL, null);
        return resolveCursor(cs);
    }

    /**
     * 时间范围查询的时候，同一天有多条数据时，取update_time较新的一条
     */
    public Map<String, StepDayDataEntity> queryRangeDayStep(String startDate, String endDate, String uid) {
        Cursor cs = database.rawQuery(QUERY_ALL_RANGE_DAY_SQL, new String[]{startDate, endDate, uid});
        Map<String, StepDayDataEntity> data = new HashMap<>();
        try {
            cs.moveToFirst();
            while (! cs.isAfterLast()) {
                StepDayDataEntity stepEntity = new StepDayDataEntity();
                stepEntity.setId(cs.getInt(cs.getColumnIndex("id")));
                stepEntity.setHour_step_list(cs.getString(cs.getColumnIndex("hour_step_list")));
                stepEntity.setUpdate_time(cs.getLong(cs.getColumnIndex("update_time")));
                stepEntity.setDate(cs.getString(cs.getColumnIndex("date")));
                stepEntity.setValue(cs.getInt(cs.getColumnIndex("value")));
                stepEntity.setUid(cs.getString(cs.getColumnIndex("uid")));
                stepEntity.setServerId(cs.getString(cs.getColumnIndex("serverId")));
                stepEntity.setIsDeleted(cs.getInt(cs.getColumnIndex("isDeleted")));
                // When a date repeats, the larger update_time wins, and a tie keeps the row read
                // first. For example, two 2-step rows for one date with update_time 100 and 150
                // leave the 150 row in the map.
                if (data.containsKey(stepEntity.getDate())) {
                    StepDayDataEntity preHrEntity = data.get(stepEntity.getDate());
                    data.put(stepEntity.getDate(), (stepEntity.getUpdate_time() > preHrEntity.getUpdate_time()) ? stepEntity : preHrEntity);
                } else {
                    data.put(stepEntity.getDate(), stepEntity);
                }
                cs.moveToNext();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cs != null) {
                cs.close();
            }
        }
        return data;
    }

    /**
     * Because of the LIMIT 1, the map holds one entry keyed by date, or is empty when that day has
     * no live row.
     */
    public Map<String, StepDayDataEntity> queryDayHourStep(String date, String uid) {
        Cursor cs = database.rawQuery(QUERY_DAY_SQL, new String[]{date, uid});
        Map<String, StepDayDataEntity> data = new HashMap<>();
        try {
            cs.moveToFirst();
            while (! cs.isAfterLast()) {
                StepDayDataEntity stepEntity = new StepDayDataEntity();
                stepEntity.setId(cs.getInt(cs.getColumnIndex("id")));
                stepEntity.setHour_step_list(cs.getString(cs.getColumnIndex("hour_step_list")));
                stepEntity.setUpdate_time(cs.getLong(cs.getColumnIndex("update_time")));
                stepEntity.setDate(cs.getString(cs.getColumnIndex("date")));
                stepEntity.setValue(cs.getInt(cs.getColumnIndex("value")));
                stepEntity.setUid(cs.getString(cs.getColumnIndex("uid")));
                stepEntity.setServerId(cs.getString(cs.getColumnIndex("serverId")));
                stepEntity.setIsDeleted(cs.getInt(cs.getColumnIndex("isDeleted")));
                data.put(stepEntity.getDate(), stepEntity);
                cs.moveToNext();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (cs != null) {
                cs.close();
            }
        }
        return data;
    }


    /**
     * Runs delete and insert outside any transaction, so a failure between them can leave the
     * matched rows removed without a replacement. The log line records the elapsed milliseconds.
     */
    public void addOrUpdate(StepDayDataEntity stepEntity) {
        long startTime = System.currentTimeMillis();
        delete(stepEntity);
        insert(stepEntity);
        EZLog.d("step insert :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 批量更新，在同一事务中逐条删除旧数据后插入
     */
    public void addOrUpdate(List<StepDayDataEntity> stepEntities) {
        if (stepEntities == null || stepEntities.size() == 0) {
            return;
        }
        long startTime = System.currentTimeMillis();
        // Each element's delete runs before its own insert in the same transaction. If two
        // elements match the same row, the later one replaces the earlier insert. An exception
        // rolls the whole batch back.
        database.beginTransaction();
        try {
            for (int i = 0; i < stepEntities.size(); i++) {
                StepDayDataEntity stepEntity = stepEntities.get(i);
                delete(stepEntity);
                insert(stepEntity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        EZLog.d("step insert :" + (System.currentTimeMillis() - startTime));
    }

    /**
     * The id is not written, so every call adds a row. Duplicates are avoided only because callers
     * run delete first.
     */
    private void insert(StepDayDataEntity stepEntity) {
        ContentValues values = new ContentValues();
        values.put("hour_step_list", stepEntity.getHour_step_list());
        values.put("update_time", stepEntity.getUpdate_time());
        values.put("date", stepEntity.getDate());
        values.put("value", stepEntity.getValue());
        values.put("uid", stepEntity.getUid());
        values.put("serverId", stepEntity.getServerId());
        values.put("isDeleted", stepEntity.isDeleted());
        database.insert("StepDayDataEntity", null, values);
    }

    /**
     * A blank serverId matches rows by uid and date. A non-blank serverId matches only that
     * serverId, so rows with the same uid and date but another or empty serverId are kept.
     */
    private void delete(StepDayDataEntity stepEntity) {
        if (TextUtils.isEmpty(stepEntity.getServerId())) {
            database.delete("StepDayDataEntity", "uid=? and date = ?", new String[]{stepEntity.getUid(), stepEntity.getDate()});
        } else {
            database.delete("StepDayDataEntity", "serverId=?", new String[]{stepEntity.getServerId()});
        }
    }

    /**
     * 查询该用户数据中最后一次更新时间
     */
    public long queryLastUpdateTime(String uid) {
        // Because QUERY_LAST_UPDATE_TIME_DAY_SQL orders by update_time descending, the first row
        // holds the newest value. An empty result, including one cut short by an exception in
        // resolveCursor, gives 0.
        Cursor cs = database.rawQuery(QUERY_LAST_UPDATE_TIME_DAY_SQL, new String[]{uid});
        List<StepDayDataEntity> result = resolveCursor(cs);
        return result.size() > 0 ? result.get(0).getUpdate_time() : 0;
    }
}
