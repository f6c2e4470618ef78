/*
 * Decides whether the mall mini app can be opened from a locally cached package or must first be
 * fetched, then unpacks and opens it through the DCUniMP SDK. startCheck first tries the package
 * info cached in shared preferences. If that is not usable, it asks the repository for the latest
 * info and compares versions, and it may go through downloadNewFile. Every path ends in
 * startMiniApp, which on success emits the mini app id on the message stream and an empty string
 * on the status stream. The preference keys "mall_miniapp", "last_check_time" and
 * "version_mini_app_mall" are the state shared between these steps.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.ext.MiniAppInfo
import com.google.gson.Gson
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.SPUtils
import io.dcloud.common.DHInterface.ICallBack
import io.dcloud.feature.sdk.DCUniMPSDK
import java.io.File

/**
 * 检查、下载并启动商城的UniMiniApp
 */
class MiniAppCommonViewModel(application: Application) : BaseViewModel(application) {
    private val repository = UserRepository()

    //跳转事件发射器,obj -->miniAppId
    private val messageData = MediatorLiveData<String>()

    //刷新状态发射器,obj -->message 或空字符串
    private val statusData = MediatorLiveData<String>()
    /**
     * Emits an error message on failure, or an empty string once a check or launch has gone
     * through.
     */
    val statusLiveData: LiveData<String> get() = statusData.asLiveData()
    /**
     * Carries the mini app id to open, posted only after the package has been released
     * successfully, despite the loading name.
     */
    val loadingLiveData: LiveData<String> get() = messageData.asLiveData()

