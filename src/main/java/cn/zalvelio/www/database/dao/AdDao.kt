/*
 * Keeps locally stored ads: it replaces the whole table with a new list, and reads the ads for set
 * locations that are valid at the current time, which is passed to the queries as a text stamp.
 */
package cn.zalvelio.www.database.dao

import androidx.lifecycle.LiveData
import cn.zalvelio.www.database.app.DatabaseLibApplication
import cn.zalvelio.www.database.entity.AdEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @description 广告数据存储
 */
class AdDao : CallbackBase() {
    /**
     * 更新数据库广告数据
     * @param adEntity List<AdEntity>
     */
    fun insertAds(adEntity: List<AdEntity>) {
        // Clearing first leaves the table holding exactly the given list, so an empty list leaves
        // no ads.
        DatabaseLibApplication.database.adDao().deleteAll()
        DatabaseLibApplication.database.adDao().insertAll(*adEntity.toTypedArray())
    }

    /**
     * 获取位置为 1、3、4 的当前有效广告数据
     * @return LiveData<List<AdEntity>>
     */
    fun getValidAds(): LiveData<List<AdEntity>> {
        // The stamp is fixed-width with the year first, so comparing two stamps as text orders
        // them by time.
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        return DatabaseLibApplication.database.adDao().observeByLocations(date, intArrayOf(1, 3, 4))
    }

    /**
     * 获取位置为 0 的当前有效广告数据
     * @return AdEntity?
     */
    fun getValidAd(): AdEntity? {
        val date = SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(Date())
        return DatabaseLibApplication.database.adDao().findLatestByLocation(date, 0)
    }
}
