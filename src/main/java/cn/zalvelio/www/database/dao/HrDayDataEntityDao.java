/*
 * Stores one heart-rate row per user and day in the HRDayDataEntity table, with each row's date, a
 * value, a minDatas string, a serverId and an isDeleted flag. Reads go through rawQuery with fixed
 * SQL, and resolveCursor turns the rows into entities and closes the cursor. Writes are replace
 * operations: addOrUpdate first deletes the matching row with delete, then inserts the entity with
 * insert. Day and range reads skip rows with isDeleted set, but queryAllData and
 * queryLastUpdateTime do not.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.HRDayDataEntity;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HrDayDataEntityDao {

	private SQLiteDatabase  database;
	
	protected HrDayDataEntityDao(Context context) {
        // The database handle comes from DBHelper once, at construction, and every method in this
        // DAO uses it.
        database = DBHelper.getInstance().getWritableDatabase();
    }
	
	private String getCsValue(Cursor cs, String column){
		return cs.getString(cs.getColumnIndex(column));
	}

	/**
	 * Walks the cursor from first to last row, building one entity per row. An exception is
	 * printed and swallowed, so the caller gets the rows read so far, possibly an empty list. The
	 * cursor is always closed here, so callers must not reuse it.
	 */
	private List<HRDayDataEntity> resolveCursor(Cursor cs){
		List<HRDayDataEntity> data = new ArrayList<HRDayDataEntity>();
		try {
			 if (cs.moveToFirst()) {
				while (!cs.isAfterLast()) {
				HRDayDataEntity hrEntity = new HRDayDataEntity();			
				hrEntity.setId(cs.getInt(cs.getColumnIndex("id")));
				hrEntity.setDate(cs.getString(cs.getColumnIndex("date")));
				hrEntity.setValue(cs.getInt(cs.getColumnIndex("value")));
				hrEntity.setMinDatas(cs.getString(cs.getColumnIndex("minDatas")));
				hrEntity.setUid(cs.getString(cs.getColumnIndex("uid")));
				hrEntity.setUpdate_time(cs.getLong(cs.getColumnIndex("update_time")));
				hrEntity.setServerId(cs.getString(cs.getColumnIndex("serverId")));
				hrEntity.setIsDeleted(cs.getInt(cs.getColumnIndex("isDeleted")));
				data.add(hrEntity);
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
	
	/**
	 * Returns every row, including rows whose isDeleted flag is set.
	 */
	public List<HRDayDataEntity> queryAllData(){
		Cursor cs = database.rawQuery(QUERY_ALL_SQL, null);
		return resolveCursor(cs);
	}
	
	/**
	 * 查询时间段内的数据
	 * @param startDate
	 * @param endDate
	 * @param uid
	 * @return
	 */
	public Map<String, HRDayDataEntity>  queryRangeDayHr(String startDate, String endDate, String uid){
		// Both bounds are inclusive (DATE>=? AND DATE<=?), and rows with isDeleted set are
		// excluded.
		Cursor cs = database.rawQuery(QUERY_ALL_RANGE_DAY_SQL, new String[] { startDate, endDate, uid});
		Map<String, HRDayDataEntity> data = new HashMap<String, HRDayDataEntity>();
		try {
			 if (cs.moveToFirst()) {
				while (!cs.isAfterLast()) {
					HRDayDataEntity hrEntity = new HRDayDataEntity();			
					hrEntity.setId(cs.getInt(cs.getColumnIndex("id")));
					hrEntity.setDate(cs.getString(cs.getColumnIndex("date")));
					hrEntity.setValue(cs.getInt(cs.getColumnIndex("value")));
					hrEntity.setMinDatas(cs.getString(cs.getColumnIndex("minDatas")));
					hrEntity.setUid(cs.getString(cs.getColumnIndex("uid")));
					hrEntity.setUpdate_time(cs.getLong(cs.getColumnIndex("update_time")));
					hrEntity.setServerId(cs.getString(cs.getColumnIndex("serverId")));
					hrEntity.setIsDeleted(cs.getInt(cs.getColumnIndex("isDeleted")));
					// When several rows share a date, the one with the larger value wins; on a tie
					// the earlier row stays. For example, rows (d, 80) then (d, 95) leave 95 under
					// key d.
					if( data.containsKey(hrEntity.getDate())){
						HRDayDataEntity preHrEntity = data.get(hrEntity.getDate());
						data.put(hrEntity.getDate(), hrEntity.getValue() > preHrEntity.getValue() ? hrEntity : preHrEntity);
					}else{
						data.put(hrEntity.getDate(), hrEntity);
					}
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
	
	/**
	 * The SQL orders by value descending with limit 1, so this returns the day's highest
	 * non-deleted row, or null when there is none.
	 */
	public HRDayDataEntity queryDayHr(String date, String uid){
		Cursor cs = database.rawQuery(QUERY_DAY_SQL, new String[] { date , uid });		
		List<HRDayDataEntity> datas =  resolveCursor(cs);
		return datas.size() > 0 ? datas.get(0) : null;
	}
	
	/**
	 * Not wrapped in a transaction, so a failure after delete and before insert can leave the day
	 * with no row.
	 */
	public void addOrUpdate(HRDayDataEntity hrEntity){
		long start = System.currentTimeMillis();
		delete(hrEntity);
		insert(hrEntity);
		EZLog.d("hr insert :"+ (System.currentTimeMillis() - start));		 
	}
	
	public void addOrUpdate(List<HRDayDataEntity> hrDayDataEntities){
		if( null == hrDayDataEntities || hrDayDataEntities.size() == 0)
			return ;
		long start = System.currentTimeMillis();
		// Every delete-then-insert pair runs in one transaction. If any of them throws,
		// setTransactionSuccessful is never reached, so endTransaction rolls back the whole batch.
		database.beginTransaction();
		try {
			for( int i = 0; i < hrDayDataEntities.size(); ++i ){
				HRDayDataEntity hrEntity = hrDayDataEntities.get(i);
				delete(hrEntity);
				insert(hrEntity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		EZLog.d("hr insert  :"+ (System.currentTimeMillis() - start));		 
	}
	
	
	private void insert(HRDayDataEntity hrEntity){
		ContentValues value = new ContentValues();
		value.put("date", hrEntity.getDate());
		value.put("value", hrEntity.getValue());
		value.put("minDatas", hrEntity.getMinDatas());
		value.put("uid", hrEntity.getUid());
		value.put("update_time", hrEntity.getUpdate_time());
		value.put("serverId", hrEntity.getServerId());
		value.put("isDeleted", hrEntity.isDeleted());
		database.insert("HRDayDataEntity", null, value);
	}
	
	/**
	 * Chooses the key for the row being replaced. Without a serverId, the match is by uid and
	 * date, which removes every row for that user and day. With a serverId, only rows with that
	 * serverId are removed.
	 */
	private void delete(HRDayDataEntity hrEntity){
		//为空代表没有上报过本地数据
		if( TextUtils.isEmpty(hrEntity.getServerId())){
			database.delete("HRDayDataEntity", "uid=? and date = ?", new String[] { hrEntity.getUid(), hrEntity.getDate() });
		}else{
			database.delete("HRDayDataEntity", "serverId=?", new String[] { hrEntity.getServerId() });
		}
	}
	
	/**
	 * The query orders by update_time descending, so the first row has the latest time. It returns
	 * 0 when the user has no rows; deleted rows also count.
	 */
	public long queryLastUpdateTime(String uid){
		Cursor cs = database.rawQuery(QUERY_LAST_UPDATE_TIME_DAY_SQL, new String[] { uid});		
		List<HRDayDataEntity> result = resolveCursor(cs);
		return result.size() > 0 ? result.get(0).getUpdate_time() : 0;
	}

	private final String QUERY_ALL_SQL = "SELECT * FROM HRDayDataEntity";
	private final String QUERY_DAY_SQL = "SELECT * FROM HRDayDataEntity WHERE DATE = ? AND uid = ? AND isDeleted=0 order by VALUE desc limit 1";
	private final String QUERY_ALL_RANGE_DAY_SQL = "SELECT * FROM HRDayDataEntity WHERE DATE>=? AND DATE<=? AND uid = ? AND isDeleted=0";
    private final String QUERY_LAST_UPDATE_TIME_DAY_SQL = "SELECT * FROM HRDayDataEntity WHERE uid=? order by update_time desc limit 5";

}
