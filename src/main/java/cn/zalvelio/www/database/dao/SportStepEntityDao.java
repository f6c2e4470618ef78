/*
 * Stores and reads per-flowId step samples in the SportStepEntity table through the writable
 * database of the DBHelper singleton. Reads turn cursor rows into SportStepEntity objects and
 * close the cursor themselves. The flowId query pages through rows in time order and merges rows
 * that share a time into one entity whose steps are summed. Writes replace a flow's rows inside
 * one transaction, and a separate delete trims rows whose time lies outside a given window.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.SportStepEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SportStepEntityDao {
    private final String TABLE_NAME = "SportStepEntity";

    /**
     * Returns every flow's rows with no filter or order, so callers get the table's natural row
     * order.
     */
    private final String QUERY_ALL_SQL = "SELECT * FROM SportStepEntity";

    /**
     * The three placeholders are flowId, row offset and page size, in that order; ordering by time
     * makes the paging and the merge below see samples chronologically.
     */
    private final String QUERY_FLOW_ID_SQL = "SELECT * FROM SportStepEntity WHERE flowId = ? order by time limit ?,?";

    private SQLiteDatabase database;

    /**
     * The Context argument is not used; the database handle comes from the DBHelper singleton,
     * which must be ready before this constructor runs.
     */
    protected SportStepEntityDao(Context ctx) {
        database = DBHelper.getInstance().getWritableDatabase();
    }

    private String getCsValue(Cursor cs, String column) {
        return cs.getString(cs.getColumnIndex(column));
    }

    /**
     * Walks the cursor from its first row and copies each column into a new entity. Any exception
     * ends the walk, and the rows read so far are returned. The cursor is closed in every case, so
     * callers must not reuse it.
     */
    private List<SportStepEntity> resolveCursor(Cursor cs) {
        List<SportStepEntity> data = new ArrayList<>();
        try {
            cs.moveToFirst();
            while (! cs.isAfterLast()) {
                SportStepEntity sportStepEntity = new SportStepEntity();
                sportStepEntity.setId(cs.getInt(cs.getColumnIndex("id")));
                sportStepEntity.setFlowId(getCsValue(cs, "flowId"));
                sportStepEntity.setTime(cs.getLong(cs.getColumnIndex("time")));
                sportStepEntity.setSteps(cs.getInt(cs.getColumnIndex("steps")));
                sportStepEntity.setIsPauseLocation(cs.getInt(cs.getColumnIndex("isPauseLocation")));
                data.add(sportStepEntity);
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

    public List<SportStepEntity> queryAllData() {
        Cursor cs = database.rawQuery(QUERY_ALL_SQL, null);
        return resolveCursor(cs);
    }

    /**
     * 通过flowId获取到对应的SportStepEntity数据
     * 需要累加相同time（秒）相同steps
     */
    public List<SportStepEntity> querySportStepEntityListByFlowId(String flowId) {
        List<SportStepEntity> data = new ArrayList<>();
        List<String> timeList = new ArrayList<>();
        Map<String, SportStepEntity> map = new TreeMap<>();
        // A page that comes back exactly PAGESIZE rows long triggers another query. When the total
        // is an exact multiple of 500, the last query returns zero rows and ends the loop.
        int PAGESIZE = 500;
        int offset = 0;
        boolean hasMoreData = false;
        do {
            Cursor cs = database.rawQuery(QUERY_FLOW_ID_SQL, new String[]{flowId, offset + "", PAGESIZE + ""});
            if (cs.getCount() == PAGESIZE) {
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }

            try {
                // The offset advances before the rows are read, so an exception in the loop body
                // still moves to the next page instead of repeating this one.
                offset += PAGESIZE;
                cs.moveToFirst();
                SportStepEntity currEntity = null;
                while (! cs.isAfterLast()) {
                    long time = cs.getLong(cs.getColumnIndex("time"));
                    int steps = cs.getInt(cs.getColumnIndex("steps"));
                    String keyTime = String.valueOf(time);
                    currEntity = map.get(keyTime);
                    // For a repeated time, only steps are added, and the first row's id, flowId
                    // and isPauseLocation are kept. For example, rows (time 10, 3 steps), (10, 2)
                    // and (11, 4) give two entities: 10 with 5 steps and 11 with 4.
                    if (null != currEntity) {
                        currEntity.setSteps(currEntity.getSteps() + steps);
                    } else {
                        SportStepEntity sportStepEntity = new SportStepEntity();
                        sportStepEntity.setId(cs.getInt(cs.getColumnIndex("id")));
                        sportStepEntity.setFlowId(getCsValue(cs, "flowId"));
                        sportStepEntity.setTime(time);
                        sportStepEntity.setSteps(steps);
                        sportStepEntity.setIsPauseLocation(cs.getInt(cs.getColumnIndex("isPauseLocation")));
                        map.put(keyTime, sportStepEntity);
                        timeList.add(keyTime);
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
        } while (hasMoreData);
        // The order comes from timeList, which records each time once at first sight. That order
        // is the query's ascending time order, not the TreeMap's string-key order.
        for (int i = 0; i < timeList.size(); i++) {
            String keyTime = timeList.get(i);
            SportStepEntity currEntity = map.get(keyTime);
            data.add(currEntity);
        }
        map.clear();
        timeList.clear();
        return data;
    }

    /**
     * Replaces a whole flow in one transaction. Only the first element's flowId is cleared before
     * all elements are inserted. If an insert throws, endTransaction runs without
     * setTransactionSuccessful, so the delete and any inserts are rolled back.
     */
    public void addBatch(List<SportStepEntity> sportStepEntityList) {
        if (sportStepEntityList.size() == 0) {
            return;
        }
        database.beginTransaction();
        try {
            deleteByFlowId(sportStepEntityList.get(0).getFlowId());
            for (int i = 0; i < sportStepEntityList.size(); i++) {
                SportStepEntity sportStepEntity = sportStepEntityList.get(i);
                insert(sportStepEntity);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The id is not written, so each call adds a new row. Calling this twice with the same entity
     * stores duplicate samples.
     */
    public void insert(SportStepEntity sportStepEntity) {
        ContentValues values = new ContentValues();
        values.put("flowId", sportStepEntity.getFlowId());
        values.put("time", sportStepEntity.getTime());
        values.put("steps", sportStepEntity.getSteps());
        values.put("isPauseLocation", sportStepEntity.isPauseLocation());
        database.insert(TABLE_NAME, null, values);
    }

    public void deleteByFlowId(String flowId) {
        database.delete(TABLE_NAME, "flowId=?", new String[]{flowId});
    }

    /**
     * Keeps only rows whose time lies in the inclusive range. With startTime 100 and endTime 200,
     * rows at 99 and 201 are deleted, while rows at 100 and 200 stay.
     */
    public void deleteByFlowIdInvalidPoint(String flowId, long startTime, long endTime) {
        database.delete(TABLE_NAME, "flowId=? AND (time < ? OR time > ?)", new String[]{flowId, ""+startTime, "" + endTime});
    }
}
