/*
 * Immutable route target: the page class, whether it is reused, and its level.
 */
package cn.zalvelio.www.ezonrunning.manager.route

class PageStruct (
	private val clazz: Class<*>,
	private val reuse: Boolean = false,
	private val level: Int = 0) {
	
	fun getClazz() = clazz

	fun getLevel() = level

	fun isReuse() = reuse

}
