/*
 * Loads every StepEntity row with a raw SQL query on the shared database and builds each entity
 * column by column.
 */
package cn.zalvelio.www.database.dao

import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.StepEntity

/**
 * Reads the StepEntity table, which has no Room DAO of its own, through the database's query.
 */
class StepDao {
    fun queryAllData(): List<StepEntity> {
        val list = mutableListOf<StepEntity>()
        // use closes the cursor even when a lookup throws, and getColumnIndexOrThrow throws
        // IllegalArgumentException for a missing column. Without ORDER BY, rows come in whatever
        // order SQLite returns.
        DatabaseLibApplication.database.query("SELECT * FROM StepEntity", null).use { cs ->
            while (cs.moveToNext()) {
                // isNull is checked first for step, hour, minute and second because getInt alone
                // cannot tell SQL NULL apart from a stored number.
                list.add(
                    StepEntity(
                        cs.getInt(cs.getColumnIndexOrThrow("id")),
                        if (cs.isNull(cs.getColumnIndexOrThrow("step"))) null else cs.getInt(cs.getColumnIndexOrThrow("step")),
                        cs.getString(cs.getColumnIndexOrThrow("day")),
                        if (cs.isNull(cs.getColumnIndexOrThrow("hour"))) null else cs.getInt(cs.getColumnIndexOrThrow("hour")),
                        if (cs.isNull(cs.getColumnIndexOrThrow("minute"))) null else cs.getInt(cs.getColumnIndexOrThrow("minute")),
                        if (cs.isNull(cs.getColumnIndexOrThrow("second"))) null else cs.getInt(cs.getColumnIndexOrThrow("second"))
                    )
                )
            }
        }
        return list
    }
}
