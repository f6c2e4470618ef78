/*
 * Room entity for one user's blood-oxygen and blood-pressure samples from one device for a single
 * day, stored as detail strings. It implements Serializable so a whole row can be passed between
 * components, and Room fills in id on insert while it is null.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * With no tableName given, Room names the table after the class. syncTime is 0 unless it is set.
 */
@Entity
data class OxygenBPCount(
    @PrimaryKey(autoGenerate = true)
    var id:Int? = null,//主键id
    @ColumnInfo
    var deviceTypeId:Long,//设备类型
    @ColumnInfo
    var deviceId:Long,//设备id
    @ColumnInfo
    var deviceUUID:String,//设备uuid
    @ColumnInfo
    var userId:String,//用户id
    @ColumnInfo
    var day:String,//数据所属时间(天)
    @ColumnInfo
    var timeZone:Int,//时区
    @ColumnInfo
    var oxygenDetail:String,//血氧采样点详情
    @ColumnInfo
    var bloodPressureDetail:String,//血压采样点详情
    @ColumnInfo
    var syncTime:Long=0//同步时间
):Serializable{
    /**
     * The printed label is OxygenBloodPressureCount, not the class name, and every field is
     * included.
     */
    override fun toString(): String {
        return "OxygenBloodPressureCount(id=$id, deviceTypeId=$deviceTypeId, deviceId=$deviceId, deviceUUID='$deviceUUID', userId='$userId', day='$day', timeZone='$timeZone', oxygenDetail='$oxygenDetail', bloodPressureDetail='$bloodPressureDetail', syncTime=$syncTime)"
    }
}
