/*
 * Holds medal lists as LiveData, one per integer key, in a SparseArray filled in init. loadMedals
 * and refreshMedals build a MedalRequest and hand it to the repository. updateMedalList takes the
 * full returned list and filters it into each key's LiveData, which observers get through
 * getMedalsByType. setMedalRepo must be called before either request method, since medalRepo is
 * lateinit and throws if read unset.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.zalvelio.www.ezonrunning.archmvvm.repository.MedalRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData

import com.zalvelio.protocbuf.entity.EnumerationFile
import com.zalvelio.protocbuf.entity.Medal
import com.cyrorio.lib.base.utils.EZLog

import kotlinx.coroutines.launch

class MedalViewModel(application: Application) : BaseViewModel(application) {

    private lateinit var medalRepo: MedalRepository
    /**
     * Only keys put in init can be written by filterMedals; any other key reads as null and
     * setting its value would throw.
     */
    private val medalsByType = SparseArray<MutableLiveData<List<Medal.MedalInfo>>>()

    init {
        medalsByType.put(0, MutableLiveData())
        medalsByType.put(1, MutableLiveData())
        medalsByType.put(0, MutableLiveData())
        medalsByType.put(10, MutableLiveData())
        medalsByType.put(2, MutableLiveData())
    }

    fun setMedalRepo(medalRepo: MedalRepository): MedalViewModel {
        this.medalRepo = medalRepo
        return this
    }

    private fun filterMedals(list: List<Medal.MedalInfo>?,
                                         type: Int,
                                         types: List<Int>) {
        // A null list publishes null; otherwise only medals whose movementTypeIdValue is in types
        // are kept, in their original order, e.g. types [19] keeps only entries with id 19.
        medalsByType[type].value = when (list) {
            null -> null
            else -> ArrayList<Medal.MedalInfo>().also { result ->
                list.filterTo(result) { medalInfo -> types.contains(medalInfo.movementTypeIdValue) }
            }
        }
    }

    /**
     * 请求勋章列表
     */
    @JvmOverloads
    fun loadMedals(userId: Long): LiveData<Resource<List<Medal.MedalInfo>>> {
        val requestBuilder = Medal.MedalRequest.newBuilder().apply {
            // With userId 0 the request carries neither a user id nor a needed scenario.
            if (userId != 0L) {
                this.userId = userId
                neededScenarios = EnumerationFile.ScenariosWhereDataIsNeeded.NEEDED_SCENARIOS_INVITATION
            }
        }

        return medalRepo.getMedalList(requestBuilder.build())
    }

    fun getMedalsByType(type: Int): LiveData<List<Medal.MedalInfo>> {
        // An unknown type gets a fresh LiveData that is not stored, so nothing ever updates it.
        return if (medalsByType.indexOfKey(type) == -1) MutableLiveData() else medalsByType[type].also { it.asLiveData() }
    }

    /**
     * 刷新勋章列表
     */
    @JvmOverloads
    fun refreshMedals(userId: Long) {
        val medalRequest = Medal.MedalRequest.newBuilder().setUserId(userId).build()
        medalRepo.requestMedalList(medalRequest)
    }

    fun updateMedalList(data: List<Medal.MedalInfo>?) {
        // viewModelScope runs on the main thread, which setting LiveData.value requires.
        viewModelScope.launch {
            EZLog.d("updateMedalList data:$data")
            // Key 0 is the workout tab's: the list of all its types goes there after type 0's own.
            filterMedals(data, 0, listOf(0))
            filterMedals(data, 0, ALL_MOVEMENT_TYPES)
            filterMedals(data, 1, BADMINTON_MOVEMENT_TYPES)
            filterMedals(data, 10, listOf(10))
            filterMedals(data, 2, listOf(2))
        }
    }

    companion object {
        private val ALL_MOVEMENT_TYPES = listOf(0, 10, 2)

        private val BADMINTON_MOVEMENT_TYPES = listOf(19)
    }
}
