/*
 * Passes MensesComeEntity operations straight to mensesComeDao: insert, delete by end date, delete
 * everything, and read all rows, the latest row, or one row by start date, as a plain value or as
 * LiveData. Every call except insert passes the same fixed 0L as its first argument. No caller can
 * supply a different value for it.
 */
package cn.zalvelio.www.database.dao

import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.MensesComeEntity

class MensesComeDao : CallbackBase(){

    fun insert(data:MensesComeEntity){
        DatabaseLibApplication.database.mensesComeDao().insert(data)
    }

    fun deleteByEndDate(data:MensesComeEntity){
       // Only data.endDate selects the rows to delete, and the entity's other fields are ignored.
       DatabaseLibApplication.database.mensesComeDao().deleteByEndDate(0L,data.endDate)
    }

    fun deleteAll() {
        DatabaseLibApplication.database.mensesComeDao().deleteAll(0L)
    }

    fun getAllLiveData(): LiveData<List<MensesComeEntity?>?> {
        return DatabaseLibApplication.database.mensesComeDao().getAllLiveData(0L)
    }

    fun getAll(): List<MensesComeEntity?> {
        return DatabaseLibApplication.database.mensesComeDao().getAll(0L)
    }

    fun getLatest(): MensesComeEntity? {
        return DatabaseLibApplication.database.mensesComeDao().getLatest(0L)
    }

    fun getByStartDate(startDate: String): MensesComeEntity? {
        return DatabaseLibApplication.database.mensesComeDao().getByStartDate(0L, startDate)
    }

    fun getLiveByStartDate(startDate: String): LiveData<MensesComeEntity?> {
        return DatabaseLibApplication.database.mensesComeDao().getLiveByStartDate(0L,startDate)
    }
}
