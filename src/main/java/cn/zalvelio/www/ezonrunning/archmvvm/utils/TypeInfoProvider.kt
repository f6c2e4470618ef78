/*
 * Chooses one TypeInfoCatalog at construction: SportDataCatalog if the connected device passes
 * is937Or939Result, otherwise SportDataTypeProvider. Every query is then forwarded to that
 * catalog, and the choice stays fixed for the life of the instance, so a device change requires a
 * new provider.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ble.device.EzonWatchUtils
import com.zalvelio.sportwatch.ble2.BLEManagerProxy

class TypeInfoProvider {

    private val catalog: TypeInfoCatalog = if(EzonWatchUtils.is937Or939Result(BLEManagerProxy.getInstance().connectedDevice)) {
        SportDataCatalog()
    }else{
        SportDataTypeProvider()
    }

    /**
     * 查询运动数据指标位置
     */
    fun findTypeIndex(version: Int, findTypeInfo: TypeInfo): Pair<Int, Int> {
        return catalog.findTypeIndex(version, findTypeInfo)
    }

    /**
     * 获取运动数据分类
     */
    fun getCategoryNames(version: Int): List<String> {
        return catalog.getCategoryNames(version)
    }

    /**
     * 获取运动数据指标类型
     */
    fun getTypeInfos(version: Int, categoryName: String): List<TypeInfo> {
        return catalog.getTypeInfos(version, categoryName)
    }

    /**
     * 根据指标值查询指标信息
     */
    fun findTypeInfoByValue(value : Int) : TypeInfo? {
        return catalog.findTypeInfoByValue(value)
    }
}