    fun startCheck() {
        val miniAppJson = SPUtils.readSP("mall_miniapp", "")
        val lastCheckTime = SPUtils.readSP("last_check_time", 0L)
        EZLog.d("MiniAppCommonViewModel ... startCheck ... lastCheckTime :$lastCheckTime    miniAppJson :$miniAppJson")

        // The cache shortcut applies only within 1000 ms of the last saved check time, for example
        // a second tap right after a launch. Otherwise the server is asked again.
        if (!TextUtils.isEmpty(miniAppJson) && (System.currentTimeMillis() - lastCheckTime < 1000L)) {
            //读取上次缓存的小程序后,检查是否可以启动
            try {
                val miniAppInfo = Gson().fromJson(miniAppJson, MiniAppInfo::class.java)
                miniAppInfo?.let {
                    // The id is the package file name without its extension, so a packageName of
                    // "dir/abc.wgt" gives "abc".
                    val miniAppId = File(it.packageName).nameWithoutExtension
                    val resultPath = packagePath(it.packageName)
                    // All three conditions must hold before the cached package is reused. If any
                    // fails, or parsing throws, control falls through to the network check below.
                    if (!TextUtils.isEmpty(miniAppId) && resultPath != null && File(resultPath).exists()) {
                        EZLog.d("MiniAppCommonViewModel ... startCheck ... startMiniApp")
                        startMiniApp(miniAppId, resultPath, it)
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        EZLog.d("MiniAppCommonViewModel ... startCheck ... need Check")
        val miniAppInfoData = repository.getMiniAppInfo(getApplication(), "mall")
        // The repository result is attached to messageData through installOnceDataSource, and this
        // callback handles each status it reports.
        installOnceDataSource(messageData, miniAppInfoData) { _, r ->
            when (r.status) {
                // 成功
                Status.SUCCESS -> {
                    // On SUCCESS the data is taken as non-null.
                    val miniAppInfo = r.data!!

                    val version = miniAppInfo.version
                    val miniAppId = File(miniAppInfo.packageName).nameWithoutExtension
                    //本地小程序版本
                    val locVer = SPUtils.readSP("version_mini_app_mall", -1)
                    val resultPath =
                        ConstantValue.DIR_COMMON_FILE_CACHES + "/" + miniAppId + ".wgt"

                    EZLog.d("MiniAppCommonViewModel 检查小程序 miniAppId :${miniAppId} " +
                            "locVer:$locVer   newestVer :${version}")
                    //文件不存在或不是最新版本则重下
                    if (locVer != version || !File(resultPath).exists()) {
                        // The early return skips the empty status below. downloadNewFile reports
                        // its own outcome.
                        downloadNewFile(miniAppId, miniAppInfo)
                        return@installOnceDataSource
                    } else {
                        hideLoading()
                        SPUtils.saveSP("mall_miniapp", Gson().toJson(miniAppInfo))
                        SPUtils.saveSP("last_check_time", System.currentTimeMillis())
                        startMiniApp(miniAppId, resultPath, miniAppInfo)
                    }
                    // Reached only on the up-to-date branch, and clears any earlier error for
                    // observers.
                    statusData.postValue("")
                }
                // 失败
                Status.ERROR -> {
                    hideLoading()
                    statusData.postValue(r.message)
                }
                // 加载中
                Status.LOADING -> {
                    showLoading()
                }
            }
        }
    }

    /**
     * Unpacks the .wgt at wgtPath into the SDK's run directory for miniAppId. Only when the
     * callback code is 1 is the version stored and the id emitted. Any other code shows a toast
     * and leaves the stored version as it was, so the next network check still sees a mismatch and
     * downloads again.
     */
    private fun startMiniApp(
        miniAppId: String,
        wgtPath: String,
        miniAppInfo: MiniAppInfo?
    ) {
        EZLog.d("MiniAppCommonViewModel startMiniApp miniAppId:$miniAppId" +
                "  ， wgtPath ：${wgtPath}  exists: ${DCUniMPSDK.getInstance().isExistsApp(miniAppId)}  localExists: ${MiniAppPath(miniAppId)}")
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(miniAppId, wgtPath, object: ICallBack {
            override fun onCallBack(code: Int, pArgs: Any?): Void? {
                EZLog.d("MiniAppCommonViewModel releaseWgtToRunPathFromePath code:$code")
                if (code == 1) {
                    miniAppInfo?.let {
                        // The version is recorded only after a successful release, so it always
                        // describes a package that was actually unpacked.
                        SPUtils.saveSP("version_mini_app_mall", miniAppInfo.version)
                    }
                    postMessage(miniAppId)
                } else {
                    showToast(LibApplication.formatString(R.string.text_miniapp_release_fail, miniAppId))
                }
                return null
            }
        })
    }

    /**
     * Posts the launch id together with an empty status, so observers see success and a cleared
     * error at the same time.
     */
    private fun postMessage(miniAppId: String) {
        messageData.postValue(miniAppId)
        statusData.postValue("")
    }

    /**
     * 下载最新版并跳转
     * @param miniAppId 小程序的id
     * @param miniAppInfo 小程序的信息
     */
    private fun downloadNewFile(miniAppId: String, miniAppInfo: MiniAppInfo) {
        EZLog.d("MiniAppCommonViewModel 下载新文件 downloadNewFile miniAppInfo :$miniAppInfo")
        // The download target is resolved from packageName, not from miniAppId. A name that
        // resolves outside the cache directory gives null and aborts with the generic request
        // error.
        val resultPath = packagePath(miniAppInfo.packageName)
        if (resultPath == null) {
            hideLoading()
            statusData.postValue(LibApplication.getResString(R.string.req_error))
            return
        }
        // Both extracted copies of the old app are removed before the new package is fetched.
        deleteMiniAppCache(miniAppId)
        EzonHttpApi.downloadAndSaveFile(getApplication(), miniAppInfo.url, resultPath,
            object : ResultCallback<String> {
                override fun onResult(code: Int, message: String?, data: String?) {
                    hideLoading()
                    // A result code of 0 counts as success. Only then is the info cached and the
                    // release started; otherwise the server message goes to the status stream.
                    if (code == 0) {
                        SPUtils.saveSP("mall_miniapp", Gson().toJson(miniAppInfo))
                        SPUtils.saveSP("last_check_time", System.currentTimeMillis())
                        startMiniApp(miniAppId, resultPath, miniAppInfo)
                    } else {
                        statusData.postValue(message)
                    }

                }
            })
    }

    /**
     * 小程序包在缓存目录下的路径,不在缓存目录内时返回null
     */
    private fun packagePath(packageName: String?): String? {
        // Both sides are canonicalized so that ".." segments are resolved before the prefix test.
        // "mall.wgt" maps to base/mall.wgt and is accepted, while "../x.wgt" resolves outside base
        // and yields null. The returned string keeps the raw packageName, not the canonical form.
        if (packageName.isNullOrEmpty()) return null
        val baseDir = File(ConstantValue.DIR_COMMON_FILE_CACHES).canonicalFile
        val target = File(baseDir, packageName).canonicalFile
        if (!target.path.startsWith(baseDir.path + File.separator)) return null
        return ConstantValue.DIR_COMMON_FILE_CACHES + "/" + packageName
    }

    companion object {
        /**
         * True only when the www folder exists both under the SDK's app base path and under
         * DIR/apps for this id. It is called only to build log output.
         */
        private fun MiniAppPath(miniAppId: String): Boolean {
            EZLog.d(
                "MiniAppCommonViewModel  MiniAppPath  :${
                    DCUniMPSDK.getInstance().getAppBasePath(
                        LibApplication.getApplication()
                    )
                }/${miniAppId}/www/" +
                        "  exists:${
                            File(
                                DCUniMPSDK.getInstance().getAppBasePath(
                                    LibApplication.getApplication()
                                ) + "/$miniAppId/www/"
                            ).exists()
                        }" +
                        "   apps:path:${File(ConstantValue.DIR + "/apps/$miniAppId/www/")}   exist: ${File(ConstantValue.DIR + "/apps/$miniAppId/www/").exists()}"
            )
            return File(
                "${
                    DCUniMPSDK.getInstance().getAppBasePath(LibApplication.getApplication())
                }/$miniAppId/www/"
            ).exists() && File(ConstantValue.DIR + "/apps/$miniAppId/www/").exists()
        }

        /**
         * Exposed as a static method so Java callers can clear a mini app without a view model
         * instance.
         */
        @JvmStatic
        fun deleteMiniAppCache(miniAppId: String) {
            EZLog.d("MiniAppCommonViewModel deleteMiniAppCache before miniAppId:${miniAppId}" +
                    " exists: ${DCUniMPSDK.getInstance().isExistsApp(miniAppId)}   " +
                    "localExists: ${MiniAppPath(miniAppId)}")
            //清HBuilder缓存目录
            val appDir = File(ConstantValue.DIR + "/apps/" + miniAppId)
            //清运行期目录
            val realPath = DCUniMPSDK.getInstance().getAppBasePath(
                LibApplication.getApplication()
            )
            val realMiniAppDir = File("$realPath/$miniAppId")

            // Each directory is deleted only if it exists. A missing directory is skipped, so
            // calling this for an id that was never installed does nothing apart from logging.
            if (appDir.exists()) {
                EZLog.d("startMiniApp 删除小程序文件夹  appDir ：$appDir")
                FileUtil.deleteFile(appDir)
            }
            if (realMiniAppDir.exists()) {
                EZLog.d("startMiniApp 删除小程序文件夹 realMiniAppDir ： $realMiniAppDir")
                FileUtil.deleteFile(realMiniAppDir)
            }
            EZLog.d("MiniAppCommonViewModel deleteMiniAppCache after miniAppId:${miniAppId}" +
                    " exists: ${DCUniMPSDK.getInstance().isExistsApp(miniAppId)} " +
                    " localExists: ${MiniAppPath(miniAppId)}")
        }
    }

}
