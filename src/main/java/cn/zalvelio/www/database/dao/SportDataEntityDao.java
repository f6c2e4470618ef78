/*
 * Stores sport summary rows in the SportDataEntity table, keyed by flowId. resolveCursor maps each
 * row to an entity and closes the cursor. Writes come in two forms: add replaces any rows with the
 * same flowId, inside one transaction, while addBatch only appends. Rows can be removed one at a
 * time by id, or all at once for a flowId.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.SportDataEntity;

import java.util.ArrayList;
import java.util.List;

public class SportDataEntityDao {

	private SQLiteDatabase  database;
	
	protected SportDataEntityDao(Context context) {
        database = DBHelper.getInstance().getWritableDatabase();
    }
	
	private String getCsValue(Cursor cs, String column){
		return cs.getString(cs.getColumnIndex(column));
	}

	/**
	 * Reads the cursor row by row into entities. An exception is printed and stops the loop, so
	 * the caller gets the rows read so far. The cursor is always closed.
	 */
	private List<SportDataEntity> resolveCursor(Cursor cs){
		List<SportDataEntity> data = new ArrayList<SportDataEntity>();
		try {
			 if (cs.moveToFirst()) {
				while (!cs.isAfterLast()) {
				SportDataEntity sportDataEntity = new SportDataEntity();			
				sportDataEntity.setId(cs.getInt(cs.getColumnIndex("id")));
				sportDataEntity.setFlowId(getCsValue(cs, "flowId"));
				sportDataEntity.setTimeZone(cs.getInt(cs.getColumnIndex("timeZone")));
				sportDataEntity.setSportType(cs.getInt(cs.getColumnIndex("sportType")));
				sportDataEntity.setStartSportStartupTime(cs.getLong(cs.getColumnIndex("startSportStartupTime")));
				sportDataEntity.setEndSportStartupTime(cs.getLong(cs.getColumnIndex("endSportStartupTime")));
				sportDataEntity.setSportTimeSec(cs.getInt(cs.getColumnIndex("sportTimeSec")));
				sportDataEntity.setStartSportTime(cs.getLong(cs.getColumnIndex("startSportTime")));
				sportDataEntity.setEndSportTime(cs.getLong(cs.getColumnIndex("endSportTime")));
				sportDataEntity.setSportLineDistance(cs.getFloat(cs.getColumnIndex("sportLineDistance")));
				data.add(sportDataEntity);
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
		return data;
	}
	
	public List<SportDataEntity> queryAllData(){
		Cursor cs = database.rawQuery(QUERY_ALL_SQL, null);
		return resolveCursor(cs);
	}
	
	public List<SportDataEntity> querySportDataEntityListByFlowId(String flowId){
		// The query has no ORDER BY, so row order is whatever SQLite returns.
		Cursor cs = database.rawQuery(QUERY_FLOW_ID_SQL, new String[] { flowId });		
		return resolveCursor(cs);
	}
	
	public void delete(SportDataEntity sportEntity) {
		// Matches on the entity's id only, so the id must be the one read back from the table.
		database.delete(TABLE_NAME, "id=?", new String[] {sportEntity.getId() + ""});
	}
	
	/**
	 * Unlike add, this does not remove existing rows for the flowId, so calling it twice stores
	 * the rows twice. An empty list still opens and commits an empty transaction.
	 */
	public void addBatch(List<SportDataEntity> sportDataEntityList){
		database.beginTransaction();
	    try {
	    	for( int i = 0; i < sportDataEntityList.size(); ++i ){
	    		insert(sportDataEntityList.get(i));
			}
			database.setTransactionSuccessful();
	    } finally {
	    	database.endTransaction();
	    }		
	}
	
	public void add(SportDataEntity sportDataEntity){
		// The delete and insert share one transaction, so an exception in either leaves the old
		// rows for this flowId in place.
		database.beginTransaction();
	    try {	
	    	deleteByFlowId(sportDataEntity.getFlowId());
	    	insert(sportDataEntity);
			database.setTransactionSuccessful();
	    } finally {
	    	database.endTransaction();
	    }
	}
	
	public void insert(SportDataEntity sportDataEntity){
		ContentValues value = new ContentValues();
		value.put("flowId", sportDataEntity.getFlowId());
		value.put("timeZone", sportDataEntity.getTimeZone());
		value.put("startSportStartupTime", sportDataEntity.getStartSportStartupTime());
		value.put("endSportStartupTime", sportDataEntity.getEndSportStartupTime());
		value.put("sportTimeSec", sportDataEntity.getSportTimeSec());
		value.put("startSportTime", sportDataEntity.getStartSportTime());
		value.put("endSportTime", sportDataEntity.getEndSportTime());
		value.put("sportLineDistance", sportDataEntity.getSportLineDistance());		
		value.put("sportType", sportDataEntity.getSportType());	
		database.insert(TABLE_NAME, null, value);
	}
	
	public void deleteByFlowId(String flowId) {
		database.delete(TABLE_NAME, "flowId=?", new String[] { flowId });
	}

	private final String TABLE_NAME = "SportDataEntity";
	private final String QUERY_ALL_SQL = "SELECT * FROM SportDataEntity";
	private final String QUERY_FLOW_ID_SQL = "SELECT * FROM SportDataEntity WHERE flowId = ?";

}
