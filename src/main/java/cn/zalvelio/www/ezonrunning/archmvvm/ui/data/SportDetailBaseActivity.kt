/*
 * Shows one recorded sport movement and acts as the abstract base for the concrete detail screens.
 * The static show entry picks the screen class by sport type and parks the entity in
 * SportMovementHolder; the intent carries only a student-data flag. initView reads the entity
 * back, injects the view model, fills the title and wires the buttons. It then subscribes to the
 * view model's LiveData before asking it to load. Those streams drive the loading indicator, a
 * login prompt and the switch between the offline and online hooks, while screenshot listening and
 * the share dialogs feed startScreenShot and the server share API.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.ui.data.total.SportDetailOutDoorTotalActivity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.mara.MaraPostAnimActivity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.dialog.ShareDialog
import cn.zalvelio.www.ezonrunning.dialog.SharePickDialog
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.manager.common.ScreenShotManager
import cn.zalvelio.www.ezonrunning.manager.sport.SportConstants
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper
import cn.zalvelio.www.ezonrunning.ui.LoginActivity
import cn.zalvelio.www.ezonrunning.ui.SportMovementHolder
import cn.zalvelio.www.ezonrunning.view.LoadingView
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback

import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.WechatShare
import com.cyrorio.lib.base.common.EventTracker
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog

import java.util.Date

import javax.inject.Inject

/**
 * Subclasses must supply initContent and displayData and may override the data, share and
 * screenshot hooks; the class is also the retry listener for LoadingView.
 */
abstract class SportDetailBaseActivity : BaseActivity(), LoadingView.RetryListener {

    /**
     * Filled by the Dagger component in initView, and only after an entity was found, so it must
     * not be read before that point.
     */
    @Inject
    lateinit var viewModel: SportDataViewModel

    /**
     * Set only when the view model emits a movement; it stays null when loading ends without one,
     * and checkNeedLoad relies on that.
     */
    protected var mMovementData: Movement.MovementData? = null

    companion object {

        const val KEY_SPORT_MOVEMENT_ENTITY = "SportMovementEntity"
        /**
         * Intent extra for the student-data flag; the entity itself travels through
         * SportMovementHolder rather than the intent.
         */
        private const val keyStudentData = "keyStudentData"

        @JvmStatic
        fun isIndoorDisplaySport(sportMovementEntity: SportMovementEntity): Boolean {
            // The !! throws if sportType is null, so callers must pass an entity with a type.
            val isSupportedType = SportTypeHelper.isSupportedType(sportMovementEntity.sportType!!)
            return isSupportedType
        }

        @JvmStatic
        @JvmOverloads
        fun show(context: Context, sportMovementEntity: SportMovementEntity, studentData: Boolean = false) {
            val intent: Intent

            // SPORT_INDEX_02 opens the compound screen, a supported type opens
            // SportDetailOutDoorActivity, and any other type opens
            // SportDetailOutDoorTotalActivity.
            val isCompound = when (sportMovementEntity.sportType) {
                SportConstants.SPORT_INDEX_02 -> true
                else -> false
            }
            intent = if (isCompound) {
                Intent(context, SportCompoundDataActivity::class.java)
            } else if (isIndoorDisplaySport(sportMovementEntity)) {
                Intent(context, SportDetailOutDoorActivity::class.java)
            } else {
                Intent(context, SportDetailOutDoorTotalActivity::class.java)
            }
            // Must be set before starting the activity, because the target's initView reads the
            // entity from this holder.
            SportMovementHolder.selectedMovement = sportMovementEntity
            intent.putExtra(keyStudentData, studentData)
            context.startActivity(intent)
        }
    }

    var mSportMovementEntity: SportMovementEntity? = null
        protected set

