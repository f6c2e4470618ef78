/*
 * Keeps one process-wide registry of named CustomEventMutableLiveData channels, reached through
 * the lazily built singleton. A channel is created the first time its name is requested and is
 * reused after that.
 */
package com.cyrorio.lib.base.eventbus

import androidx.lifecycle.CustomEventMutableLiveData

class LiveDataEventBus private constructor() {
    /**
     * 缓存events的Map
     */
    private val channels: MutableMap<String, CustomEventMutableLiveData<Any>> = mutableMapOf()

    companion object {
        @JvmStatic
        val instance: LiveDataEventBus by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = {
                LiveDataEventBus()
            })
    }

    fun getChannel(channelName: String): CustomEventMutableLiveData<Any> {
        return getTypedChannel(channelName, Any::class.java)
    }

    /**
     * The type argument only sets the return type. The cast is unchecked, so one name requested
     * with different types returns the same channel.
     */
    fun<T> getTypedChannel(channelName: String,type:Class<T>):CustomEventMutableLiveData<T>{
        if (!channels.containsKey(channelName)) {
            channels[channelName] = CustomEventMutableLiveData()
        }
        val typeModel=channels[channelName]
        @Suppress("UNCHECKED_CAST")
        return typeModel as CustomEventMutableLiveData<T>
    }
}
