/*
 * Room entity holding the phone's step count for each day, with a flag for whether that day has
 * been uploaded.
 */
package cn.zalvelio.www.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PhoneDayStepEntity(
    @PrimaryKey
    var day:String,//数据所属日期(天)
    @ColumnInfo
    var step:Int,//计步
    @ColumnInfo
    var isUploaded:Boolean//是否已经上传该条数据
){
    override fun toString(): String {
        return "PhoneDayStepEntity(day='$day', step=$step, isUploaded=$isUploaded)"
    }
}