    override fun initView(savedInstanceState: Bundle?) {
        window.setFormat(PixelFormat.TRANSLUCENT)
        setStatusBarColorResId(getColorResIdFromAttr(R.attr.ezon_main_bg_color))
        mSportMovementEntity = SportMovementHolder.selectedMovement
        // If the holder is empty, the screen finishes and returns before injection, so none of the
        // later setup runs.
        mSportMovementEntity ?: run {
            //异常直接退出
            finish()
            return
        }
        DaggerDataComponent.newBuilder()
                .setModule(SportViewModelModule(this))
                .build().inject(this)

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        // startTimestamp is used as milliseconds for Date; a null timestamp throws here.
        tvTitle.text = DateUtils.getFormater(getString(R.string.format_time)).format(Date(mSportMovementEntity?.startTimestamp!!))

        // Subclass content is built before the observers are registered, and loading is requested
        // only after them, so the data hooks run against views that already exist.
        initContent()
        val isStudentData = intent.getBooleanExtra(keyStudentData, false)
        addClick(isStudentData)
        observeLiveData()
        viewModel.loadSportMovement(mSportMovementEntity!!, isStudentData)

    }

    /**
     * Hook run when loading ends without a movement; mMovementData is still null at that point.
     */
    open fun loadOfflineData() {

    }

    /**
     * Hook run after mMovementData has been set from the view model.
     */
    open fun loadOnlineData() {

    }

