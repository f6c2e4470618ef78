/*
 * Stores phone-recorded day step rows through the app-wide database and reads them back by their
 * uploaded flag, calling the DAO directly with no thread switch of its own.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.PhoneDayStepEntity
import com.zalvelio.sportwatch.ble.util.ByteUtils
import java.text.SimpleDateFormat

class PhoneDayStepRepository : CallbackBase() {
    private val dateFormat: SimpleDateFormat = ByteUtils.getFormat("yyyyMMdd")

    fun save(phoneDayStepEntity: PhoneDayStepEntity) {
        DatabaseLibApplication.database.phoneDayStepDao().insert(phoneDayStepEntity)
    }

    fun loadAll(): List<PhoneDayStepEntity>{
        // Asks the DAO for rows whose uploaded value is false rather than for every row.
        return DatabaseLibApplication.database.phoneDayStepDao().getByUploaded(false)
    }
}
