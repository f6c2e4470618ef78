/*
 * Stores location points in the LocationEntity table, grouped by flowId. Reads map rows to
 * entities through the two-argument resolveCursor, which also reports how many rows the cursor
 * held. queryLocationEntityListByFlowId uses that count to page through a flow in 500-row steps.
 * addBatch replaces a whole flow's points in one transaction, and deleteByFlowIdInvalidPoint trims
 * points whose time is outside a window.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class LocationEntityDao extends BaseAsyncDao {

	private SQLiteDatabase  database;
	
	protected LocationEntityDao(Context context) {
        database = DBHelper.getInstance().getWritableDatabase();
    }
	
	private String getCsValue(Cursor cs, String column){
		return cs.getString(cs.getColumnIndex(column));
	}

	/**
	 * Convenience wrapper for callers that need only the list, not the row count.
	 */
	private List<LocationEntity> resolveCursor(Cursor cs){
		List<LocationEntity> data = new ArrayList<LocationEntity>();
		resolveCursor(cs, data);
		return data;
	}
	
	/**
	 * Appends parsed rows to the caller's list and returns the cursor's row count, read before
	 * iterating. The count stays the same even if an exception stops parsing midway. The cursor is
	 * closed in every case.
	 */
	private int resolveCursor(Cursor cs, List<LocationEntity> data){
		int size = cs.getCount();

		try {
			 if (cs.moveToFirst()) {
				while (!cs.isAfterLast()) {
				LocationEntity locationEntity = new LocationEntity();			
				locationEntity.setId(cs.getInt(cs.getColumnIndex("id")));
				locationEntity.setFlowId(getCsValue(cs, "flowId"));
				locationEntity.setTime(cs.getLong(cs.getColumnIndex("time")));
				locationEntity.setSpeed(cs.getFloat(cs.getColumnIndex("speed")));
				locationEntity.setHasSpeed(cs.getInt(cs.getColumnIndex("hasSpeed")));
				locationEntity.setAccuracy(cs.getInt(cs.getColumnIndex("accuracy")));
				locationEntity.setBearing(cs.getInt(cs.getColumnIndex("bearing")));
				locationEntity.setLat(cs.getDouble(cs.getColumnIndex("lat")));
				locationEntity.setLng(cs.getDouble(cs.getColumnIndex("lng")));
				locationEntity.setAltitude(cs.getFloat(cs.getColumnIndex("altitude")));
				locationEntity.setLocation_type(cs.getInt(cs.getColumnIndex("location_type")));
				locationEntity.setIsPauseLocation(cs.getInt(cs.getColumnIndex("isPauseLocation")));
				data.add(locationEntity);
				cs.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if( cs != null ) {
				cs.close();
			}
		}
		return size;
	}
	
	public List<LocationEntity> queryAllData(){
		Cursor cs = database.rawQuery(QUERY_ALL_SQL, null);
		return resolveCursor(cs);
	}
	
	/**
	 * Fetches a flow in pages of 500 rows ordered by time, stopping when a page comes back short.
	 * For example, 1200 rows give pages of 500, 500 and 200. With exactly 1000 rows, a third,
	 * empty query runs before the loop ends.
	 */
	public List<LocationEntity> queryLocationEntityListByFlowId(String flowId){
		List<LocationEntity> data = new ArrayList<LocationEntity>();
		final int PAGESIZE = 500;
		int size = PAGESIZE;
		int start = 0;
		do {
			Cursor cs = database.rawQuery(QUERY_FLOW_ID_SQL, new String[] { flowId, start + "", PAGESIZE + "" });
			size = resolveCursor(cs, data);
			start += PAGESIZE;
		}while(size == PAGESIZE);
		return data;
	}
	
	/**
	 * 此方法会删除flowId下的数据
	 * @param locationEntityList
	 */
	public void addBatch(List<LocationEntity> locationEntityList){
		// An empty list returns without touching the table; a null list throws here.
		if( locationEntityList.size() == 0)
			return ;
		database.beginTransaction();
	    try {
	    	// Deletes only the flowId of the first element, so the list is expected to hold points
	    	// of a single flow. Points with other flowIds are inserted without their old rows
	    	// being removed.
	    	deleteByFlowId(locationEntityList.get(0).getFlowId());
	    	for( int i = 0; i < locationEntityList.size(); ++i ){
	    		insert(locationEntityList.get(i));
			}
			database.setTransactionSuccessful();
	    } finally {
	    	database.endTransaction();
	    }		
	}
	
	public void insert(LocationEntity locationEntity){
		ContentValues value = new ContentValues();
		value.put("flowId", locationEntity.getFlowId());
		value.put("time", locationEntity.getTime());
		value.put("speed", locationEntity.getSpeed());
		value.put("hasSpeed", locationEntity.getHasSpeed());
		value.put("accuracy", locationEntity.getAccuracy());
		value.put("bearing", locationEntity.getBearing());
		value.put("lat", locationEntity.getLat());
		value.put("lng", locationEntity.getLng());
		value.put("altitude", locationEntity.getAltitude());
		value.put("location_type", locationEntity.getLocation_type());
		value.put("isPauseLocation", locationEntity.isPauseLocation());
		database.insert("LocationEntity", null, value);
	}
	
	public void deleteByFlowId(String flowId) {
		database.delete("LocationEntity", "flowId=?", new String[] { flowId });
	}

	public void deleteByFlowIdInvalidPoint(String flowId, long startTime, long endTime){
		// Removes points strictly outside [startTime, endTime]; points exactly at either bound are
		// kept. For example, with a window of 100–200, a point at 99 is deleted and one at 100
		// stays.
		database.delete("LocationEntity", "flowId=? AND (time < ? OR time > ?)", new String[] { flowId, startTime + "", endTime + "" });
	}

	private final String QUERY_ALL_SQL = "SELECT * FROM LocationEntity";
	private final String QUERY_FLOW_ID_SQL = "SELECT * FROM LocationEntity WHERE flowId = ? order by time limit ?,?";
	private final String QUERY_FLOW_ID_COUNT_SQL = "SELECT id FROM LocationEntity WHERE flowId = ?";
}
