/*
 * Backs a sport summary screen with read-only LiveData for summary totals, recorded sport type
 * ids, today's step count and the current training plan, and also relays flag values and
 * data-change events posted from outside. loadData starts three paths: it registers for volume
 * callbacks and requests a refresh, binds today's step record for the cached user, and reads the
 * user's sport ids from the database in a coroutine. Each volume callback reloads the totals from
 * the repository. The listener added in loadData is removed again in onCleared.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.StepDayDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SportDataChangedEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SumDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.SportSummaryRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.Trainingplan
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Of the three VolumeListener callbacks, only onVolumeUpdated does any work here.
 */
class SubAllSportDataViewModel(application: Application) : BaseViewModel(application),
    MovementSyncManager.VolumeListener {

    private val repository = SportSummaryRepository()

    private val flagData = MutableLiveData<Boolean>()  //一个flag 通知做什么

    private val sportDataChanged = MutableLiveData<SportDataChangedEntity>()  //监听运动数据变化
    private val sportTypeList = MediatorLiveData<List<Int>>()
    private val sumData = MutableLiveData<SumDataEntity>()
    private val stepCount = MediatorLiveData<Int>()  // 当前的值
    /**
     * Keeps the step source that is attached to stepCount so it can be detached before a new one
     * is bound.
     */
    private var currentStepLiveData : LiveData<StepDayDataEntity>? = null

    private val trainingPlan = MediatorLiveData<Trainingplan.UserTrainingPlanCurrentResponse>()

    fun getSumData() = sumData.asLiveData()

    fun getSportDataChanged() = sportDataChanged.asLiveData()
    fun getSportTypeList() = sportTypeList.asLiveData()

    fun getFlagData() = flagData.asLiveData()

    fun getStepCount() = stepCount.asLiveData()

    fun getTrainingPlan() = trainingPlan.asLiveData()

    /**
     * The listener is registered before refreshVolume is called, so a volume update caused by that
     * refresh can reach onVolumeUpdated.
     */
    fun loadData(){
        MovementSyncManager.getInstance().addVolumeListener(this)
        MovementSyncManager.getInstance().refreshVolume()

        val userId = UserCacheManager.getInstance().userId;
        bindStepData(userId);

        // 请求运动数据
        querySportTypeList()
    }



    fun postSportDataChanged(sportDataChangedEntity: SportDataChangedEntity){
        sportDataChanged.value = sportDataChangedEntity
    }

    fun postFlag(boolean: Boolean){
        flagData.value = boolean
    }

    private fun querySportTypeList(){
        viewModelScope.launch {
            val dao = DBDaoFactory.getSportMovementEntityDao()
            val list = dao.queryMovementIds(UserCacheManager.getInstance().userId)
            // List equality compares element by element, so an equal id list is not posted again
            // and observers are not notified twice with the same content.
            if (sportTypeList.value == null || list != sportTypeList.value) {
                sportTypeList.value = list
            }

            val ropeList = DBDaoFactory.getSportMovementEntityDao().listByUserAndType(
                UserCacheManager.getInstance().userId,SportConstants.SPORT_INDEX_26
            )
            ropeList.forEach {
                EZLog.d("ropeList  ............ ${it}")
            }
            // Any rope entry with a null totalMetres counts as 0 here.
            EZLog.d("ropeList  ............ sumCount " + ropeList.sumBy { it.totalMetres ?: 0 })

        }
    }

    override fun onTotalIndicatorUpdated() {

    }

    override fun onRecoveryTimeUpdated() {

    }

    /**
     * The totals are re-read through repository.getSumData() instead of being taken from the
     * response argument.
     */
    override fun onVolumeUpdated(movementVolumeResponse: Movement.MovementVolumeResponse) {
        viewModelScope.launch {
            sumData.value = repository.getSumData()
        }


    }

    /**
     * The previous source is removed first so that an old day's record and a new one never both
     * write into stepCount.
     */
    private fun bindStepData(userId :String?){
        currentStepLiveData?.let {
            stepCount.removeSource(it)
        }
        currentStepLiveData = null
        // A null or empty userId publishes 0 and leaves no source attached.
        if(TextUtils.isEmpty(userId)) {
            stepCount.value = 0
        }else{
            // The yyyyMMdd pattern gives an eight-digit key, four for the year, then two each for
            // month and day. Locale.US keeps the digits ASCII whatever the device locale is.
            val todayTime = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
            // The !! only runs after TextUtils.isEmpty has ruled out null.
            currentStepLiveData = repository.getStepDayData(todayTime,userId!!)
            stepCount.addSource(currentStepLiveData!!) {
                // If the record is missing, the step count is shown as 0 rather than left at its
                // previous value.
                if(it == null){
                    stepCount.value = 0
                }else{
                    stepCount.value = it.value
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
        // Removes the listener added in loadData so the manager stops calling back into a cleared
        // ViewModel.
        MovementSyncManager.getInstance().removeVolumeListener(this)
    }

    // 判定当前是否有训练计划
    fun checkIfHasUserTrainingPlanCurrent() {
        val call = repository.getCurrentTrainingPlan(getApplication())
        // Each resource status gets its own handling. LOADING shows a loader with empty text.
        // SUCCESS hides the loader and publishes the plan. ERROR hides the loader and shows a
        // toast.
        installOnceDataSource(trainingPlan, call) { _, resource ->
            when (resource.status) {
                // error
                Status.ERROR -> {
                    hideLoading()
                    // A null or empty error message falls back to the req_error string, so the
                    // toast always has text.
                    showToast(
                        if (TextUtils.isEmpty(
                                resource.message
                            )
                        ) LibApplication.getString(
                            R.string.req_error
                        ) else resource.message!!
                    )
                }
                // loading
                Status.LOADING -> {
                    showLoading("")
                }
                // success
                Status.SUCCESS -> {
                    hideLoading()
                    trainingPlan.value = resource.data
                }
            }
        }

    }
}