    private fun addClick(isStudentData: Boolean){
        findViewById<LinearLayout>(R.id.parent_left).setOnClickListener {
            onLeftClick()
        }
        // For student data the share button is hidden but keeps its space; otherwise it is shown
        // and wired only for supported types, and any other type leaves the layout's own
        // visibility.
        if (isStudentData) {
            findViewById<ImageView>(R.id.iv_share).visibility = View.INVISIBLE
        } else {
            if (isIndoorDisplaySport(mSportMovementEntity!!)) {
                findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_share).setOnClickListener {
                    performShare()
                }
            }

        }
    }

    private fun customShare() {
        CustomShareActivity.show(this, mSportMovementEntity!!)
    }

    private fun observeLiveData(){
        observeToastAndLoading(viewModel)
        viewModel.getStartLiveData().observe(this, Observer {
            showLoading()
        })
        viewModel.getLoadingLiveData().observe(this, Observer {
            // Only a false value acts: loading ended without data, so the loader and right panel
            // are hidden and the offline hook runs. A true value is ignored.
            if(!it){
                hideLoadingForce()
                findViewById<LinearLayout>(R.id.parent_right).visibility = View.INVISIBLE
                loadOfflineData()
            }
        })
        viewModel.getLoginTipsLiveData().observe(this, Observer {
            showFirstInDialog()
        })
        // A delivered movement replaces the offline state: the right panel becomes visible and the
        // online hook runs.
        viewModel.getMovementLiveData().observe(this, Observer {
            hideLoadingForce()
            mMovementData = it
            findViewById<LinearLayout>(R.id.parent_right).visibility = View.VISIBLE
            loadOnlineData()
        })
    }


    private fun shareVideo() {
        // Both the server id and the entity are required; a null server id throws.
        MaraPostAnimActivity.show(this, mSportMovementEntity!!.getServerIdd()!!, mSportMovementEntity!!)
    }

    private fun showFirstInDialog() {
        val multipleMessageDialog = MessageDialog(this)
        multipleMessageDialog.setMessage(this.getString(R.string.no_login))
        multipleMessageDialog.setOkText(this.getString(R.string.text_login_submit))
        multipleMessageDialog.setCancelText(this.getString(R.string.ignore))
        multipleMessageDialog.setGreenButton(true)
        multipleMessageDialog.setListener(object : ActionListener {
            override fun onCancel() {}
            override fun onEnter() {
                show(LoginActivity::class.java)
            }
        })
        multipleMessageDialog.show()
    }

    /**
     * Asks the view model to retry only while no movement has arrived, so calling it after a
     * successful load does nothing.
     */
    fun checkNeedLoad(){
        if(mMovementData == null){
            viewModel.retryUpload()
        }
    }

    abstract fun displayData()

    /**
     * No enter animation for the next screen and a fade-out for this one on every finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }

    abstract fun initContent()

    override fun onDestroy() {
        super.onDestroy()
        // The holder is cleared only on a real finish, so a recreated instance can still read the
        // same entity in initView.
        if (isFinishing) SportMovementHolder.selectedMovement = null
        // Removes the listener from the shared ScreenShotManager so the singleton stops pointing
        // at this activity.
        ScreenShotManager.getInstance().setScreenShotListener(null)
    }

    /**
     * Makes the screenshot listener install only on the first onResume; after one shot it removes
     * itself and stays removed for this instance.
     */
    private var needListener = true

    override fun onResume() {
        super.onResume()
        if (needListener) {
            needListener = false
            ScreenShotManager.getInstance().setScreenShotListener(object : ScreenShotManager.ScreenShotListener {
                override fun onShot(imagePath: String?) {
                    ScreenShotManager.getInstance().setScreenShotListener(null)
                    EventTracker.trackMovementScreenshot()
                    startScreenShot()
                }
            })
        }
    }

    override fun onRetryClick(view: LoadingView) {
        viewModel.retryUpload()
    }

    override fun onStart() {
        super.onStart()
        // Screenshot detection runs only while the activity is started; onStop turns it off.
        ScreenShotManager.getInstance().startListening()
    }

    override fun onStop() {
        super.onStop()
        ScreenShotManager.getInstance().stopListening()
    }

    /**
     * The flow is: pick a platform in ShareDialog, show loading, then request share info for the
     * server id. On code 0 the image URL, titles and link go to ShareManager. Any other code only
     * hides the loader.
     */
    open fun performShare() {
        val shareDialog = ShareDialog(this)
        shareDialog.setShareListener(object : ShareDialog.OnShareListener {
            override fun onShare(platName: String?) {
                showLoading()
                EZLog.d("mSportMovementEntity.getServerIdd() :" + mSportMovementEntity!!.getServerIdd())
                EzonHttpApi.shareSportInfo(this@SportDetailBaseActivity, mSportMovementEntity!!.getServerIdd()!!,
                        object : ResultCallback<WechatShare.WechatShareResponse> {
                            override fun onResult(code: Int, msg: String?, response: WechatShare.WechatShareResponse?) {
                                hideLoading()
                                if (code == 0) {
                                    // A missing sportType becomes -1, so it never matches
                                    // SPORT_INDEX_03.
                                    val isMaraIndoor = (mSportMovementEntity?.sportType ?: -1) == SportConstants.SPORT_INDEX_03
                                    val shareManager = ShareManager.getInstance()
                                    shareManager.setCallbackType(0)
                                    shareManager.setResultCallback(object : ShareManager.ShareResultListener {
                                        override fun onResult(isSuccess: Boolean) {
                                            if (isSuccess && isMaraIndoor) {
                                                // Runs only after a successful share of a
                                                // SPORT_INDEX_03 movement, and uses the application
                                                // context.
                                                EzonHttpApi.checkGrowFlag(applicationContext)
                                            }
                                        }
                                    })
                                    // Assumes the response body is present whenever the code is 0;
                                    // a null body throws.
                                    shareManager.shareWithOptions(platName, response!!.imgurl, response.mtitle, response.stitle, response.url, true, R.mipmap.img_indoor_run_place)
                                }
                            }
                        })
            }
        })
        shareDialog.show()
    }

    open fun shareToMaraPostSquare() {

    }

    /**
     * SharePickDialog receives the sport type. Positions 0 to 4 map to the square, screenshot,
     * custom, link and video shares, and any other position is ignored.
     */
    fun readySharePick() {
        val sharePickDialog = SharePickDialog(this, mSportMovementEntity!!.sportType!!)
        sharePickDialog.build()
        sharePickDialog.setItemClickListener(object : SharePickDialog.ItemClickListener {
            override fun onItemClick(position: Int) {
                when (position) {
                    0 -> shareToMaraPostSquare()
                    1 -> startScreenShot()
                    2 -> customShare()
                    3 -> performShare()
                    4 -> shareVideo()
                    else -> {
                    }
                }
            }
        })
        sharePickDialog.show()
    }

    protected open fun startScreenShot() {

    }

    override fun showLoading() {
        // Every no-argument showLoading in this class, such as the start LiveData and the share
        // flow, goes through showLoading(false).
        super.showLoading(false)
    }


}
