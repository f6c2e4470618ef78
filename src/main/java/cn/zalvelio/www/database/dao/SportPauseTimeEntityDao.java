/*
 * Stores pause intervals of a sport flow in the SportPauseTimeEntity table. Reads go through the
 * two-argument resolveCursor, which appends rows to a list and returns the cursor's count. Flow
 * queries use that count to page in 500-row steps ordered by pauseStartTime. addBatch swaps out a
 * flow's pauses in a single transaction.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;

import java.util.ArrayList;
import java.util.List;

public class SportPauseTimeEntityDao {

	private SQLiteDatabase  database;
	
	protected SportPauseTimeEntityDao(Context context) {
        database = DBHelper.getInstance().getWritableDatabase();
    }
	
	private String getCsValue(Cursor cs, String column){
		return cs.getString(cs.getColumnIndex(column));
	}
	
	private List<SportPauseTimeEntity> resolveCursor(Cursor cs){
		List<SportPauseTimeEntity> data = new ArrayList<SportPauseTimeEntity>();
		resolveCursor(cs, data);
		return data;
	}
	
	/**
	 * Returns the row count taken before iteration, which the paging loop compares with the page
	 * size. Parse errors are printed and swallowed, and the cursor is always closed.
	 */
	private int resolveCursor(Cursor cs, List<SportPauseTimeEntity> data){
		int size = cs.getCount();
		try {
			 if (cs.moveToFirst()) {
				while (!cs.isAfterLast()) {
					SportPauseTimeEntity sportPauseTimeEntity = new SportPauseTimeEntity();			
					sportPauseTimeEntity.setId(cs.getInt(cs.getColumnIndex("id")));
					sportPauseTimeEntity.setFlowId(getCsValue(cs, "flowId"));
					sportPauseTimeEntity.setPauseEndTime(cs.getLong(cs.getColumnIndex("pauseEndTime")));
					sportPauseTimeEntity.setPauseStartTime(cs.getLong(cs.getColumnIndex("pauseStartTime")));
					data.add(sportPauseTimeEntity);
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
	
	public List<SportPauseTimeEntity> queryAllData(){
		Cursor cs = database.rawQuery(QUERY_ALL_SQL, null);
		return resolveCursor(cs);
	}
	
	/**
	 * Loops while a page returns exactly 500 rows. For example, 750 pauses take two queries (500 +
	 * 250), while 500 pauses take a second, empty query.
	 */
	public List<SportPauseTimeEntity> querySportPauseTimeEntityListByFlowId(String flowId){
		List<SportPauseTimeEntity> data = new ArrayList<SportPauseTimeEntity>();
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
	
	public void addBatch(List<SportPauseTimeEntity> sportPauseTimeEntities){
		// An empty list returns early; a null list throws.
		if( sportPauseTimeEntities.size() == 0)
			return ;
		database.beginTransaction();
	    try {
	    	// Uses the first element's flowId for the delete, so all entities are expected to
	    	// belong to one flow. Because it runs inside the transaction, an exception during the
	    	// inserts rolls the delete back too.
	    	deleteByFlowId(sportPauseTimeEntities.get(0).getFlowId());
	    	for( int i = 0; i < sportPauseTimeEntities.size(); ++i ){
	    		insert(sportPauseTimeEntities.get(i));
			}
			
			database.setTransactionSuccessful();
	    } finally {
	    	database.endTransaction();
	    }		
	}
	
	private void insert(SportPauseTimeEntity sportPauseTimeEntity){
		ContentValues value = new ContentValues();
		value.put("flowId", sportPauseTimeEntity.getFlowId());
		value.put("pauseStartTime", sportPauseTimeEntity.getPauseStartTime());
		value.put("pauseEndTime", sportPauseTimeEntity.getPauseEndTime());
		database.insert(TABLE_NAME, null, value);
	}
	
	public void deleteByFlowId(String flowId) {
		database.delete(TABLE_NAME, "flowId=?", new String[] { flowId });
	}

	private final String QUERY_ALL_SQL = "SELECT * FROM SportPauseTimeEntity";
	private final String QUERY_FLOW_ID_SQL = "SELECT * FROM SportPauseTimeEntity WHERE flowId = ? order by pauseStartTime limit ?,?";
	private final String TABLE_NAME = "SportPauseTimeEntity";

}
