/*
 * Base AndroidViewModel that exposes loading, refresh-loading and toast state as LiveData, and
 * wires repository LiveData of Resource into result MediatorLiveData. A subclass calls
 * installOnceDataSource or observeData with a callback. OnceObserver forwards every Resource and
 * detaches its source after the first status other than LOADING. CallObserver stays attached and
 * drops LOADING. A main-looper Handler runs delayed tasks, and onCleared cancels any tracked jobs
 * that are still alive.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.mvvm.IViewModel
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@Suppress("UNCHECKED_CAST")
abstract class BaseViewModel(application: Application) : AndroidViewModel(application), IViewModel {

    /**
     * Runnables posted here run on the main thread; removeTask only cancels when given the same
     * Runnable instance.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val loadingLiveData:MutableLiveData<LoadingStatus> = MutableLiveData()
    override val loaddingLiveData: LiveData<LoadingStatus> get() = loadingLiveData.asLiveData()

    private val jobs = arrayListOf<WeakReference<Job>>()

    private val refreshLoadingLiveData:MutableLiveData<LoadingStatus> = MutableLiveData()
    fun getRefreshLoadingLiveData(): LiveData<LoadingStatus> = refreshLoadingLiveData.asLiveData()

    // 弹出 toast
    private val toastData = MediatorLiveData<String>()
    protected val toastMutable: MediatorLiveData<String> get() = toastData
    override val toastLiveData: LiveData<String> get() = toastData.asLiveData()

    override fun onCleared() {
        // A job whose reference has already been cleared yields null and is skipped.
        jobs.forEach { it.get()?.cancel() }
        jobs.clear()
        super.onCleared()
    }

    /**
     * 通知外部结果的回调函数（状态 1 为加载中，不通知）
     */
    class CallObserver<T, K>(private val call : (MediatorLiveData<T>, Resource<K>) -> Unit,
                             private val liveData: MediatorLiveData<T>
    ): Observer<Resource<K>?> {

        /**
         * Never detaches its source; null resources and LOADING are ignored, so the callback sees
         * only SUCCESS and ERROR.
         */
        override fun onChanged(resource: Resource<K>?) {
            resource?.run {
                if(status != Status.LOADING) {
                    call(liveData, resource)
                }
            }
        }
    }

    /**
     * 通知外部结果的回调函数，加载结束后移除数据源
     */
    class OnceObserver<T, K>(
        private val liveData: MediatorLiveData<T>,
        private val dataSource: LiveData<out Resource<K>?>,
        private val call : (MediatorLiveData<T>, Resource<K>) -> Unit
    ): Observer<Resource<K>?> {

        /**
         * Example: LOADING runs the callback and keeps the source; a following SUCCESS first
         * removes the source and then runs the callback with that final resource.
         */
        override fun onChanged(resource: Resource<K>?) {
            resource?.run {
                if(status != Status.LOADING) {
                    liveData.removeSource(dataSource)
                }
                call(liveData, resource)
            }
        }
    }

    protected fun <T, K> observeData(
        liveData:MediatorLiveData<T>,
        dataSource: LiveData<out Resource<K>?>,
        call: (MediatorLiveData<T>, Resource<K>) -> Unit
    ) {

        // The source stays attached until removed elsewhere; adding the same source again with a
        // different observer makes MediatorLiveData throw.
        liveData.addSource(dataSource, CallObserver(call, liveData))
    }

    /**
     * 通知外部结果的回调函数，数据源只在主线程添加
     */
    protected fun <T, K> installOnceDataSource(
        liveData: MediatorLiveData<T>,
        data: LiveData<out Resource<K>?>?,
        onChange: (MediatorLiveData<T>, Resource<K>) -> Unit
    ) {
        // addSource must run on the main thread, so other threads re-dispatch through launchGlobal
        // on Dispatchers.Main, and the recursive call then takes this branch. As a result, the
        // callbacks, and the setValue calls inside them, run on the main thread.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            // A null source attaches nothing, so the callback never runs and no loading state is
            // shown.
            data?.run {
                liveData.addSource(this,
                    OnceObserver(liveData, data, onChange)
                )
            }
        }else {
            launchGlobal(Dispatchers.Main) {
                installOnceDataSource(liveData, data, onChange)
            }
        }

    }

    protected fun postDelayedTask(runnable: Runnable, delay: Long) {
        mainHandler.postDelayed(runnable, delay)
    }

    protected fun removeTask(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    /**
     * LiveData.value assignment requires the main thread; calling this from a background thread
     * throws.
     */
    fun showLoading(text: String = "") {
        loadingLiveData.value = LoadingStatus(true, text)
    }
    open fun hideLoading() {
        loadingLiveData.value = LoadingStatus(false)
    }
    protected fun showRefreshLoading() {
        refreshLoadingLiveData.value = LoadingStatus(true)
    }
    protected open fun hideRefreshLoading() {
        refreshLoadingLiveData.value = LoadingStatus(false)
    }

    fun showToast(message: String?, default: Int = R.string.req_error) {
        // Example: a null message or "  " shows the default resource string, which is req_error
        // unless the caller passes another.
        if(null == message || message.isBlank()) {
            this.toastData.value = LibApplication.getString(default)
        } else {
            this.toastData.value = message
        }
    }
}
