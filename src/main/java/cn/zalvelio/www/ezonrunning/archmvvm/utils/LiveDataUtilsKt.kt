/*
 * Extension helpers for LiveData. setupDataSource forwards each non-null Resource from a source
 * into a MediatorLiveData through a callback, and drops the source once it stops loading.
 * asLiveData exposes a MutableLiveData as its read-only type.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

fun <T, K> MediatorLiveData<T>.setupDataSource(source: LiveData<Resource<K>>?, call: (MediatorLiveData<T>, Resource<K>) -> Unit) {
    source?.let { liveData ->
        addSource(liveData) { data ->
            data?.let {
                // keep observing only while the source reports status 1
                if(data.status != Status.LOADING) {
                    removeSource(liveData)
                }
                // This runs after removeSource, so the final non-loading value still reaches call.
                call(this, data)
            }
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<out T>.asLiveData(): LiveData<T> = this as LiveData<T>
