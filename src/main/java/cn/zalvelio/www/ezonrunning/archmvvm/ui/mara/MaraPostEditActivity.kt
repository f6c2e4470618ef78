/*
 * Lets the user write a text post for a race calendar entry with either a grid of picked images or
 * a single video, then compress the media and hand it to the view model for upload. The activity
 * reads the picked paths from its launch intent into dataList, which backs the adapter and is
 * shared with the inner view holders that add, remove and preview items. Dagger injection must run
 * in initView before the LiveData observers are attached. Posting runs compression inside
 * launchGlobal blocks, marshals progress and failures back with runOnUiThread, and finishes the
 * screen only after the view model reports success.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara.MaraPostDetailViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMaraPostComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.MaraPostViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.proxy.ImagePickProxy
import cn.zalvelio.www.ezonrunning.proxy.PickListener
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewActivity
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewItem
import cn.zalvelio.www.ezonrunning.utils.VideoPlayStatus
import cn.zalvelio.www.ezonrunning.view.CustomJzvdStd
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.Race.EzonMediaType
import com.vincent.videocompressor.VideoController
import com.vincent.videocompressor.h
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.ImageCompress
import com.cyrorio.lib.base.utils.OnImageCompressProgressListener
import com.cyrorio.lib.base.widget.ToastUtils
import kotlinx.android.synthetic.main.activity_mara_post_edit.*
import java.io.File
import javax.inject.Inject

class MaraPostEditActivity : BaseActivity() {
    companion object {
        /**
         * Intent extra keys used by show on the way in and read back in initView.
         */
        private const val PICK_LIST = "PICK_LIST"
        private const val RACE_CALENDER_ID = "raceCalenderId"
        private const val IS_CAPTURE = "isCapture"
        private const val COMPRESS_VIDEO = "isCompressVideo"

        /**
         * Builds the launch intent, wrapping each path in an ImagePreviewItem so the list travels
         * as a parcelable ArrayList.
         */
        fun show(
            context: Context,
            raceCalenderId: Long,
            pickList: ArrayList<String>,
            isCapture: Boolean = false,
            isCompressVideo: Boolean = true,
        ) {
            val intent = Intent(context, MaraPostEditActivity::class.java)
            intent.putParcelableArrayListExtra(
                PICK_LIST,
                ArrayList(pickList.map { ImagePreviewItem(it) })
            )
            intent.putExtra(RACE_CALENDER_ID, raceCalenderId)
            intent.putExtra(IS_CAPTURE, isCapture)
            intent.putExtra(COMPRESS_VIDEO, isCompressVideo)
            context.startActivity(intent)
        }
    }

    /**
     * The span count is changed in initRecycleView before the adapter is attached, and
     * MaraPostViewHolder.setImgSize reads it to size each tile.
     */
    private val staggeredGridLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
    /**
     * Holds every tile shown by the adapter, including at most one trailing "add" placeholder for
     * image posts, so every index used by the holders refers to this list.
     */
    private val dataList = mutableListOf<ImagePreviewItem>()
    /**
     * Files deleted only after a successful post; filled in postVideoEdit when the media came from
     * capture.
     */
    private val recycleList = mutableListOf<File>()
    private var isCapture = false
    private var isCompressVideo = false
    private var raceCalenderId = 0L

    @Inject
    lateinit var viewModel: MaraPostDetailViewModel

    override fun topBarId() = cn.zalvelio.www.http.R.id.title_bar

    override fun activityResId() = R.layout.activity_mara_post_edit

    // 标记onPause时，是否正在播放着视频
    private var needResume = false

    /**
     * Injection must come before observerLiveData, which reads the lateinit viewModel. The extras
     * default to false here, so isCompressVideo is true only when the caller passed it through
     * show.
     */
    override fun initView(savedInstanceState: Bundle?) {
        raceCalenderId = intent.getLongExtra(RACE_CALENDER_ID, 0)
        isCapture = intent.getBooleanExtra(IS_CAPTURE, false)
        isCompressVideo = intent.getBooleanExtra(COMPRESS_VIDEO, false)
        DaggerMaraPostComponent.builder().setMaraModule(
            MaraPostViewModelModule(this)
        ).build().inject(this)
        val mList = intent.getParcelableArrayListExtra<ImagePreviewItem>(PICK_LIST)
        // isVideo is null only when the PICK_LIST extra is missing; that case throws instead of
        // building an empty screen.
        val isVideo = mList?.any { it.isVideo }
        mList?.let { dataList.addAll(mList) }
        if (isVideo != null) {
            // Only image posts get the "add" tile; a video post shows just the video.
            if (!isVideo) {
                addAddItem()
            }
        } else {
            throw NullPointerException()
        }
        observerLiveData()
        initRecycleView(isVideo)
    }

    private fun initRecycleView(isVideo: Boolean) {
        recyclerView.isNestedScrollingEnabled = false
        // One span lets a video fill the width, three spans give the image grid.
        staggeredGridLayoutManager.spanCount = if (isVideo) 1 else 3
        recyclerView.layoutManager = staggeredGridLayoutManager
        recyclerView.adapter = FactoryListAdapter(
            dataList, object : ItemAdapter<ImagePreviewItem>() {
                override fun layoutId(viewType: Int): Int {
                    return if (viewType == 1) R.layout.layout_item_mara_info_edit_video else R.layout.layout_item_mara_info_edit_img
                }

                // 1 marks a video, 2 the "add" tile, and anything else falls back to the base
                // type; both 2 and the default use the image layout and MaraPostViewHolder.
                override fun viewType(position: Int): Int {
                    if (dataList[position].isVideo) {
                        return 1
                    } else if (isAddItem(dataList[position])) {
                        return 2
                    }
                    return super.viewType(position)
                }

                override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<ImagePreviewItem> {
                    return if (viewType == 1) {
                        MaraPostVideoViewHolder(itemView)
                    } else {
                        MaraPostViewHolder(itemView)
                    }
                }
            }
        )
    }

    /**
     * The "add" tile is recognised purely by the literal path "add", so a real file with that
     * exact path would be treated the same way.
     */
    private fun isAddItem(data: ImagePreviewItem): Boolean {
        return "add" == data.imagePath
    }

    private fun addAddItem() {
        dataList.add(ImagePreviewItem("add"))
    }

    /**
     * Keeps the list at nine tiles. Example: two photos plus "add" (size 3) and seven new picks
     * give ten tiles; the trailing ones are removed, which drops "add", leaving nine photos and no
     * tile. With fewer than nine tiles, a missing trailing "add" is appended again.
     */
    private fun checkNeedAddBtn() {
        // 只种保留9个子项
        if (dataList.size > 9) {
            while (dataList.size > 9) {
                dataList.removeAt(dataList.size - 1)
            }
        }
        if (dataList.size < 9) {
            if (!isAddItem(dataList.last())) {
                addAddItem()
            }
        }
    }

    /**
     * Text is checked first, then at least one real item; the "add" tile is stripped before the
     * media type is chosen, and any video in the list sends the whole post down the video path.
     */
    override fun onRightClick() {
        val input = et_post_text.text.toString().trim()
        if (input.isNotEmpty()) {
            val srcList = dataList.filter { !isAddItem(it) }
            val postList = srcList.map { File(it.imagePath) }
            if (postList.isNotEmpty()) {
                val isVideo = srcList.any { it.isVideo }
                val postType = if (isVideo) EzonMediaType.media_video else EzonMediaType.media_picture
                if (isVideo) {
                    compressVideoAndPost(input, postType, postList)
                } else {
                    compressImageAndPost(input, postType, postList)
                }
            } else {
                ToastUtils.show(getString(R.string.must_chose_one_pic_v))
            }
        } else {
            ToastUtils.show(getString(R.string.talk_something))
        }
    }

    /**
     * The loading dialog is shown as not cancelable before the background block starts; progress
     * updates re-show it with the current percentage.
     */
    private fun compressImageAndPost(feelContent: String, type: EzonMediaType, fileList: List<File>) {
        showLoading(getString(R.string.pic_com), false)
        launchGlobal {
            try {
                val compressList = ImageCompress.compressSync(fileList, ConstantValue.DIR_BITMAP_CACHES,
                    object : OnImageCompressProgressListener {
                        override fun onProgress(progress: Int) {
                            runOnUiThread {
                                showLoading(getString(R.string.pic_com_tip, progress))
                            }
                        }
                    })
                // The compressed files, not the originals, are what the view model uploads.
                viewModel.postMaraInfo(raceCalenderId, feelContent, compressList, type)
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    ToastUtils.show(getString(R.string.pic_com_fail))
                    hideLoadingForce()
                }
            }
        }
    }

    /**
     * Only the last file is used, since a video post holds a single item. Example: a source
     * "run.mov" gives "run_cps.mp4" as the compression target, "run_cps.mp4_tmp" while compressing
     * and "run.png" as the thumbnail, all under DIR_BITMAP_CACHES.
     */
    private fun compressVideoAndPost(feelContent: String, type: EzonMediaType, fileList: List<File>) {
        showLoading(getString(R.string.video_com), false)
        launchGlobal {
            val originalFile = fileList.last()
            val originalVideoPath = originalFile.absolutePath
            val postFile = mutableListOf<File>()
            val videoCompressPath =
                ConstantValue.DIR_BITMAP_CACHES + File.separator + originalFile.nameWithoutExtension + "_cps.mp4"
            // When compression is off, the original file is used as the upload file; it normally
            // exists, so the existence check below posts it straight away.
            val videoCompressFile: File = if (isCompressVideo) {
                File(videoCompressPath)
            } else {
                File(originalVideoPath)
            }
            try {
                recycleList.clear()
                // 视频缩略图 不管视频有没有压缩都要找出来给上传
                val videoThumbPath =
                    ConstantValue.DIR_BITMAP_CACHES + File.separator + originalFile.nameWithoutExtension + ".png"
                // An existing thumbnail from an earlier attempt is reused instead of being
                // generated again.
                if (!FileUtil.existPathFile(videoThumbPath)) {
                    // 生成缩略图 跟原视频同名
                    val bitmap = h.c(originalVideoPath)
                    BitmapUtils.saveImage(bitmap, videoThumbPath)
                    if (!bitmap.isRecycled) {
                        bitmap.recycle()
                    }
                }
                // A compressed file left by an earlier successful attempt is posted without
                // compressing again.
                if (videoCompressFile.exists()) {
                    postVideoEdit(postFile, videoCompressFile, videoThumbPath, feelContent, type, originalFile)
                    return@launchGlobal
                }
                // Compression writes to a temporary name and is renamed only on success, so a
                // half-written output never sits at the final path where the existence check above
                // would treat it as finished.
                val videoCompressTmpPath = "$videoCompressPath" + "_tmp"
                val videoCompressTmpFile = File(videoCompressTmpPath)
                if (h.a(
                        originalVideoPath, videoCompressTmpPath,
                        h.b(originalVideoPath),
                        object : VideoController.a_2 {
                            override fun onProgress(percent: Float) {
                                runOnUiThread {
                                    showLoading("视频压缩中 ${percent.toInt()}%", false)
                                }
                            }
                        })
                ) {
                    videoCompressTmpFile.renameTo(videoCompressFile)
                    postVideoEdit(postFile, videoCompressFile, videoThumbPath, feelContent, type, originalFile)
                    return@launchGlobal
                } else { // 压缩失败
                    videoCompressTmpFile.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached on compression failure or any exception, since both success paths return
            // early.
            runOnUiThread {
                ToastUtils.show(getString(R.string.video_com_fail))
                hideLoadingForce()
            }
        }
    }

    /**
     * Upload order is the video first, then its thumbnail.
     */
    internal fun postVideoEdit(
            postFile: MutableList<File>,
            videoCompressFile: File,
            videoThumbPath: String,
            feelContent: String,
            type: EzonMediaType,
            srcVideoFile: File,
    ) {
        postFile.add(videoCompressFile)
        postFile.add(File(videoThumbPath))
        viewModel.postMaraInfo(raceCalenderId, feelContent, postFile, type)
        // 编辑页只需要在发布成功之后删除
        if (isCapture) {
            recycleList.add(srcVideoFile)
            recycleList.add(videoCompressFile)
            recycleList.add(File(videoThumbPath))
        }
    }

    private fun observerLiveData() {
        observeToastAndLoading(viewModel)
        // Only an explicit true triggers cleanup and closing; false or null leaves the screen open
        // so the user can retry.
        viewModel.getPostSucceeded().observe(this, Observer {
            if (it == true) {
                recycleVideoCache()
                finish()
            }
        })
    }

    private fun recycleVideoCache() {
        recycleList.forEach {
            it.delete()
        }
        recycleList.clear()
        dataList.clear()
    }

    override fun onBackPressed() {
        // The back press is passed on only when Jzvd.backPress() returns false.
        if (!Jzvd.backPress()) {
            if (!checkNeedTips()) {
                super.onBackPressed()
            }
        }
    }

    /**
     * Returns true when it showed the confirm dialog, which tells onBackPressed to hold the back
     * press. needTips is true whenever a real item is in the list; with only the "add" tile it
     * falls back to whether the trimmed text is empty. Confirming finishes the activity, and
     * cancelling just closes the dialog.
     */
    private fun checkNeedTips(): Boolean {
        val needTips = if (dataList.any { !isAddItem(it) }) {
            true
        } else {
            TextUtils.isEmpty(et_post_text.text.trim())
        }
        if (needTips) {
            val messageDialog = MessageDialog(this)
            messageDialog.setTitle(getString(R.string.unpublish))
            messageDialog.setMessage(getString(R.string.unpublish_tip))
            messageDialog.setPrimaryButton(true)
            messageDialog.setListener(object : ActionListener {
                override fun onCancel() {

                }

                override fun onEnter() {
                    finish()
                }
            })
            messageDialog.show()
        }
        return needTips
    }

    /**
     * Releases every Jzvd player so none keeps playing after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    /**
     * needResume records whether a video was playing when the screen was paused, so onResume knows
     * to call Jzvd.goOnPlayOnResume.
     */
    override fun onPause() {
        super.onPause()
        if (VideoPlayStatus.INSTANCE.isVideoPlaying()) {
            needResume = true
            Jzvd.goOnPlayOnPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (needResume) {
            // needResume is never reset, so every later onResume calls Jzvd.goOnPlayOnResume() again.
            Jzvd.goOnPlayOnResume()
        }
    }

    /**
     * Shows either the "add" tile, which opens the picker, or a picked image with a close button
     * and a tap that opens the preview.
     */
    inner class MaraPostViewHolder(itemView: View) : BaseViewHolder<ImagePreviewItem>(itemView) {
        private var imgWidth = 0
        private val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        private val iv_close: ImageView = itemView.findViewById(R.id.iv_close)

        init {
            setImgSize()
        }

        override fun bindView(data: ImagePreviewItem, position: Int) {
            if (isAddItem(data)) {
                iv_img.scaleType = ImageView.ScaleType.CENTER
                iv_img.setImageResource(R.mipmap.icon_add_img)
                iv_close.visibility = View.GONE
                iv_img.setOnClickListener {
                    pick()
                }
            } else {
                iv_img.scaleType = ImageView.ScaleType.CENTER_CROP
                iv_close.visibility = View.VISIBLE
                // The Glide request is sized to the tile so each bitmap is decoded at imgWidth by
                // imgWidth instead of full resolution.
                Glide.with(this@MaraPostEditActivity).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .load(File(data.imagePath)).apply(
                        RequestOptions()
                            .override(imgWidth, imgWidth)
                            .placeholder(R.color.transparent)
                            .centerCrop()
                    ).into(iv_img)
                // The listeners capture the bind-time position, which stays correct because
                // removals refresh every item after the removed index.
                iv_close.setOnClickListener {
                    removePosition(position)
                }
                itemView.setOnClickListener {
                    previewImages(position)
                }
            }
        }

        /**
         * Tile side is (screen width - dp25) / spanCount - dp5. Example: a 1080 px screen at 3x
         * density (dp25 = 75 px, dp5 = 15 px) with three spans gives 1005 / 3 - 15 = 320 px.
         */
        private fun setImgSize() {
            imgWidth = (DeviceUtils.getScreenWidth(this@MaraPostEditActivity) - resources.getDimensionPixelSize(R.dimen.dp25)) / staggeredGridLayoutManager.spanCount - resources.getDimensionPixelSize(R.dimen.dp5)
            iv_img.layoutParams = FrameLayout.LayoutParams(imgWidth, imgWidth)
        }

        /**
         * The pick limit is 10 minus the current tile count, counting the "add" tile, e.g. three
         * photos plus "add" gives 6; only images are offered.
         */
        fun pick() {
            ImagePickProxy.instance.pick(this@MaraPostEditActivity, object : PickListener {
                override fun onPick(pickList: MutableList<String>, isCapture: Boolean) {
                    if (pickList.isNotEmpty()) {
                        // Inserts just before the trailing "add" tile. Example: 3 photos plus "add"
                        // (size 4) puts new picks at index 3, after the third photo. An empty pick
                        // list skips this.
                        dataList.addAll(
                            dataList.size - 1,
                            pickList.map { ImagePreviewItem(it) }
                        )
                        // Trims or restores the "add" tile before the adapter is told to refresh
                        // every position.
                        checkNeedAddBtn()
                        recyclerView.adapter?.notifyItemInserted(0)
                        recyclerView.adapter?.notifyItemRangeChanged(0, dataList.size)
                    }
                }
            }, 10 - dataList.size, pickType = "image")
        }

        /**
         * At least one real item must remain. Example: nine photos and no tile, removing index 2
         * leaves eight, so checkNeedAddBtn appends "add" again.
         */
        fun removePosition(position: Int) {
            EZLog.d("removeAt :$position")
            val srcList = dataList.filter {
                !isAddItem(it)
            }
            if (srcList.size > 1) {
                dataList.removeAt(position)
                checkNeedAddBtn()
                recyclerView.adapter?.notifyItemRemoved(position)
                recyclerView.adapter?.notifyItemRangeChanged(position, dataList.size - position)
            } else {
                ToastUtils.show(getString(R.string.must_chose_one_pic))
            }
        }

        /**
         * The "add" tile is filtered out, so the position passed on matches the preview list only
         * because that tile is always last.
         */
        fun previewImages(position: Int) {
            val previewList = dataList.filter { !isAddItem(it) }
            ImagePreviewActivity.start(this@MaraPostEditActivity, ArrayList(previewList), position)
        }
    }

    /**
     * Binds the single video of a video post to a CustomJzvdStd player, with its size and
     * thumbnail taken from the file path and the title and back button hidden.
     */
    private inner class MaraPostVideoViewHolder(itemView: View) : BaseViewHolder<ImagePreviewItem>(itemView) {
        private val videoPlayer: CustomJzvdStd = itemView.findViewById(cn.zalvelio.www.ezonrunning.common.R.id.video_player)

        override fun bindView(item: ImagePreviewItem, position: Int) {
            val wh = h.e(item.imagePath)
            videoPlayer.setVideoSize(wh.first, wh.second)
            // Sets up the player with the file path, an empty title and 0 as the third argument.
            videoPlayer.setUp(
                item.imagePath, "", 0
            )
            videoPlayer.thumbImageView.setImageBitmap(h.c(item.imagePath))
            videoPlayer.titleTextView.visibility = View.GONE
            videoPlayer.backButton.visibility = View.GONE
        }
    }
}
