/*
 * Stores and reads heart-rate samples in the HeartRateEntity table of the shared DBHelper
 * database, grouped by a flowId string. Samples for one flow are read back in time order, 500 rows
 * per query, and gathered into one list. Writing a batch replaces a flow wholesale: its old rows
 * are deleted and the new ones inserted inside a single transaction. Rows can also be trimmed to a
 * time window with deleteByFlowIdInvalidPoint.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.HeartRateEntity;

import java.util.ArrayList;
import java.util.List;

public class HeartRateEntityDao {

    private SQLiteDatabase database;

    private final String TABLE_NAME = "HeartRateEntity";

    private final String QUERY_ALL_SQL = "SELECT * FROM HeartRateEntity";

    private final String QUERY_FLOW_ID_SQL = "SELECT * FROM HeartRateEntity WHERE flowId = ? order by time limit ?,?";

    protected HeartRateEntityDao(Context ctx) {
        database = DBHelper.getInstance().getWritableDatabase();
    }

    private String getCsValue(Cursor cs, String column) {
        return cs.getString(cs.getColumnIndex(column));
    }

    private List<HeartRateEntity> resolveCursor(Cursor cs) {
        List<HeartRateEntity> data = new ArrayList<>();
        resolveCursor(cs, data);
        return data;
    }

    /**
     * Appends each row to data and returns the cursor's row count, read before iterating, so the
     * caller's paging sees the full page size even if parsing stops early on an exception.
     */
    private int resolveCursor(Cursor cs, List<HeartRateEntity> data) {
        int size = cs.getCount();
        try {
            for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
                HeartRateEntity heartRateEntity = new HeartRateEntity();
                heartRateEntity.setId(cs.getInt(cs.getColumnIndex("id")));
                heartRateEntity.setFlowId(getCsValue(cs, "flowId"));
                heartRateEntity.setTime(cs.getLong(cs.getColumnIndex("time")));
                heartRateEntity.setValue(cs.getInt(cs.getColumnIndex("value")));
                heartRateEntity.setIsPauseLocation(cs.getInt(cs.getColumnIndex("isPauseLocation")));
                data.add(heartRateEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cs != null) {
                cs.close();
            }
        }
        return size;
    }

    public List<HeartRateEntity> queryAllData() {
        Cursor cs = database.rawQuery(QUERY_ALL_SQL, null);
        return resolveCursor(cs);
    }

    /**
     * Pages through the flow's rows with LIMIT offset,500 until a page comes back short; for
     * example 1200 rows give pages of 500, 500 and 200, while exactly 1000 rows need a third query
     * that returns 0.
     */
    public List<HeartRateEntity> queryHeartRateEntityListByFlowId(String flowId) {
        List<HeartRateEntity> data = new ArrayList<>();
        int PAGESIZE = 500;
        int offset = 0;
        int size;
        do {
            Cursor cs = database.rawQuery(QUERY_FLOW_ID_SQL,
                    new String[]{flowId, offset + "", PAGESIZE + ""});
            size = resolveCursor(cs, data);
            offset = offset + PAGESIZE;
        } while (size == PAGESIZE);
        return data;
    }

    /**
     * An empty list returns at once; otherwise the flowId is taken from the first element only and
     * all of that flow's stored rows are deleted before every element is inserted, so the elements
     * are expected to share one flowId. An exception propagates after endTransaction rolls back
     * the whole batch.
     */
    public void addBatch(List<HeartRateEntity> heartRateEntities) {
        if (heartRateEntities.size() == 0) return;
        database.beginTransaction();
        try {
            deleteByFlowId(heartRateEntities.get(0).getFlowId());
            for (int i = 0; i < heartRateEntities.size(); i++) {
                insert(heartRateEntities.get(i));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insert(HeartRateEntity heartRateEntity) {
        ContentValues values = new ContentValues();
        values.put("flowId", heartRateEntity.getFlowId());
        values.put("time", heartRateEntity.getTime());
        values.put("value", heartRateEntity.getValue());
        values.put("isPauseLocation", heartRateEntity.isPauseLocation());
        database.insert(TABLE_NAME, null, values);
    }

    public void deleteByFlowId(String flowId) {
        database.delete(TABLE_NAME,
                "flowId=?", new String[]{flowId});
    }

    /**
     * Deletes the records of the given flow whose time lies outside [startTime, endTime].
     *
     * @param flowId    the flow whose records are cleaned up
     * @param startTime the actual start time of all data
     * @param endTime   the actual end time of all data
     */
    public void deleteByFlowIdInvalidPoint(String flowId, long startTime, long endTime) {
        // The comparisons are strict, so samples exactly at startTime or endTime are kept.
        database.delete(TABLE_NAME, "flowId=? AND (time < ? OR time > ?)",
                new String[]{flowId, startTime + "", endTime + ""});
    }
}
