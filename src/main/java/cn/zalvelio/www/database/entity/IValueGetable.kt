/*
 * Lets callers read one nullable Int alike from differing entity types.
 */
package cn.zalvelio.www.database.entity

interface IValueGetable {
    fun getEntityValue(): Int?
}
