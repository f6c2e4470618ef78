/*
 * Stores and reads DeviceEntity rows in the DeviceEntity table of the shared DBHelper database,
 * which the constructor opens for writing. A device is identified by its type, uuid and userId,
 * and writes replace a row by deleting on that triple and inserting afresh rather than updating in
 * place. The list form of addOrUpdate syncs a user's stored devices to a given list inside one
 * transaction: it reads the current rows through queryAllDeviceByUserId, deletes those not in the
 * new list, then rewrites every listed device. Reads turn cursors into entities via resolveCursor,
 * which closes the cursor in a finally block.
 */
package cn.zalvelio.www.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import cn.zalvelio.www.database.DBHelper;
import cn.zalvelio.www.database.entity.DeviceEntity;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceEntityDao {

    private SQLiteDatabase database;

    private final String QUERY_ALL_SQL = "SELECT * FROM DeviceEntity";

    private final String QUERY_DIVECES_BY_USREID_SQL = "SELECT * FROM DeviceEntity WHERE userId=?";

    private final String QUERY_DAY_SQL = "SELECT * FROM DeviceEntity WHERE type=? AND uuid=? AND userId=?";

    protected DeviceEntityDao(Context ctx){
        database = DBHelper.getInstance().getWritableDatabase();
    }

    private String getCsValue(Cursor cs, String column){
        return cs.getString(cs.getColumnIndex(column));
    }

    /**
     * Maps every row to a DeviceEntity by column name; if reading fails partway, the exception is
     * printed and the rows read so far are returned.
     */
    private List<DeviceEntity> resolveCursor(Cursor cs){
        List<DeviceEntity> data = new ArrayList<DeviceEntity>();
        try {
            for(cs.moveToFirst();!cs.isAfterLast();cs.moveToNext()){
                DeviceEntity deviceEntity = new DeviceEntity();
                deviceEntity.setId(cs.getInt(cs.getColumnIndex("id")));
                deviceEntity.setType(getCsValue(cs, "type"));
                deviceEntity.setType_id(cs.getInt(cs.getColumnIndex("type_id")));
                deviceEntity.setUuid(getCsValue(cs, "uuid"));
                deviceEntity.setName(getCsValue(cs, "name"));
                deviceEntity.setUserId(getCsValue(cs, "userId"));
                deviceEntity.setDeviceId(cs.getLong(cs.getColumnIndex("deviceId")));
                deviceEntity.setLast_sync_time(getCsValue(cs, "last_sync_time"));
                data.add(deviceEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(cs != null) {
                cs.close();
            }
        }
        return data;
    }

    public List<DeviceEntity> queryAllDeviceByUserId(String userId) {
        Log.d("DeviceEntityDao", "queryAllDeviceByUserId :" + userId);
        List<DeviceEntity> list = null;
        // A null or empty userId yields an empty, mutable list without touching the database, so
        // findDeleteDevice can still remove from it.
        if (TextUtils.isEmpty(userId)) {
            list = new ArrayList<DeviceEntity>();
        } else {
            Cursor cs = database.rawQuery(QUERY_DIVECES_BY_USREID_SQL,new String[]{userId});
            list = resolveCursor(cs);
        }
        return list;
    }

    private boolean hasData(String type, String uuid, String userId) {
        Cursor cs = database.rawQuery(QUERY_DAY_SQL, new String[]{type,uuid,userId});
        return cs.getCount()>0 ? true : false;
    }

    /**
     * Replaces rather than updates: any row with the same type, uuid and userId is deleted, then
     * the entity is inserted as a new row.
     */
    public void addOrUpdate(DeviceEntity deviceEntity) {
        delete(deviceEntity);
        insert(deviceEntity);
    }

    /**
     * Returns the user's stored devices that are absent from newDeviceList; List.remove matches
     * with DeviceEntity.equals, so which stored rows survive depends on that method.
     */
    private List<DeviceEntity> findDeleteDevice(String userId, List<DeviceEntity> newDeviceList) {
        List<DeviceEntity> oldDeviceList = queryAllDeviceByUserId(userId);
        for (DeviceEntity entity : newDeviceList) {
            oldDeviceList.remove(entity);
        }
        return oldDeviceList;
    }

    public void addOrUpdate(String userId, List<DeviceEntity> deviceEntitys) {
        // Both loops run inside one transaction; if anything throws, the exception is printed and
        // endTransaction runs without setTransactionSuccessful, so every delete and insert is
        // rolled back.
        database.beginTransaction();
        try {
            List<DeviceEntity> deleteDevices = findDeleteDevice(userId, deviceEntitys);
            for (int i = 0; i < deleteDevices.size(); i++) {
                DeviceEntity deviceEntity = deleteDevices.get(i);
                delete(deviceEntity);
            }
            for (int i = 0; i < deviceEntitys.size(); i++) {
                DeviceEntity deviceEntity = deviceEntitys.get(i);
                addOrUpdate(deviceEntity);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        database.endTransaction();
    }

    private void insert(DeviceEntity deviceEntity){
        ContentValues values = new ContentValues();
        values.put("type",  deviceEntity.getType());
        values.put("type_id",  deviceEntity.getType_id());
        values.put("uuid",  deviceEntity.getUuid());
        values.put("name",  deviceEntity.getName());
        values.put("userId",  deviceEntity.getUserId());
        values.put("deviceId",  deviceEntity.getDeviceId());
        values.put("last_sync_time",  deviceEntity.getLast_sync_time());
        EZLog.d("insert deviceEntity :" + deviceEntity);
        database.insert("DeviceEntity",null,values);
    }

    private void update(DeviceEntity deviceEntity){
        ContentValues values = new ContentValues();
        values.put("name",  deviceEntity.getName());
        values.put("last_sync_time",  deviceEntity.getLast_sync_time());

        database.update(
                "DeviceEntity",
                values,
                "type=? AND uuid=? AND userId=? ",
                new String[]{deviceEntity.getType(),deviceEntity.getUuid(), deviceEntity.getUserId()});
    }

    /**
     * Deletes by the type, uuid and userId triple, the same key addOrUpdate uses to find a
     * device's existing row.
     */
    private void delete(DeviceEntity deviceEntity) {
        database.delete(
                "DeviceEntity",
                "type=? AND uuid=? AND userId=? ",
                new String[]{deviceEntity.getType(), deviceEntity.getUuid(), deviceEntity.getUserId()});
    }

}
