/*
 * Immutable event value that pairs a key with an optional payload, which defaults to an empty
 * string. Equality and hash use both fields, so two events with the same key but different data
 * are not equal.
 */
package com.cyrorio.lib.base.eventbus

class LiveDataEventData @JvmOverloads constructor(private val eventKey: String, private val data: Any = "") {

    fun getData(): Any {
        return data
    }

    fun getEventKey(): String {
        return eventKey
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveDataEventData) return false

        if (eventKey != other.eventKey) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventKey.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "LiveDataEventData(eventKey=$eventKey, data=$data)"
    }


}
