/*
 * Keeps the state of a race create-or-edit form in one mutable Race.RaceInfo builder held in
 * LiveData, so the screen observes one object while each setter edits a field and re-posts the
 * builder. setRaceInfo should run first: it picks create or edit mode and seeds either the given
 * race or new defaults. saveRace copies the last form inputs into the builder, runs validateForm,
 * loads the picture bytes if needed, and sends the built RaceInfo through the repository. The
 * result drives loading and toast feedback, publishes the new race id and broadcasts a refresh
 * event on the event bus.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LocData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.RaceAndGroupRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.amap.api.maps.model.LatLng
import com.zalvelio.protocbuf.entity.Race
import com.google.protobuf.ByteString
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.FileUtil

/**
 * 团体赛事创建
 */
class EzonTeamActCreateViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Single source of truth for the form. The same builder instance is mutated and assigned
     * again, so each assignment notifies observers even though the object reference does not
     * change.
     */
    private val raceInfoLiveData = MutableLiveData<Race.RaceInfo.Builder>()
    private val raceRepository = RaceAndGroupRepository()
    /**
     * Stays true until setRaceInfo receives an existing race. It picks the create or edit label,
     * gates isPersonRace, and decides whether a returned race id is published.
     */
    private var isCreating: Boolean = true
    private val raceIdLiveData = MutableLiveData<Long>()
    /**
     * Emits the created race id after a successful save, or 0 after a successful edit.
     */
    val raceIdLiveData2: LiveData<Long> get() = raceIdLiveData.asLiveData()

    fun setRaceInfo(groupId: Long, raceInfo: Race.RaceInfo? = null) {
        // A null raceInfo means a new race. Otherwise the existing race is copied into a builder,
        // so form edits leave the passed message unchanged.
        isCreating = raceInfo == null
        if (raceInfo != null) {
            raceInfoLiveData.value = raceInfo.toBuilder()
        } else {
            val raceBuilder = Race.RaceInfo.newBuilder()
            // Group id 0 means no group, so the race is personal. Any other id makes it a group
            // race.
            raceBuilder.raceType =
                if (groupId == 0L) Race.EzonRaceKind.Person_Race else Race.EzonRaceKind.Ezon_Group_Race
            // The default schedule uses offsets of one hour, one day, two days and three days in
            // milliseconds. Registration therefore opens, then closes, then the race starts and
            // ends, in the order validateForm demands.
            raceInfoLiveData.value = raceBuilder
                .setEzonGroupId(groupId)
                .setRegStartTime(DateUtils.getCurrTimeOffSet("yyyyMMddHHmmss", (60 * 60 * 1000L)))
                .setRegEndTime(DateUtils.getCurrTimeOffSet("yyyyMMddHHmmss", (24 * 60 * 60 * 1000L)))
                .setRaceStartTime(
                    DateUtils.getCurrTimeOffSet(
                        "yyyyMMddHHmmss",
                        (2 * 24 * 60 * 60 * 1000L)
                    )
                )
                .setRaceEndTime(
                    DateUtils.getCurrTimeOffSet(
                        "yyyyMMddHHmmss",
                        (3 * 24 * 60 * 60 * 1000L)
                    )
                )
        }
    }

    fun getRaceInfoLiveData(): LiveData<Race.RaceInfo.Builder> = raceInfoLiveData.asLiveData()

    /**
     * Each setter fetches the builder, changes one field, and assigns the builder back so
     * observers see the change.
     */
    fun setTitle(string: String) {
        val builder = getOrCreateBuilder()
        builder.title = string
        raceInfoLiveData.value = builder
    }

    fun setDescription(string: String) {
        val builder = getOrCreateBuilder()
        builder.raceDescribeText = string
        raceInfoLiveData.value = builder
    }

    fun setPromotionalUrl(url: String) {
        val builder = getOrCreateBuilder()
        builder.promotionalUrl = url
        raceInfoLiveData.value = builder
    }

    /**
     * Set only by setPicPath. It tells saveRace to read the file at picPath into picPathByte, so
     * an edited race that keeps its picture skips the file read.
     */
    private var needUploadPic = false
    fun setPicPath(picPath: String) {
        needUploadPic = true
        val builder = getOrCreateBuilder()
        builder.picPath = picPath
        raceInfoLiveData.value = builder
    }

    fun setRegStartTime(string: String) {
        val builder = getOrCreateBuilder()
        builder.regStartTime = string
        raceInfoLiveData.value = builder
    }

    fun setRegEndTime(string: String) {
        val builder = getOrCreateBuilder()
        builder.regEndTime = string
        raceInfoLiveData.value = builder
    }

    fun setRaceStartTime(string: String) {
        val builder = getOrCreateBuilder()
        builder.raceStartTime = string
        raceInfoLiveData.value = builder
    }

    fun setRaceEndTime(string: String) {
        val builder = getOrCreateBuilder()
        builder.raceEndTime = string
        raceInfoLiveData.value = builder
    }

    fun setStyleId(styleId: Int) {
        val builder = getOrCreateBuilder()
        builder.setStyleIdValue(styleId)
        raceInfoLiveData.value = builder
    }

    /**
     * The location name and both coordinates are stored together. validateForm rejects the
     * location if either coordinate is exactly 0.0.
     */
    fun setLocation(locData: LocData) {
        val builder = getOrCreateBuilder()
        builder.poi = locData.locName
        builder.gpsLatitude = locData.latLng.latitude
        builder.gpsLongitude = locData.latLng.longitude
        raceInfoLiveData.value = builder
    }

    fun setTargetSignCount(signCount: Int) {
        val builder = getOrCreateBuilder()
        builder.targetSignCount = signCount
        raceInfoLiveData.value = builder
    }

    /**
     * The value is read as minutes for style values 2 and 3 and as kilometres otherwise, using the
     * same conversion as saveRace. Each call writes only one of targetDuration or targetMetres.
     */
    fun setTargetDistanceKm(times: Float) {
        val builder = getOrCreateBuilder()
        if (builder.styleIdValue == 2 || builder.styleIdValue == 3) {
            builder.targetDuration = Math.round(times * 60)
        } else {
            builder.targetMetres = Math.round(times * 1000)
        }
        raceInfoLiveData.value = builder
    }

    fun isPersonRace(): Boolean {
        // Editing an existing race always returns false, whatever its race type.
        if (isCreating) {
            return raceInfoLiveData.value?.raceType == Race.EzonRaceKind.Person_Race
        }
        return false
    }

    private fun getOrCreateBuilder(): Race.RaceInfo.Builder {
        // Before setRaceInfo has run there is no stored builder, so a fresh one with a target sign
        // count of 2 is returned. Getters then read protobuf defaults such as empty strings and 0.
        raceInfoLiveData.value?.let { return it }
        return Race.RaceInfo.newBuilder().setTargetSignCount(2)
    }

    /**
     * The arguments overwrite the title, sign count, target and description, so values passed here
     * win over earlier setter calls.
     */
    fun saveRace(name: String, targetDis: Float, targetC: Int, des: String) {
        //操作名称
        val btnText: String = if (isCreating) {
            LibApplication.getString(R.string.create)
        } else {
            LibApplication.getString(R.string.edit)
        }
        val build: Race.RaceInfo.Builder = getOrCreateBuilder()
        build.title = name
        build.targetSignCount = targetC
        // Style values 2 and 3 are duration targets and take minutes (30 becomes 1800 seconds);
        // all others are distance targets and take kilometres (5.5 becomes 5500 metres).
        if (build.styleIdValue == 2 || build.styleIdValue == 3) {
            build.targetDuration = Math.round(targetDis * 60)
        } else {
            build.targetMetres = Math.round(targetDis * 1000)
        }
        build.raceDescribeText = des
        // Validation runs after the arguments are copied in, so it checks exactly what will be
        // sent. On failure it has already shown a toast.
        if (!validateForm()) {
            return
        } else {
            if (needUploadPic) {
                // The whole image file is read into the builder as bytes before the message is
                // built, so the upload carries the picture itself.
                val fis = FileUtil.getFileInputStreamFromSDCard(build.picPath)
                build.picPathByte = ByteString.readFrom(fis)
                fis.close()
            }

            val raceInfo: Race.RaceInfo = build.build()
            val liveData = raceRepository.createOrUpdateRaceDetail(getApplication(), raceInfo)
            // Status 1 shows the loading indicator. Status -1 hides it and shows the server
            // message, or a formatted failure text if there is none. Status 0 hides it and reports
            // success. Any other status is ignored.
            installOnceDataSource(toastMutable, liveData) { _, resources: Resource<Race.RaceDetailCreateOrUpdateResponse> ->
                val status = resources.status
                when (status) {
                    1 -> showLoading()
                    -1 -> {
                        hideLoading()
                        val errorMsg =
                            resources.message
                                ?: LibApplication.formatString(
                                    R.string.action_fail,
                                    btnText
                                )
                        showToast(errorMsg)
                    }
                    0 -> {
                        hideLoading()
                        showToast(
                            LibApplication.formatString(
                                R.string.action_suc,
                                btnText
                            )
                        )
                        // When editing, or when no response data arrives, 0 is published instead
                        // of an id.
                        raceIdLiveData.value =
                            if (isCreating && resources.data != null) resources.data!!.raceId else 0L
                        // Listeners on this channel are told to reload the race list, with the
                        // affected race id or 0.
                        LiveDataEventBus.instance.getChannel("EzonRaceRefreshEventChannel")
                            .postValue(
                                LiveDataEventData(
                                    "EVENT_BUS_KEY_REFRESH_RACE_LIST",
                                    resources.data?.raceId ?: 0L
                                )
                            )
                    }
                }
            }
        }
    }

    fun getPromotionalUrl(): String = getOrCreateBuilder().promotionalUrl

    private fun getStringRes(resId: Int): String = LibApplication.getString(resId)
    fun getRegStartTime(): String = getOrCreateBuilder().regStartTime
    fun getRegEndTime(): String = getOrCreateBuilder().regEndTime
    fun getRaceStartTime(): String = getOrCreateBuilder().raceStartTime
    fun getRaceEndTime(): String = getOrCreateBuilder().raceEndTime
    fun getStyleId(): Int = getOrCreateBuilder().styleIdValue
    fun getPoiLatLng(): LatLng? {
        val builder = getOrCreateBuilder()
        // Exactly 0.0 in either coordinate counts as no location chosen, matching the check in
        // validateForm.
        return if (builder.gpsLatitude != 0.0 && builder.gpsLongitude != 0.0) {
            LatLng(builder.gpsLatitude, builder.gpsLongitude)
        } else {
            null
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the user sees one toast at a
     * time. The order is required fields, then coordinates, then the style-specific target range,
     * then schedule order.
     */
    private fun validateForm(): Boolean {
        val builder = getOrCreateBuilder()

        // Returns true when the value is null or empty, after showing msg.
        fun showIfEmpty(value: String?, msg: String): Boolean {
            return if (TextUtils.isEmpty(value)) {
                showToast(msg)
                true
            } else {
                false
            }
        }

        if (showIfEmpty(
                builder.picPath,
                getStringRes(R.string.action_page)
            )
        ) return false
        if (showIfEmpty(
                builder.title,
                getStringRes(R.string.action_name_ba)
            )
        ) return false
        if (showIfEmpty(
                builder.regStartTime,
                getStringRes(R.string.action_start_time)
            )
        ) return false
        if (showIfEmpty(
                builder.regEndTime,
                getStringRes(R.string.action_end_time)
            )
        ) return false
        if (showIfEmpty(
                builder.raceStartTime,
                getStringRes(R.string.action_begin_time)
            )
        ) return false
        if (showIfEmpty(
                builder.raceEndTime,
                getStringRes(R.string.action_finish_time)
            )
        ) return false
        if (showIfEmpty(
                builder.poi,
                getStringRes(R.string.action_chose_loc)
            )
        ) return false
        if (showIfEmpty(
                builder.raceDescribeText,
                getStringRes(R.string.action_description)
            )
        ) return false

        val gpsLatitude = builder.gpsLatitude
        val gpsLongitude = builder.gpsLongitude
        // Zero coordinates count as unset even when a location name was given.
        if (gpsLatitude == 0.0 || gpsLongitude == 0.0) {
            showToast(getStringRes(R.string.action_chose_loc))
            return false
        }

        // Each style has its own range. Style 0 needs 2000 to 100000 metres and style 1 needs 2000
        // to 1000000 metres. Styles 2 and 3 need 600 to 21600 seconds. Style 4 needs 2 to 50
        // sign-ups plus the style 0 distance range. For example, 5.5 km becomes 5500 metres and
        // passes style 0, while 1.5 km becomes 1500 and fails. Other style values skip this step.
        when (builder.styleIdValue) {
            0 -> {
                if (builder.targetMetres < 2000 || builder.targetMetres > 100000) {
                    showToast(getStringRes(R.string.action_description1));
                    return false;
                }
            }

            1 -> {
                if (builder.targetMetres < 2000 || builder.targetMetres > 1000000) {
                    showToast(getStringRes(R.string.action_description2));
                    return false;
                }
            }
            2 -> {
                if (builder.targetDuration < 600 || builder.targetDuration > 21600) {
                    showToast(getStringRes(R.string.action_description3));
                    return false;
                }
            }
            3 -> {
                if (builder.targetDuration < 600 || builder.targetDuration > 21600) {
                    showToast(getStringRes(R.string.action_description4));
                    return false;
                }
            }
            4 -> {
                if (builder.targetSignCount < 2 || builder.targetSignCount > 50) {
                    showToast(getStringRes(R.string.action_description5));
                    return false;
                } else if (builder.targetMetres < 2000 || builder.targetMetres > 100000) {
                    showToast(getStringRes(R.string.action_description1));
                    return false;
                }
            }
        }

        // Comparing the strings gives time order only while all four times share the fixed-width
        // yyyyMMddHHmmss layout used by the defaults. Equal times also fail.
        if (builder.regStartTime.compareTo(builder.regEndTime) >= 0) {
            showToast(getStringRes(R.string.action_description6))
            return false
        }
        // Registration must open before the race starts, and below it must close before the race
        // ends.
        if (builder.regStartTime.compareTo(builder.raceStartTime) >= 0) {
            showToast(getStringRes(R.string.action_description7))
            return false
        }
        if (builder.regEndTime.compareTo(builder.raceEndTime) >= 0) {
            showToast(getStringRes(R.string.action_description8))
            return false
        }
        if (builder.raceStartTime.compareTo(builder.raceEndTime) >= 0) {
            showToast(getStringRes(R.string.action_description9))
            return false
        }
        return true
    }

}
