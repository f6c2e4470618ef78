/*
 * Backs a screen for creating or editing a running group. A group is loaded by id into
 * groupLiveData, which also feeds locLiveData. saveGroup merges the form fields and the current
 * location into a protobuf builder, validates it, reads any chosen image and sends it through
 * submitCreate. The outcome goes to resultLiveData and an event bus channel. cancelJoinGroup
 * cancels a pending application and on success resubmits the last built model, so it relies on
 * saveGroup having filled groupModel first.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LocData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LongDataResult
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.EzonGroupHomeRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.GroupRaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.zalvelio.protocbuf.entity.EzonGroup
import com.google.protobuf.ByteString
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.utils.FileUtil

// groupLiveData 记录当前UI展示的跑团信息，locLiveData 记录当前选中的定位信息
// locLiveData 以 groupLiveData 为数据源：跑团信息更新时，其中的定位数据随之同步到 locLiveData

class EzonTeamEditViewModel(application: Application): BaseViewModel(application) {

    /**
     * Zero means a new group is being created; it picks the create or edit wording and stops
     * refreshEZONGroupHomePageInfo from loading anything.
     */
    private var groupId: Long = 0L
    /**
     * Holds the last model built by saveGroup, so cancelJoinGroup can resubmit it without
     * rebuilding it from the form.
     */
    private var groupModel: EzonGroup.EzonGroupHomePageModel? = null

    private val groupLiveData = MediatorLiveData<EzonGroup.EzonGroupHomePageModel>()

    private val locLiveData = MediatorLiveData<LocData>()
    private val messageLiveData = MediatorLiveData<String>()

    private val groupRepository = EzonGroupHomeRepository()
    private val applyRepository = GroupRaceRepository()

    /**
     * Local path of a newly picked logo image; an empty string means no new image, so the existing
     * logoPath must be present instead.
     */
    private var picPath: String = ""
    /**
     * -1 marks that no application id is known, and cancelJoinGroup refuses to run in that case.
     */
    private var applyGroupId: Long = -1L

    // 提交结果：是否成功及跑团id
    private val resultLiveData = MutableLiveData<LongDataResult>()

    init {
        // Each group load overwrites any location the user picked, and the description field
        // carries the group's stored address.
        locLiveData.addSource(groupLiveData) {
            // A null group value is skipped, so the current location stays as it was.
            if (it != null) {
                val ll =
                    LatLonPoint(it.gpsLatitude, it.gpsLongitude)
                // postValue hands the value over to the main thread, so locLiveData.value is not
                // updated yet when this call returns.
                locLiveData.postValue(
                    LocData(
                        ll, it.poi, it.address, false,
                        it.provinceName, it.cityName
                    )
                )
            }
        }
    }

    /**
     * Returns true when the value is empty, after showing fieldName as a toast, so callers treat
     * true as a failed check and stop.
     */
    private fun checkFieldNotEmpty(fieldValue: String, fieldName: String): Boolean {
        if (TextUtils.isEmpty(fieldValue)) {
            showToast(fieldName)
            return true
        }
        return false
    }

    /**
     * Starting from the loaded group keeps the fields the form does not edit, such as the id and
     * logoPath; with no group loaded, an empty builder is used for creation.
     */
    private fun createBuilderFromCurrent(): EzonGroup.EzonGroupHomePageModel.Builder =
        groupLiveData.value?.toBuilder() ?: EzonGroup.EzonGroupHomePageModel.newBuilder()

    /**
     * Skipped when no new image was picked; otherwise the file bytes replace builder.data.
     */
    private fun attachPicData(builder: EzonGroup.EzonGroupHomePageModel.Builder) {
        if (!TextUtils.isEmpty(picPath)) {
            val inputStream = FileUtil.getFileInputStreamFromSDCard(picPath)
            builder.data = ByteString.readFrom(inputStream)
            inputStream.close()
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast is shown. The logo
     * passes if either the stored logoPath or a new picPath is present.
     */
    private fun validateForm(builder: EzonGroup.EzonGroupHomePageModel.Builder): Boolean {
        if (TextUtils.isEmpty(builder.logoPath) && TextUtils.isEmpty(picPath)) {
            showToast(LibApplication.getString(R.string.add_run_team_page))
            return false
        }
        if (checkFieldNotEmpty(builder.name, LibApplication.getString(R.string.run_team_name))) return false
        if (checkFieldNotEmpty(builder.slogan, LibApplication.getString(R.string.run_team_slogen))) return false
        if (checkFieldNotEmpty(builder.descText, LibApplication.getString(R.string.run_team_des))) return false
        if (checkFieldNotEmpty(builder.createDate, LibApplication.getString(R.string.run_team_cre_time))) return false
        if (checkFieldNotEmpty(builder.poi, LibApplication.getString(R.string.run_team_loc))) return false
        // A coordinate of exactly 0.0 counts as no location. For example, latitude 0.0 with
        // longitude 116.4 still fails.
        if (builder.gpsLatitude == 0.0 || builder.gpsLongitude == 0.0) {
            showToast(LibApplication.getString(R.string.run_team_loc))
            return false
        }
        return true
    }

    private fun submitCreate() {
        val action = LibApplication.getString(if (groupId == 0L) R.string.create else R.string.edit)
        // The !! needs groupModel to be set: saveGroup builds it just before this call, and
        // cancelJoinGroup only calls when it is non-null.
        val groupData = groupRepository.createOrUpdateGroupHomePage(getApplication<Application>(), groupModel!!)
        groupLiveData.setupDataSource(groupData) { _, res ->

            when (res.status) {
                Status.LOADING -> showLoading(LibApplication.formatString(R.string.doing_run_team, action))
                Status.SUCCESS -> {
                    hideLoading()
                    val data = res.data ?: return@setupDataSource
                    if (data.isSuccess) {
                        showToast(LibApplication.formatString(R.string.doing_run_team_suc, action))
                        // Falls back to the known id when the response carries 0. For example,
                        // editing group 42 with a reply id of 0 posts 42.
                        val newId = (if (data.ezonGroupId != 0L) data.ezonGroupId else groupId)
                        resultLiveData.postValue(LongDataResult(true, newId))

                        // Other screens listening on this channel and key receive the saved group
                        // id.
                        LiveDataEventBus
                                .instance
                                .getChannel("EzonTeamRefreshEventChannel")
                                .post(LiveDataEventData("EVENT_BUS_KEY_REFRESH_EZON_TEAM_GROUP_ID", newId))
                    } else {
                        showToast(data.message
                                ?: LibApplication.formatString(R.string.doing_run_team_fail, action))
                        resultLiveData.postValue(LongDataResult(false))
                    }
                }

                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message
                            ?: LibApplication.formatString(R.string.doing_run_team_fail, action))
                    resultLiveData.postValue(LongDataResult(false))
                }

            }
        }
    }


    fun cancelJoinGroup() {
        if (applyGroupId == -1L) {
            showToast(LibApplication.getString(R.string.id_cancel_wrong))
            return
        }
        // The result drives toastMutable, and only on success is the stored model submitted again.
        val cancelData = applyRepository.cancelApplyGroup(getApplication<Application>(), applyGroupId)
        toastMutable.setupDataSource(cancelData) { _, res ->
            when (res.status) {
                Status.LOADING -> showLoading("")
                Status.SUCCESS -> {
                    hideLoading()
                    if (groupModel != null) {
                        submitCreate()
                    }
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    fun saveGroup(
        name: String, slogan: String, descText: String,
        createDate: String, isCheck: Boolean
    ) {
        val groupBuilder = createBuilderFromCurrent()
        groupBuilder.name = (name)
        groupBuilder.slogan = (slogan)
        groupBuilder.descText = (descText)
        groupBuilder.setNeedCheck(isCheck)
        groupBuilder.createDate = (createDate)

        // Location fields are copied only when a location exists; otherwise they keep the loaded
        // group's values, and an empty poi then fails validation.
        locLiveData.value?.let { locData ->
            groupBuilder.poi = (locData.locName)
            groupBuilder.address = (locData.des)
            groupBuilder.provinceName = (locData.province)
            groupBuilder.gpsLatitude = (locData.latLng.latitude)
            groupBuilder.gpsLongitude = (locData.latLng.longitude)
            groupBuilder.cityName = (locData.city)
        }

        // Validation runs before attachPicData, so the image file is read only for a form that
        // will be sent.
        if (!validateForm(groupBuilder)) return

        attachPicData(groupBuilder)
        groupModel = groupBuilder.build()
        submitCreate()
    }

    fun getMessageLiveData(): LiveData<String> = messageLiveData.asLiveData()

    fun getResultLiveData(): LiveData<LongDataResult> = resultLiveData.asLiveData()

    fun getGroupLiveData(): LiveData<EzonGroup.EzonGroupHomePageModel> =
        groupLiveData.asLiveData()

    fun getLocLiveData(): LiveData<LocData> = locLiveData.asLiveData()

    /**
     * Turns the stored LatLonPoint into a map LatLng, or returns null when no location has been
     * set.
     */
    fun getLatLng(): LatLng? = locLiveData.value?.run { LatLng(latLng.latitude, latLng.longitude) }

    /**
     * Setting the id starts a load right away.
     */
    fun setGroupId(groupId: Long) {
        this.groupId = groupId
        refreshEZONGroupHomePageInfo()
    }

    fun refreshEZONGroupHomePageInfo() {
        if (groupId == 0L) return

        val groupData = groupRepository.getGroupHomePage(getApplication<Application>(), groupId)
        groupLiveData.setupDataSource(groupData) { _, result ->
            when (result.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // The loaded model is written into groupLiveData, which in turn replaces the
                    // location in locLiveData.
                    groupLiveData.postValue(result.data)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(result.message ?: "")
                }
            }
        }
    }

    /**
     * A group load that arrives later overwrites this choice.
     */
    fun setLocData(locData: LocData) {
        locLiveData.postValue(locData)
    }

    fun setPicPath(newPicPath: String) {
        this.picPath = newPicPath
    }
}
