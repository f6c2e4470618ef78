package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData

/**
 * A shared holder for a single int value. Observers receive nothing until setIntValue is called
 * once.
 */
class IntValueViewModel(application: Application): BaseViewModel(application) {
    private val intLiveData = MutableLiveData<Int>()

    fun getIntLiveData(): LiveData<Int> {
        return intLiveData.asLiveData()
    }

    fun setIntValue(value: Int) {
        intLiveData.value = value
    }
}
