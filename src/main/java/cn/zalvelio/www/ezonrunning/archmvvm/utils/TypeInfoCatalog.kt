/*
 * Base for catalogs of TypeInfo entries grouped by category. Subclasses fill the protected map in
 * initTypes, and reload flattens every group into one list used for lookups by value. Category
 * names and the entries in each category depend on a version and come from the subclass, so index
 * lookups go through those methods rather than the map.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import com.cyrorio.lib.base.app.LibApplication

abstract class TypeInfoCatalog {

    private val typeMap : MutableMap<String, List<TypeInfo>> = mutableMapOf()
    private val typeList : MutableList<TypeInfo> = mutableListOf()

    init {
        // reload runs during base-class construction, so initTypes executes before any subclass
        // field initializers; subclass fields it reads are not yet set.
        reload()
    }
    fun reload(){
        typeMap.clear()
        initTypes()
        typeList.clear()
        val list = mutableListOf<TypeInfo>()
        typeMap.forEach {
            list.addAll(it.value)
        }
        typeList.addAll(list)
    }

    abstract fun initTypes()

    /**
     * 获取运动数据分类
     */
    abstract fun getCategoryNames(version: Int): List<String>

    /**
     * 获取运动数据指标类型
     */
    abstract fun getTypeInfos(version: Int, category: String): List<TypeInfo>

    /**
     * Returns the first match in map insertion order, so a value found in two categories resolves
     * to the earlier one.
     */
    fun findTypeInfoByValue(value : Int) : TypeInfo? {
        typeList.forEach {
            if(it.typeValue == value) {
                return it
            }
        }
        return null
    }

    fun findTypeIndex(version: Int, findTypeInfo: TypeInfo): Pair<Int, Int> {
        getCategoryNames(version).let { categories ->
            categories.forEachIndexed { index, name ->
                getTypeInfos(version, name).forEachIndexed { index2, it ->
                    if (findTypeInfo.typeValue == it.typeValue) {
                        return Pair(index, index2)
                    }
                }
            }
        }
        // Falls back to (0, 0), the first type of the first category, when nothing matches, so a
        // miss cannot be told apart from a real first position.
        return Pair(0, 0)
    }

    protected fun getTypeMap() = typeMap

    fun getString(resId: Int) = LibApplication.getString(resId)

}
