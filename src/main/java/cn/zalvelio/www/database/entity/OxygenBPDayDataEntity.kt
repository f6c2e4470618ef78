/*
 * Room entity for a user's blood-oxygen and blood-pressure readings for one date. It keeps the
 * per-minute data as strings, day averages for oxygen and both pressures, the server id and a
 * deletion flag. The companion builds a placeholder row for a date with no data.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class OxygenBPDayDataEntity(
    @PrimaryKey(autoGenerate = true)
    var id:Int? = null,
    @ColumnInfo
    var oxygenMinData: String,//血氧按分钟显示
    @ColumnInfo
    var bloodPressureMinData: String,//血压按分钟显示
    @ColumnInfo
    var uid:String,//用户uid
    @ColumnInfo
    var date:String,//日期
    @ColumnInfo
    var update_time: Long,//更新时间
    @ColumnInfo
    var serverId:String,//服务器上的id
    @ColumnInfo
    var isDeleted:Int,//是否删除
    @ColumnInfo
    var avgOxygenData:Int,//平均血氧
    @ColumnInfo
    var avgSBPData:Int,//平均高压
    @ColumnInfo
    var avgDBPData:Int//平均低压
){
    companion object{
        //空数据model
        fun emptyDataEntity():OxygenBPDayDataEntity{
            // Arguments follow constructor order: id -1, empty strings and zero for every number.
            // The -1 id cannot match a Room-generated key, because those start at 1.
            return OxygenBPDayDataEntity(
                -1,"","","","",0,"",
                0,0,0,0
            )
        }
    }

    /**
     * Leaves out both per-minute strings, so a log line shows only ids, flags and averages.
     */
    override fun toString(): String {
        return "OxygenBPDayDataEntity(id=$id, uid='$uid', date='$date', update_time=$update_time, serverId='$serverId', isDeleted=$isDeleted, avgOxygenData=$avgOxygenData, avgSBPData=$avgSBPData, avgDBPData=$avgDBPData)"
    }


}
