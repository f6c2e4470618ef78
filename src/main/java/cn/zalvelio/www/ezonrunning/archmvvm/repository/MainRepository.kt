/*
 * Wraps asynchronous server calls and one user-cache lookup so the main screen's view-model layer
 * can observe each result as a LiveData of Resource. Each fetch method follows the same steps. It
 * creates a MutableLiveData and sets it to loading. It starts the request with a ResultCallback
 * and returns the LiveData at once. The callback later replaces the value with success when status
 * is 0, or with error otherwise. The ad-push path also writes the server's ads into the local
 * database, which getLocalAds reads back, and it preloads pictures for ads at locationId 0.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.AdEntity
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.EzonMsg
import com.zalvelio.protocbuf.entity.Invitation
import com.zalvelio.protocbuf.entity.Medal
import com.zalvelio.protocbuf.entity.Trainingplan
import com.zalvelio.protocbuf.entity.User
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.utils.EZLog

class MainRepository {

    /**
     * Used only for preloading ad pictures: caching on disk with memory caching off stores each
     * preloaded picture for later display without holding its bitmap in memory now.
     */
    private val imageOptions = DisplayImageOptions.Builder()
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .build()

    /**
     * Asks the server whether a log upload is needed. A failure still passes the flag along, and
     * msg must be non-null on failure or the !! throws.
     */
    fun fetchFlag(context: Context): LiveData<Resource<Boolean>> {
        val observable = MutableLiveData<Resource<Boolean>>()
        // Set synchronously before the request starts, so an observer attached to the returned
        // LiveData first sees loading.
        observable.value = Resource.loading()
        EzonHttpApi.checkNeedUploadLog(context, object : ResultCallback<Boolean> {
            override fun onResult(status: Int, msg: String?, flag: Boolean?) {
                val result = if (status === 0) {
                    Resource.success(flag)
                } else {
                    Resource.error(msg!!, flag)
                }
                // postValue lets this callback run on any thread. If two posts happen before the
                // main thread dispatches, only the last one is delivered.
                observable.postValue(result)
            }
        })
        // Returned before the callback fires, so callers get the outcome only by observing.
        return observable
    }

    //获取邀请裂变
    fun fetchHomepageInvitation(context: Context): LiveData<Resource<Invitation.GetHomepageInvitationInfoResponse>> {
        val observable = MutableLiveData<Resource<Invitation.GetHomepageInvitationInfoResponse>>()
        observable.value = Resource.loading()
        EzonHttpApi.getHomepageInvitationInfo(
            context,
            object : ResultCallback<Invitation.GetHomepageInvitationInfoResponse> {
                override fun onResult(
                    status: Int,
                    msg: String?,
                    invitationRsp: Invitation.GetHomepageInvitationInfoResponse?
                ) {
                    // Assigning value directly requires this callback to arrive on the main
                    // thread. Unlike fetchFlag, the error here carries no response data.
                    observable.value =
                        if (status === 0) Resource.success(invitationRsp) else Resource.error(
                            msg!!
                        )
                }
            })
        return observable
    }

    /**
     * Rows come from the insertAds call in fetchUserAdPush. Which rows count as valid is decided
     * by the DAO's getValidAds query.
     */
    fun getLocalAds(): LiveData<List<AdEntity>> = DBDaoFactory.getAdEntityDao().getValidAds()

    fun fetchUserAdPush(context: Context): LiveData<Resource<User.AdPushResponse>> {
        val observable = MutableLiveData<Resource<User.AdPushResponse>>()
        observable.value = Resource.loading()
        EzonHttpApi.getAdPush(context, object : ResultCallback<User.AdPushResponse> {
            override fun onResult(status: Int, msg: String?, response: User.AdPushResponse?) {
                EZLog.d("MainRepository getUserAdPush status :0  data :>>$response<<")
                // On success the response is both published and persisted. On failure it is only
                // published, and the local ad table is left as it was.
                if (status == 0) {
                    // Posted before the database write, so observers of this LiveData can see
                    // success before getLocalAds reflects the new rows.
                    observable.postValue(Resource.success(response))
                    // 保存在本地
                    val adList = response!!.listList
                    // Null entries are dropped, and every remaining item is mapped to an AdEntity.
                    // The whole list goes to insertAds in a single call. For example, three items
                    // with one null insert two rows.
                    DBDaoFactory.getAdEntityDao().insertAds(adList.filterNotNull().map {
                        // Only ads at locationId 0 get their pictures fetched ahead of time. The
                        // mapping still produces an entity for every ad regardless of location.
                        if (it.locationId == 0) {
                            // 预加载图片
                            launchGlobal {
                                // Runs through launchGlobal, one launch per qualifying ad. The
                                // null listener means the loaded bitmap is ignored here, and only
                                // the disk-cache side effect from imageOptions remains.
                                ImageLoader.getInstance().loadImage(it.picPath, imageOptions, null)
                            }
                        }
                        AdEntity(
                            id = it.id,
                            locationId = it.locationId,
                            type = it.type,
                            webUrl = it.webUrl,
                            title = it.title,
                            content = it.content,
                            picPath = it.picPath,
                            picMd5 = it.picMd5,
                            startTime = it.startTime,
                            endTime = it.endTime,
                            showSecond = it.showSecond,
                            showRepeatDay = it.showRepeatDay,
                            showRepeatCount = it.showRepeatCount,
                            isShare = if (it.isShare) 1 else 0,
                            shareContent = it.shareContent
                        )
                    })
                } else {
                    observable.postValue(Resource.error(msg!!, response))
                }
            }
        })
        return observable
    }

    /**
     * Takes no context because it delegates to UserCacheManager rather than EzonHttpApi. An error
     * keeps whatever response came back.
     */
    fun fetchUserInfo(): LiveData<Resource<User.GetUserInfoResponse>> {
        val observable = MutableLiveData<Resource<User.GetUserInfoResponse>>()
        observable.value = Resource.loading()
        UserCacheManager.getInstance().fetchUserInfo(object : ResultCallback<User.GetUserInfoResponse> {
            override fun onResult(status: Int, msg: String?, response: User.GetUserInfoResponse?) {
                val result = if (status === 0) {
                    Resource.success(response)
                } else {
                    Resource.error(msg!!, response)
                }
                observable.postValue(result)
            }
        })
        return observable
    }

    /**
     * Reports the user's training plan progress. It uses postValue like fetchFlag, and an error
     * keeps the response.
     */
    fun fetchTrainPlanProcess(context: Context): LiveData<Resource<Trainingplan.GetUserTrainPlanProcessResponse>> {
        val observable = MutableLiveData<Resource<Trainingplan.GetUserTrainPlanProcessResponse>>()
        observable.value = Resource.loading()
        EzonHttpApi.getTrainingPlanProcess(
            context,
            object : ResultCallback<Trainingplan.GetUserTrainPlanProcessResponse> {
                override fun onResult(
                    status: Int,
                    msg: String?,
                    response: Trainingplan.GetUserTrainPlanProcessResponse?
                ) {
                    val result = if (status === 0) {
                        Resource.success(response)
                    } else {
                        Resource.error(msg!!, response)
                    }
                    observable.postValue(result)
                }
            })
        return observable
    }

    /**
     * lastShowTime is forwarded unchanged to getLastMedalList. The result is assigned through
     * value, so the callback must run on the main thread.
     */
    fun fetchLastMedalList(
        context: Context,
        lastShowTime: Long
    ): LiveData<Resource<Medal.GetLastMedalListResponse>> {
        val observable = MutableLiveData<Resource<Medal.GetLastMedalListResponse>>()
        observable.value = Resource.loading()
        EzonHttpApi.getLastMedalList(
            context,
            lastShowTime,
            object : ResultCallback<Medal.GetLastMedalListResponse> {
                override fun onResult(
                    status: Int,
                    msg: String?,
                    medalRsp: Medal.GetLastMedalListResponse?
                ) {
                    observable.value =
                        if (status === 0) Resource.success(medalRsp) else Resource.error(
                            msg!!,
                            medalRsp
                        )
                }
            })
        return observable
    }

    /**
     * Reports whether unread messages exist. The error case keeps the response, and the value
     * assignment requires main-thread delivery.
     */
    fun fetchUnreadMessageState(context: Context): LiveData<Resource<EzonMsg.MsgExistUnreadResponse>> {
        val observable = MutableLiveData<Resource<EzonMsg.MsgExistUnreadResponse>>()
        observable.value = Resource.loading()
        EzonHttpApi.getMsgExistUnread(
            context,
            object : ResultCallback<EzonMsg.MsgExistUnreadResponse> {
                override fun onResult(
                    status: Int,
                    msg: String?,
                    response: EzonMsg.MsgExistUnreadResponse?
                ) {
                    val result = if (status === 0) {
                        Resource.success(response)
                    } else {
                        Resource.error(msg!!, response)
                    }
                    observable.value = result
                }
            })
        return observable
    }

    /**
     * On success the LiveData carries the server's flag, not the switchOpen that was sent. On
     * error it carries no data.
     */
    fun updateSwitch(context: Context, switchOpen: Boolean): LiveData<Resource<Boolean>> {
        val observable = MutableLiveData<Resource<Boolean>>()
        observable.value = Resource.loading()
        EzonHttpApi.setUserSwitch(
            context,
            switchOpen,
            object : ResultCallback<Boolean> {
                override fun onResult(status: Int, msg: String?, flag: Boolean?) {
                    val result = if (status === 0) {
                        Resource.success(flag)
                    } else {
                        Resource.error(msg!!)
                    }
                    observable.value = result
                }
            })
        return observable
    }

    /**
     * Forwards the caller-built request as is. The response data is logged only on success, and an
     * error carries no data.
     */
    fun updateUserLocation(
        context: Context, request: User.UpdateUserLocRequest
    ): LiveData<Resource<User.UpdateUserLocResponse>> {
        val observable = MutableLiveData<Resource<User.UpdateUserLocResponse>>()
        observable.value = Resource.loading()
        EzonHttpApi.updateUserLocation(
            context,
            request,
            object : ResultCallback<User.UpdateUserLocResponse> {
                override fun onResult(
                    status: Int,
                    msg: String?,
                    data: User.UpdateUserLocResponse?
                ) {
                    val result = if (status === 0) {
                        EZLog.d("updateLoc result :$data")
                        Resource.success(data)
                    } else {
                        Resource.error(msg!!)
                    }
                    observable.value = result
                }
            })
        return observable
    }


}
