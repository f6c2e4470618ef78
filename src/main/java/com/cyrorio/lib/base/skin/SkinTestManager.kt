/*
 * Process-wide lazy singleton that records integer pairs: put stores each key under itself in
 * keyMap and its value in valueMap, a repeated key overwriting both.
 */
package com.cyrorio.lib.base.skin

class SkinTestManager private constructor() {
    private val list = arrayListOf<Int>()
    private val keyMap: MutableMap<Int, Int> = mutableMapOf()
    private val valueMap: MutableMap<Int, Int> = mutableMapOf()

    fun put(key: Int, value: Int) {
        keyMap[key] = key
        valueMap[key] = value
    }

    companion object {
        val instance: SkinTestManager
                by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
                    SkinTestManager()
                }
    }
}
