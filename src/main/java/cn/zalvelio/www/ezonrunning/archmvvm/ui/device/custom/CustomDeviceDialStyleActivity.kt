/*
 * Runs a three-step dial editor for a watch face: background, then time style, then up to four
 * corner widgets, each with a style row and a colour row that drive a live CustomDialView. The
 * caller's intent supplies the device resource directory, and may also supply a saved
 * CustomDialConfig that preselects every step. The *SelectIndex fields are the shared state:
 * RecyclerView click callbacks change them, then refresh the preview and call
 * notifyDataSetChanged. On sync, genDeviceUIProfile turns those indices into a DeviceUIProfile
 * protobuf plus image files, uploads them through OtaUploadHelper, and the activity finishes once
 * the view model reports the config saved.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.archmvvm.entity.CustomDialConfig
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialColorResData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialResData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DownloadableFile
import cn.zalvelio.www.ezonrunning.archmvvm.entity.FileColorValue
import cn.zalvelio.www.ezonrunning.archmvvm.entity.WidgetInfo
import cn.zalvelio.www.ezonrunning.archmvvm.utils.DialResourceParser
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel
import cn.zalvelio.www.ezonrunning.common.ImageCompressor
import cn.zalvelio.www.ezonrunning.common.OtaUploadHelper
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.CustomDialDialog
import cn.zalvelio.www.ezonrunning.dialog.config.CustomDialData
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.SpaceItemDecoration
import cn.zalvelio.www.ezonrunning.view.CustomDialView
import cn.zalvelio.www.http.entity.DeviceVersionInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.DeviceDialData
import com.google.gson.Gson
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils
import java.io.File
import java.lang.ref.WeakReference
import javax.inject.Inject
import org.jetbrains.anko.textColorResource

/**
 * Implements View.OnClickListener only for the three step tabs registered in initView.
 * CropCallback receives the cropped custom background from ImagePickerHelper.
 */
class CustomDeviceDialStyleActivity : BaseActivity(), View.OnClickListener,
    ImagePickerHelper.CropCallback {

    /**
     * Holds the intent extra keys, the widget position constants and the step constants. Loc_*
     * values are also indices into the alignList used when restoring a saved config. Type_* values
     * index the three tab arrays in clickTitleView.
     */
    companion object {
        private const val Extra_ConfigJson = "ConfigJson"
        private const val Extra_DeviceVersion = "DeviceVersion"
        private const val Extra_DialRealName = "DialRealName"

        // loc = 0 left, 1 top, 2 right, 3 bottom
        private const val Loc_Left = 0
        private const val Loc_Top = 1
        private const val Loc_Right = 2
        private const val Loc_Bottom = 3

        /**
         * Step order matters: clickTitleView uses these values as array indices, and onRightClick
         * advances from one value to the next.
         */
        private const val Type_Background = 0
        private const val Type_Time = 1
        private const val Type_Widget = 2

        /**
         * The only entry point. configJson is attached only when it is non-empty, and initView
         * treats the presence of that extra as "restore a saved dial". The DeviceVersionInfo extra
         * is required; without it the activity toasts and finishes.
         */
        fun show(
            context: Context,
            deviceVersionInfo: DeviceVersionInfo,
            dialRealName: String,
            configJson: String
        ) {
            val intent = Intent(context, CustomDeviceDialStyleActivity::class.java)
            if (!TextUtils.isEmpty(configJson)) {
                intent.putExtra(Extra_ConfigJson, configJson)
            }
            intent.putExtra(Extra_DialRealName, dialRealName)
            intent.putExtra(Extra_DeviceVersion, deviceVersionInfo)
            context.startActivity(intent)
        }
    }

    /**
     * A null data marks the leading "none" entry of the widget style row.
     */
    data class NullableResData(val data: DialResData? = null)

    /**
     * loc is one of the Loc_* constants. The activity keeps at most one entry per position through
     * getSelectRes, and this list is what preview and sync iterate.
     */
    data class LocResData(val loc: Int, val data: DialResData)

    /**
     * Created in initView and released in onDestroy. Activity results and permission results are
     * forwarded to it.
     */
    private var avatarEditProxy: ImagePickerHelper? = null
    private lateinit var deviceVersionInfo: DeviceVersionInfo
    private lateinit var dialData: DialData
    /**
     * The parsed saved config, or null for a new dial. genDeviceUIProfile carries its all_pre_data
     * forward, and reuses its bg_name when the custom background is still the remote image.
     */
    private var configOld: CustomDialConfig? = null

    /**
     * Holds one of the Type_* values and selects what the right title button does in onRightClick.
     */
    private var currentType = 0
    /**
     * 0 means pointer hands (rbPoint, pointData) and 1 means digital (rbTime, numData).
     * resumeSetFromConfig may set it before initTimeSettings reads it.
     */
    private var timeType = 0
    private lateinit var realName: String

    @Inject
    lateinit var viewModel: DeviceDialViewModel

    /**
     * Index 0 is always customBgData, the camera or user-image entry, followed by dialData.bgData.
     * Any index into dialData.bgData is therefore shifted by one here.
     */
    internal val bgPreviewList: MutableList<DialResData> = mutableListOf()
    private val bgColorList: MutableList<DialColorResData> = mutableListOf()
    /**
     * Starts at 1, the first packaged background, because 0 is the custom image slot.
     */
    internal var bgPreviewSelectIndex = 1
    private var bgColorSelectIndex = 0

    /**
     * The single custom-background entry. Its preImg is empty until the user crops an image, then
     * holds a local path; after a config restore it holds a remote URL starting with "http".
     */
    private var customBgData: DialResData = DialResData("Camera", "", 0)

    private val timePreviewList: MutableList<DialResData> = mutableListOf()
    private val timeColorList: MutableList<DialColorResData> = mutableListOf()
    private var timePreviewSelectIndex = 0
    private var timeColorSelectIndex = 0

    /**
     * Index 0 is the "none" entry, and index i > 0 wraps dialData.widgetData[i - 1].
     */
    private val widgetPreList: MutableList<NullableResData> = mutableListOf()
    /**
     * Widgets currently placed on the dial, keyed by Loc_*. The preview dialog and the upload are
     * built only from this list.
     */
    private val widgetLocSetList: MutableList<LocResData> = mutableListOf()
    private val widgetColorList: MutableList<DialColorResData> = mutableListOf()
    private var widgetPreviewSelectIndex = 0
    /**
     * -1 means no widget colour chosen yet. getSelectRes then places no widget, and
     * initWidgetSettings skips the initial colour refresh.
     */
    private var widgetColorSelectIndex = -1

    override fun activityResId(): Int = R.layout.activity_device_style_custom
    override fun topBarId(): Int = R.id.title_bar

    /**
     * Order matters here. Injection and observers come first, dialData is loaded next, and
     * resumeSetFromConfig must run before the three init*Settings calls because they read the
     * indices it restores. Any exception from parsing or setup shows an error toast and finishes
     * the activity.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (intent.hasExtra(Extra_DeviceVersion)) {
            deviceVersionInfo = intent.getParcelableExtra<Parcelable>(Extra_DeviceVersion)!! as DeviceVersionInfo
            // Stops early when the resource directory is absent, because every image path comes
            // from getImageLoc under that directory.
            if (!FileUtil.existPathFile(deviceVersionInfo.deviceVersionResDir)) {
                ToastUtils.showToast(getString(R.string.no_resource))
                finish()
                return
            }
            DaggerDeviceSetComponent
                .builder()
                .setModule(DeviceViewModelModule(this))
                .build()
                .injectCustomDeviceDialStyleActivity(this)
            // The false argument is passed through to the view model as-is.
            viewModel.setDeviceVersion(deviceVersionInfo, false)
            observeLiveData()
            avatarEditProxy = ImagePickerHelper(this)
            avatarEditProxy!!.setCropCallback(this)

            titleTopBar.rightTextView.textColorResource = this.getColorResIdFromAttr(R.attr.sport_color_run)
            // Shows the background step first and sets the right title text before any data is
            // loaded.
            clickTitleView(Type_Background)

            findViewById<CustomDialView>(R.id.customDialView).setDialType(3)

            findViewById<LinearLayout>(R.id.parentTitleBg).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.parentTitleTime).setOnClickListener(this)
            findViewById<LinearLayout>(R.id.parentTitleWidget).setOnClickListener(this)

            // Index errors in the init methods also land in this catch, for example an empty
            // widgetData list or a time style without colours.
            try {
                dialData =
                    DialResourceParser.loadDialData(deviceVersionInfo.deviceVersionResDir)

                resumeSetFromConfig()

                initBackgroundSettings()
                initTimeSettings()
                initWidgetSettings()

            } catch (e: Exception) {
                e.printStackTrace()
                EZLog.d("资源文件解析错误，请尝试刷新列表  exce : ${e.message}")
                ToastUtils.showToast(getString(R.string.no_resource_error))
                finish()
            }


        } else {
            ToastUtils.showToast(getString(R.string.no_resource))
            finish()
        }
    }

    /**
     * Fills the background style row and the colour row. Choosing a style refills bgColorList
     * through updateDialBg, and choosing a colour only swaps the dial background image.
     */
    private fun initBackgroundSettings() {

        // Rebuilds the list so the custom entry stays at index 0 ahead of the packaged styles.
        bgPreviewList.clear()
        bgPreviewList.add(customBgData)
        bgPreviewList.addAll(dialData.bgData)

        val recyclerViewStyle = findViewById<RecyclerView>(R.id.recyclerViewStyle)
        recyclerViewStyle.addItemDecoration(
            SpaceItemDecoration(
                recyclerViewStyle.resources.getDimensionPixelSize(
                    R.dimen.dp10
                )
            )
        )
        recyclerViewStyle.layoutManager =
            LinearLayoutManager(
                recyclerViewStyle.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerViewStyle.adapter = FactoryListAdapter(
            bgPreviewList,
            object : ItemAdapter<DialResData>(),
                OnItemClickListener, OnItemBindListener {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_item_pre_style
                }

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<DialResData> {
                    return PreImgViewHolder(itemView).also {
                        it.itemClickListener = this
                        it.itemBindListener = this
                    }
                }

                // Called from each holder's bindView to paint the selected frame and check icon.
                // Whole-list refreshes are therefore needed whenever the selected index moves.
                override fun onClickBind(itemView: View, position: Int) {
                    val ivSelected = itemView.findViewById<ImageView>(R.id.ivSelected)
                    val normalDrawal = if (position == bgPreviewSelectIndex) {
                        itemView.setBackgroundResource(R.drawable.bg_custom_device_style_selected)
                        R.mipmap.ic_right_checked
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_custom_device_style_normal)
                        R.mipmap.ic_right_normal_space
                    }
                    ivSelected.setImageResource(normalDrawal)
                }

                // updateDialBg with pick left at its default of true, so tapping the custom entry
                // opens the image picker. The colour row is refreshed as well because bgColorList
                // was just replaced.
                override fun onClickItem(position: Int) {
                    bgPreviewSelectIndex = position
                    updateDialBg()

                    findViewById<RecyclerView>(R.id.recyclerViewStyle).adapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.recyclerViewColor).adapter?.notifyDataSetChanged()
                }
            })

        // pick=false keeps the picker closed while the screen is being built, even when a restored
        // config selected the custom entry.
        updateDialBg(false)

        val recyclerViewColor = findViewById<RecyclerView>(R.id.recyclerViewColor)
        recyclerViewColor.addItemDecoration(
            SpaceItemDecoration(
                recyclerViewColor.resources.getDimensionPixelSize(
                    R.dimen.dp10
                )
            )
        )
        recyclerViewColor.layoutManager =
            LinearLayoutManager(
                recyclerViewColor.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerViewColor.adapter = FactoryListAdapter(
            bgColorList,
            object : ItemAdapter<DialColorResData>(),
                OnItemClickListener, OnItemBindListener {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_item_pre_color
                }

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<DialColorResData> {
                    return ColorImgViewHolder(itemView).also {
                        it.itemClickListener = this
                        it.itemBindListener = this
                    }
                }

                override fun onClickBind(itemView: View, position: Int) {
                    val normalDrawal = if (position == bgColorSelectIndex) {
                        R.drawable.bg_custom_device_style_selected
                    } else {
                        R.drawable.bg_custom_device_style_normal
                    }
                    itemView.setBackgroundResource(normalDrawal)
                }

                // Indexes bgColorList with the adapter position, which matches only while the list
                // has not been replaced since the last refresh.
                override fun onClickItem(position: Int) {
                    bgColorSelectIndex = position
                    findViewById<CustomDialView>(R.id.customDialView)
                        .setDialBackground(getImageLoc(bgColorList[position].colorPreImg))

                    findViewById<RecyclerView>(R.id.recyclerViewColor).adapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Fills the time step from timeType and the restored indices, then installs the listeners.
     * rgTimeType.check runs before its listener is attached, so the initial check does not reset
     * the restored indices to 0.
     */
    private fun initTimeSettings() {
        timePreviewList.clear()
        val srcList = if (timeType == 0) {
            findViewById<RadioGroup>(R.id.rgTimeType).check(R.id.rbPoint)
            dialData.pointData
        } else {
            findViewById<RadioGroup>(R.id.rgTimeType).check(R.id.rbTime)
            dialData.numData
        }
        timePreviewList.addAll(srcList)

        timeColorList.clear()
        // Copies the chosen style's colours into the list the colour adapter owns. The style must
        // have at least one colour, or the next line throws.
        timeColorList.addAll(ArrayList(timePreviewList[timePreviewSelectIndex].colorResList))
        findViewById<CustomDialView>(R.id.customDialView)
            .setTimePreview(getImageLoc(timeColorList[timeColorSelectIndex].colorPreImg))

        // Hides or shows the left and right widget positions to match the time mode that was just
        // checked.
        updateWidgetUseArea()

        // Switching between pointer and digital resets both time indices to 0. Because the
        // listener is attached after the initial check, it runs only for user changes.
        findViewById<RadioGroup>(R.id.rgTimeType).setOnCheckedChangeListener { _, checkedId ->
            timeType = if (checkedId == R.id.rbPoint) {
                0
            } else {
                1
            }

            timePreviewList.clear()
            timePreviewList.addAll(if (timeType == 0) dialData.pointData else dialData.numData)
            // Resets the widget position to top, which through the rgLoc listener reloads the top
            // widget's style index. If top is already checked, RadioGroup.check does not fire the
            // listener.
            findViewById<RadioGroup>(R.id.rgLoc).check(R.id.rbTop)
            updateWidgetUseArea()

            // Indices are reset only after the lists are refilled, so the indexing below uses the
            // new mode's first style and colour.
            timePreviewSelectIndex = 0
            timeColorSelectIndex = 0
            timeColorList.clear()
            timeColorList.addAll(ArrayList(timePreviewList[timePreviewSelectIndex].colorResList))
            findViewById<CustomDialView>(R.id.customDialView)
                .setTimePreview(getImageLoc(timeColorList[timeColorSelectIndex].colorPreImg))

            findViewById<RecyclerView>(R.id.recyclerViewTimeStyle).adapter?.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recyclerViewTimeColor).adapter?.notifyDataSetChanged()
        }

        val recyclerViewStyle = findViewById<RecyclerView>(R.id.recyclerViewTimeStyle)
        recyclerViewStyle.addItemDecoration(
            SpaceItemDecoration(
                recyclerViewStyle.resources.getDimensionPixelSize(
                    R.dimen.dp10
                )
            )
        )
        recyclerViewStyle.layoutManager =
            LinearLayoutManager(
                recyclerViewStyle.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerViewStyle.adapter = FactoryListAdapter(
            timePreviewList,
            object : ItemAdapter<DialResData>(),
                OnItemClickListener, OnItemBindListener {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_item_pre_style
                }

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<DialResData> {
                    return ColorPreImgViewHolder(itemView).also {
                        it.itemClickListener = this
                        it.itemBindListener = this
                    }
                }

                override fun onClickBind(itemView: View, position: Int) {
                    val ivSelected = itemView.findViewById<ImageView>(R.id.ivSelected)
                    val normalDrawal = if (position == timePreviewSelectIndex) {
                        itemView.setBackgroundResource(R.drawable.bg_custom_device_style_selected)
                        R.mipmap.ic_right_checked
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_custom_device_style_normal)
                        R.mipmap.ic_right_normal_space
                    }
                    ivSelected.setImageResource(normalDrawal)
                }

                override fun onClickItem(position: Int) {
                    // Reselecting the current style returns early so the chosen colour is kept.
                    if (timePreviewSelectIndex == position) {
                        return
                    }
                    timePreviewSelectIndex = position
                    timeColorSelectIndex = 0
                    timeColorList.clear()
                    timeColorList.addAll(ArrayList(timePreviewList[timePreviewSelectIndex].colorResList))
                    findViewById<CustomDialView>(R.id.customDialView)
                        .setTimePreview(getImageLoc(timeColorList[timeColorSelectIndex].colorPreImg))

                    findViewById<RecyclerView>(R.id.recyclerViewTimeStyle).adapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.recyclerViewTimeColor).adapter?.notifyDataSetChanged()
                }
            })
        val recyclerViewColor = findViewById<RecyclerView>(R.id.recyclerViewTimeColor)
        recyclerViewColor.addItemDecoration(
            SpaceItemDecoration(
                recyclerViewColor.resources.getDimensionPixelSize(
                    R.dimen.dp10
                )
            )
        )
        recyclerViewColor.layoutManager =
            LinearLayoutManager(
                recyclerViewColor.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerViewColor.adapter = FactoryListAdapter(
            timeColorList,
            object : ItemAdapter<DialColorResData>(),
                OnItemClickListener, OnItemBindListener {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_item_pre_color
                }

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<DialColorResData> {
                    return ColorImgViewHolder(itemView).also {
                        it.itemClickListener = this
                        it.itemBindListener = this
                    }
                }

                override fun onClickBind(itemView: View, position: Int) {
                    val normalDrawal = if (position == timeColorSelectIndex) {
                        R.drawable.bg_custom_device_style_selected
                    } else {
                        R.drawable.bg_custom_device_style_normal
                    }
                    itemView.setBackgroundResource(normalDrawal)
                }

                // Changes only the time image. timePreviewSelectIndex is left as it is.
                override fun onClickItem(position: Int) {
                    timeColorSelectIndex = position
                    findViewById<CustomDialView>(R.id.customDialView)
                        .setTimePreview(getImageLoc(timeColorList[position].colorPreImg))

                    findViewById<RecyclerView>(R.id.recyclerViewTimeColor).adapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Builds the widget step. One style row is shared by all positions, and the rgLoc radio choice
     * decides which position a style click applies to.
     */
    private fun initWidgetSettings() {

        // The "none" entry goes first, so widgetPreList indices are one ahead of
        // dialData.widgetData indices.
        widgetPreList.add(NullableResData())
        widgetPreList.addAll(dialData.widgetData.map { NullableResData(it) })

        // A position change only re-highlights the style placed there; the preview is untouched.
        // Ids other than the four radio buttons are ignored.
        findViewById<RadioGroup>(R.id.rgLoc).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbTop) {
                resumeWidgetLocIndex(Loc_Top)
            } else if (checkedId == R.id.rbBottom) {
                resumeWidgetLocIndex(Loc_Bottom)
            } else if (checkedId == R.id.rbLeft) {
                resumeWidgetLocIndex(Loc_Left)
            } else if (checkedId == R.id.rbRight) {
                resumeWidgetLocIndex(Loc_Right)
            }
        }

        val recyclerViewStyle = findViewById<RecyclerView>(R.id.recyclerViewWidgetStyle)
        recyclerViewStyle.addItemDecoration(
            SpaceItemDecoration(
                recyclerViewStyle.resources.getDimensionPixelSize(
                    R.dimen.dp10
                )
            )
        )
        recyclerViewStyle.layoutManager =
            LinearLayoutManager(
                recyclerViewStyle.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerViewStyle.adapter = FactoryListAdapter(
            widgetPreList,
            object : ItemAdapter<NullableResData>(),
                OnItemClickListener, OnItemBindListener {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_item_pre_style_widget
                }

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<NullableResData> {
                    return WidgetPreImgViewHolder(itemView).also {
                        it.itemClickListener = this
                        it.itemBindListener = this
                    }
                }

                // For position 0 (data == null) the label reads "none", otherwise the parser's
                // display name for the widget.
                override fun onClickBind(itemView: View, position: Int) {
                    val data = widgetPreList[position]
                    val ivSelected = itemView.findViewById<ImageView>(R.id.ivSelected)
                    val tvText = itemView.findViewById<TextView>(R.id.tvText)
                    tvText.text = if (data.data == null) {
                        getString(R.string.no)
                    } else {
                        DialResourceParser.getDisplayName(data.data.name)
                    }
                    val normalDrawal = if (position == widgetPreviewSelectIndex) {
                        itemView.setBackgroundResource(R.drawable.bg_custom_device_style_selected)
                        R.mipmap.ic_right_checked
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_custom_device_style_normal)
                        R.mipmap.ic_right_normal_space
                    }
                    ivSelected.setImageResource(normalDrawal)
                }

                // Selecting index 0 through updateDialView and getSelectRes removes the widget at
                // the current position and passes ("", 0) to the view.
                override fun onClickItem(position: Int) {
                    widgetPreviewSelectIndex = position
                    updateDialView()
                    findViewById<RecyclerView>(R.id.recyclerViewWidgetStyle).adapter?.notifyDataSetChanged()
                }
            })

        // The colour row is filled once, from dialData.widgetData at index
        // widgetPreviewSelectIndex (0 here, so the first widget). It is not refilled when another
        // widget is chosen, and widgetColorSelectIndex is applied to every widget's colorResList.
        widgetColorList.clear()
        widgetColorList.addAll(ArrayList(dialData.widgetData[widgetPreviewSelectIndex].colorResList))
        // Only a restored config sets a non-negative colour index at this point. In that case the
        // saved widgets are drawn in their positions.
        if (widgetColorSelectIndex >= 0) {
            updateWidgetColor()
        }

        val recyclerViewColor = findViewById<RecyclerView>(R.id.recyclerViewWidgetColor)
        recyclerViewColor.addItemDecoration(
            SpaceItemDecoration(
                recyclerViewColor.resources.getDimensionPixelSize(
                    R.dimen.dp10
                )
            )
        )
        recyclerViewColor.layoutManager =
            LinearLayoutManager(
                recyclerViewColor.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        recyclerViewColor.adapter = FactoryListAdapter(
            widgetColorList,
            object : ItemAdapter<DialColorResData>(),
                OnItemClickListener, OnItemBindListener {
                override fun layoutId(viewType: Int): Int {
                    return R.layout.layout_item_pre_color
                }

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<DialColorResData> {
                    return ColorImgViewHolder(itemView).also {
                        it.itemClickListener = this
                        it.itemBindListener = this
                    }
                }

                override fun onClickBind(itemView: View, position: Int) {
                    val normalDrawal = if (position == widgetColorSelectIndex) {
                        R.drawable.bg_custom_device_style_selected
                    } else {
                        R.drawable.bg_custom_device_style_normal
                    }
                    itemView.setBackgroundResource(normalDrawal)
                }

                override fun onClickItem(position: Int) {
                    widgetColorSelectIndex = position
                    updateWidgetColor()
                    findViewById<RecyclerView>(R.id.recyclerViewWidgetColor).adapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Shows the tab for type and hides the others. The three view arrays follow Type_* order, so
     * type 1 lights tvTitleTime, shows vTitleTime and makes parentViewTime the only visible panel.
     */
    private fun clickTitleView(type: Int) {
        currentType = type
        val tvTitleViewArr =
            arrayOf<TextView>(
                findViewById(R.id.tvTitleBg),
                findViewById(R.id.tvTitleTime),
                findViewById(R.id.tvTitleWidget)
            )
        val vTitleViewArr = arrayOf(
            findViewById<View>(R.id.vTitleBg),
            findViewById<View>(R.id.vTitleTime),
            findViewById<View>(R.id.vTitleWidget)
        )
        val parentViewArr = arrayOf(
            findViewById<ViewGroup>(R.id.parentViewBackGround),
            findViewById<ViewGroup>(R.id.parentViewTime),
            findViewById<ViewGroup>(R.id.parentViewWidget)
        )

        // Selected title text uses the title colour attribute; the others use the gray attribute.
        tvTitleViewArr.forEachIndexed { index, textView ->
            val color = if (index == type) {
                R.attr.ezon_title_text_color
            } else {
                R.attr.ezon_text_gray
            }
            textView.textColorResource = getColorResIdFromAttr(color)
        }
        vTitleViewArr.forEachIndexed { index, view ->
            view!!.visibility = if (index == type) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        // GONE rather than INVISIBLE, so only the active step's panel takes layout space. The
        // underline views stay INVISIBLE and keep their space.
        parentViewArr.forEachIndexed { index, viewGroup ->
            viewGroup!!.visibility = if (index == type) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        // The first two steps show "next" and the widget step shows "sync", which matches what
        // onRightClick does for each step.
        when (currentType) {
            Type_Background -> {
                titleTopBar.setRightText(getString(R.string.title_next))
            }
            Type_Time -> {
                titleTopBar.setRightText(getString(R.string.title_next))
            }
            Type_Widget -> {
                titleTopBar.setRightText(getString(R.string.sync))
            }
            else -> {
                return
            }
        }
        // Sets the same dial type that initView sets, every time the tab changes.
        findViewById<CustomDialView>(R.id.customDialView).setDialType(3)
    }

    /**
     * Maps a tapped tab container to its step. Taps on any other view return without changes.
     */
    override fun onClick(v: View) {
        val index = when (v) {
            findViewById<View>(R.id.parentTitleBg) -> {
                Type_Background
            }
            findViewById<View>(R.id.parentTitleTime) -> {
                Type_Time
            }
            findViewById<View>(R.id.parentTitleWidget) -> {
                Type_Widget
            }
            else -> {
                return
            }
        }
        clickTitleView(index)
    }

    /**
     * Dismisses any upload dialog and releases the picker before the base class tears down.
     */
    override fun onDestroy() {
        fileHelper?.dismissDialog()
        avatarEditProxy?.release()
        super.onDestroy()
    }

    override fun isTranslucentStatus(): Boolean = true

    override fun onCancel() {

    }

    /**
     * Forwards results to the picker so crop and pick results reach onFinished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        avatarEditProxy?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwards permission results so the picker can continue after the user answers a request.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        avatarEditProxy?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * A null bitmap leaves the custom entry unchanged but still refreshes the preview and the
     * list.
     */
    override fun onFinished(bitmap: Bitmap?) {
        launchGlobal {
            // 保存裁剪后的自定义背景图
            if (bitmap != null) {
                // Each crop gets a new timestamped file, so an earlier custom image is not
                // overwritten. The path starts with the cache directory, which the upload checks
                // through startsWith("/").
                val filePath = genCustomBitmapPath()
                BitmapUtils.saveImage(bitmap, filePath)
                bgPreviewList[0].preImg = filePath
            }
            // pick=false avoids reopening the picker right after a crop.
            updateDialBg(false)
            findViewById<RecyclerView>(R.id.recyclerViewStyle).adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Applies the selected background style to the preview and rebuilds bgColorList for it. pick
     * controls whether choosing the custom slot opens the picker.
     */
    private fun updateDialBg(pick: Boolean = true) {
        bgColorList.clear()
        // The custom slot has no colour variants, so bgColorList stays empty and the index is
        // reset to 0.
        if (bgPreviewSelectIndex == 0) {
            bgColorSelectIndex = 0
            val filePath = bgPreviewList[bgPreviewSelectIndex].preImg
            if (!TextUtils.isEmpty(filePath)) {
                findViewById<CustomDialView>(R.id.customDialView).setDialBackground(filePath)
            }
            // The picker opens even when an image already exists, so a user can replace it.
            if (pick) {
                pickCustomBackground()
            }
        } else {
            // Example: the previous colour index is 3 and the new style has 2 colours. The index
            // becomes 0 and colour 0 is shown.
            bgColorList.addAll(ArrayList(bgPreviewList[bgPreviewSelectIndex].colorResList))
            // The colour index is kept across style changes when it fits, otherwise it goes back
            // to 0, and no background is set when the style has no colours.
            if (bgColorSelectIndex >= bgColorList.size) {
                bgColorSelectIndex = 0
            }
            if (bgColorSelectIndex < bgColorList.size) {
                findViewById<CustomDialView>(R.id.customDialView)
                    .setDialBackground(getImageLoc(bgColorList[bgColorSelectIndex].colorPreImg))
            }
        }
    }

    /**
     * Builds and uploads the device dial. It collects each image to send, writes a protobuf
     * DeviceUIProfile whose SizeFile offsets count a running byte total, saves it as config.cfg,
     * and uploads every collected file. widgetShowType 0 means pointer hands, any other value
     * means digits.
     */
    private fun genDeviceUIProfile(widgetShowType: Int, allPreImgPath: String) {
        // The new config starts from the old all_pre_data, or an empty string, and the chosen
        // resource names are filled in below.
        val dialConfig = CustomDialConfig(configOld?.all_pre_data ?: "")
        val needSendFileList = mutableListOf<DownloadableFile>()
        // Decides which background file is sent and what bg_name is recorded in the config.
        val bgPath = if (bgPreviewSelectIndex == 0) {

            // A path starting with "/" is a locally cropped file. It is sent as is and recorded in
            // bg_name.
            if (bgPreviewList[0].preImg.startsWith("/")) {
                dialConfig.bg_name = bgPreviewList[0].preImg
                dialConfig.bg_name
            } else {
                // Otherwise the custom image is the restored remote URL. The old bg_name is kept,
                // and the file sent is the cache copy named after the URL's last path segment.
                dialConfig.bg_name = configOld?.bg_name ?: ""
                ConstantValue.DIR_BITMAP_CACHES + "/" + bgPreviewList[0].preImg.substringAfterLast(
                    "/"
                )
            }
        } else {
            // For a packaged background the config stores the colour's preview name, but the file
            // sent is its colorResImg under the resource directory.
            dialConfig.bg_name = bgColorList[bgColorSelectIndex].colorPreImg
            getImageLoc(bgColorList[bgColorSelectIndex].colorResImg)
        }
        putResFilePath(needSendFileList, bgPath)
        val deviceUIProfileBuilder = DeviceDialData.DeviceUIProfile
            .newBuilder()
            .setBgFileName(getSizeFileFromFilePath(bgPath, 0))

        // The running offset starts at the background's byte length. Each later SizeFile offset is
        // this total plus 52, for example 1000 bytes of background gives the first digit offset
        // 1052.
        var fullDataOffset = ImageCompressor.bitmapToBytes(bgPath).size
        // Pointer mode sends no hand images, only a pointer type and a colour. The same SizeFile
        // goes into the hour, minute and second lists.
        if (widgetShowType == 0) {
            dialConfig.point_name = timeColorList[timeColorSelectIndex].colorPreImg
            deviceUIProfileBuilder.type = DeviceDialData.DUT.Dial
            // 创建刻度表盘
            // [刻度指针颜色 + 刻度指针索引号]
            val pointIndex = NumberUtils.getInt(
                timePreviewList[timePreviewSelectIndex].name.replace(
                    "zz",
                    ""
                ), 1
            )
            var selfColor = timeColorList[timeColorSelectIndex].colorValue
            selfColor = selfColor.replace("0x", "")
            // Reorders the hex pairs. For "0x112233", the 0x is removed to give "112233", and the
            // result is "33" + "22" + "11" = "332211". This expects exactly six hex digits after
            // 0x.
            selfColor = selfColor.substring(4) + selfColor.substring(2, 4) + selfColor.substring(0, 2)

            // The pointer index comes from the style name with "zz" removed. If it parses to 3,
            // pointTypeValue is set to 2.
            deviceUIProfileBuilder.addHourFileName(
                DeviceDialData.SizeFile.newBuilder().setPointTypeValue(pointIndex - 1)
                    .setPointSecColor(selfColor).build()
            )
            deviceUIProfileBuilder.addMinFileName(
                DeviceDialData.SizeFile.newBuilder().setPointTypeValue(pointIndex - 1)
                    .setPointSecColor(selfColor).build()
            )
            deviceUIProfileBuilder.addSecFileName(
                DeviceDialData.SizeFile.newBuilder().setPointTypeValue(pointIndex - 1)
                    .setPointSecColor(selfColor).build()
            )

        } else {
            dialConfig.num_name = timeColorList[timeColorSelectIndex].colorPreImg
            deviceUIProfileBuilder.type = DeviceDialData.DUT.Digit
            val timeBitmapFilePath = getImageLoc(timeColorList[timeColorSelectIndex].colorResImg)
            // Digital mode needs the slicing entry in the dial config for this style. Without it
            // the method toasts and returns before anything is uploaded.
            val dialNumConfig = dialData.config.num.firstOrNull {
                it.name == timePreviewList[timePreviewSelectIndex].name
            }
            if (dialNumConfig == null) {
                EZLog.d("资源配置生成失败 config = null")
                ToastUtils.showToast(getString(R.string.rec_fail_retry))
                return
            }
            // Loads the full digit strip of the chosen colour, which is cut into pieces below.
            val bitmap = BitmapUtils.loadBitmapFile(timeBitmapFilePath)!!
            val numbersSizeFileArr = mutableListOf<DeviceDialData.SizeFile>()
            // Each offsetArr entry marks a horizontal slice. A piece is cut at x = offset, y = 0
            // and saved as num_<index>.png, and each piece is added to the upload list.
            dialNumConfig.offsetArr.forEachIndexed { index, value ->
                // 切出数字图片并保存
                val digitBitmap =
                    Bitmap.createBitmap(bitmap, value.offset, 0, value.width, value.height)
                val filePath = ConstantValue.DIR_BITMAP_DIAL_CACHES + "/num_${index}.png"
                BitmapUtils.saveImage(digitBitmap, filePath)
                putResFilePath(needSendFileList, filePath)
                // Entries 0 to 9 become the digit list. Any later entry is written as the
                // separator, and if there are several, the last one is kept.
                if (index < 10) {
                    val sizeFile =
                        DeviceDialData.SizeFile.newBuilder().setWidth(value.width)
                            .setHeight(value.height)
                            .setOffset(fullDataOffset + 52)
                            .build()
                    numbersSizeFileArr.add(sizeFile)
                } else {
                    deviceUIProfileBuilder.sepFileName =
                        DeviceDialData.SizeFile.newBuilder().setWidth(value.width)
                            .setHeight(value.height)
                            .setOffset(fullDataOffset + 52)
                            .build()
                }

                // Advances the running total by width × height per piece. Example: a 20×30 piece
                // after an offset of 1000 moves it to 1600, so the next piece gets 1652.
                fullDataOffset += value.width * value.height
                digitBitmap.recycle()
            }

            bitmap.recycle()
            deviceUIProfileBuilder.addAllHourFileName(numbersSizeFileArr)
            deviceUIProfileBuilder.addAllMinFileName(numbersSizeFileArr)
            deviceUIProfileBuilder.addAllSecFileName(numbersSizeFileArr)
        }

        // Adds one DeviceUIData per placed widget. The shared widgetColorSelectIndex selects the
        // colour in each widget's own colorResList, and the config records the preview name under
        // the position string.
        widgetLocSetList.forEach { locResData ->
            val colorRes = locResData.data.colorResList[widgetColorSelectIndex]
            val imagePath = getImageLoc(colorRes.colorPreImg)
            var selfColor = colorRes.colorValue
            selfColor = selfColor.replace("0x", "")
            val deviceUIDataBuilder = DeviceDialData.DeviceUIData.newBuilder()
            // Only the data type from the parsed file name is used; the first and third parts are
            // ignored. The !! throws if the name cannot be parsed.
            val (_, dudt, colorType) = DialResourceParser.parseDataTypeFileName(colorRes.colorPreImg)!!
            deviceUIDataBuilder.dataColor =
                selfColor.substring(4) + selfColor.substring(2, 4) + selfColor.substring(0, 2)
            deviceUIDataBuilder.dataType = dudt

            // Maps the Loc_* value to the protobuf position and to the same lowercase string that
            // resumeSetFromConfig reads back.
            when (locResData.loc) {
                Loc_Left -> {
                    deviceUIDataBuilder.locationType = DeviceDialData.DULT.Left
                    dialConfig.widget.add(
                        WidgetInfo(
                            mutableListOf(colorRes.colorPreImg),
                            "left"
                        )
                    )
                }
                Loc_Top -> {
                    deviceUIDataBuilder.locationType = DeviceDialData.DULT.Top
                    dialConfig.widget.add(
                        WidgetInfo(
                            mutableListOf(colorRes.colorPreImg),
                            "top"
                        )
                    )
                }
                Loc_Right -> {
                    deviceUIDataBuilder.locationType = DeviceDialData.DULT.Right
                    dialConfig.widget.add(
                        WidgetInfo(
                            mutableListOf(colorRes.colorPreImg),
                            "right"
                        )
                    )
                }
                Loc_Bottom -> {
                    deviceUIDataBuilder.locationType = DeviceDialData.DULT.Bottom
                    dialConfig.widget.add(
                        WidgetInfo(
                            mutableListOf(colorRes.colorPreImg),
                            "bottom"
                        )
                    )
                }
            }
            deviceUIProfileBuilder.addUiData(deviceUIDataBuilder)
        }

        // Adds the scaled preview image to the upload list and records its SizeFile using the
        // final running offset.
        savePreviewImage(deviceUIProfileBuilder, allPreImgPath, needSendFileList, fullDataOffset)

        // The config file always has the same name, so each sync overwrites the last one before it
        // is queued for upload.
        val configFilePath = ConstantValue.DIR_DIAL_CONFIG_CACHES + "/config.cfg"
        FileUtil.saveBytesDataToFile(
            configFilePath,
            WrapConfigAction(deviceUIProfileBuilder.build()).onBodyData()
        )
        putResFilePath(needSendFileList, configFilePath)

        // Files missing on disk are only logged; they remain in the upload list.
        var notExistFiles = needSendFileList.filter { !File(it.filePath).exists() }
        EZLog.d("notExistFiles  :$notExistFiles")
        // The helper holds the activity weakly and is kept in fileHelper so onDestroy can dismiss
        // its dialog.
        fileHelper = OtaUploadHelper(WeakReference(this), needSendFileList)
        fileHelper!!.callback = object : OtaUploadHelper.Callback {
            override fun onResult(success: Boolean) {
                if (!success) {
                    return
                }

                // The config is saved only after a successful upload. The hasSave observer then
                // finishes the activity.
                viewModel.updateCustomDialConfig(allPreImgPath, dialConfig, realName)
            }
        }
        fileHelper!!.start()
    }

    /**
     * Runs from the widget step's right button. It checks that a custom image exists when the
     * custom slot is chosen, then opens CustomDialDialog with the current images and placed
     * widgets.
     */
    private fun previewCustomDial() {
        // Refuses to preview the custom slot before an image has been picked.
        if (bgPreviewSelectIndex == 0 && TextUtils.isEmpty(bgPreviewList[0].preImg)) {
            ToastUtils.showToast(getString(R.string.pic_select_custom))
            return
        }
        val customDialDialog = CustomDialDialog(this)
        // Uses the same background choice as genDeviceUIProfile, but always from a preview image.
        val bgPreImg = if (bgPreviewSelectIndex == 0) {
            bgPreviewList[0].preImg
        } else {
            getImageLoc(bgColorList[bgColorSelectIndex].colorPreImg)
        }
        val timePreImg = getImageLoc(timeColorList[timeColorSelectIndex].colorPreImg)
        // Reads the time mode from the radio group. This local value hides the timeType field.
        val timeType = if (findViewById<RadioGroup>(R.id.rgTimeType).checkedRadioButtonId == R.id.rbPoint) {
            0
        } else {
            1
        }
        val customDialData = CustomDialData(bgPreImg, timePreImg, timeType)
        // Widget colours are turned into #RRGGBB strings for Color.parseColor, one FileColorValue
        // per placed position.
        widgetLocSetList.forEach { locResData ->
            val colorRes = locResData.data.colorResList[widgetColorSelectIndex]
            var colorValue = colorRes.colorValue
            colorValue = colorValue.replace("0x", "#")
            val fileColorValue = FileColorValue(getImageLoc(colorRes.colorPreImg), Color.parseColor(colorValue))
            when (locResData.loc) {
                Loc_Left -> {
                    customDialData.widgetLeftFilePath = fileColorValue
                }
                Loc_Top -> {
                    customDialData.widgetTopFilePath = fileColorValue
                }
                Loc_Right -> {
                    customDialData.widgetRightFilePath = fileColorValue
                }
                Loc_Bottom -> {
                    customDialData.widgetBottomFilePath = fileColorValue
                }
            }
        }
        // The dialog gets a fixed preview path per device type id, and the path it reports back is
        // the one uploaded.
        customDialDialog.setPreImgPath(genCustomPreImgBitmapPath())
        customDialDialog.setCustomDialData(customDialData)
        customDialDialog.setCustomDialCallback(object : CustomDialDialog.CustomDialCallback {
            override fun onSet() {

            }

            // Sync uses the dialog's widgetShowType to choose pointer or digital encoding, and the
            // dialog's preview image path.
            override fun onSync(preImgPath: String) {
                genDeviceUIProfile(customDialData.widgetShowType, customDialDialog.getPreImgPath())
            }
        })
        customDialDialog.show()
    }


    /**
     * Digital dials offer only top and bottom widgets. Switching to digits drops any left or right
     * widgets already placed and tells the view to use layout mode 1; pointer mode uses mode 0.
     */
    private fun updateWidgetUseArea() {
        val x: Int
        if (findViewById<RadioGroup>(R.id.rgTimeType).checkedRadioButtonId == R.id.rbPoint) {
            findViewById<RadioButton>(R.id.rbLeft).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rbRight).visibility = View.VISIBLE
            x = 0
        } else {
            // 数字表盘没有左右位置的组件
            widgetLocSetList.removeAll { it.loc == Loc_Left || it.loc == Loc_Right }
            // INVISIBLE keeps the spacing of the top and bottom buttons in the radio group.
            findViewById<RadioButton>(R.id.rbLeft).visibility = View.INVISIBLE
            findViewById<RadioButton>(R.id.rbRight).visibility = View.INVISIBLE
            x = 1
        }

        findViewById<CustomDialView>(R.id.customDialView).setLayoutMode(x)
    }

    /**
     * Searches widgets in order and returns the first one whose colour list contains a matching
     * preview name, or null if none match.
     */
    private fun findWidgetDataByWidgetColorPreImg(colorPreImg: String): DialResData? {
        var result: DialResData? = null
        dialData.widgetData.forEach { dialResData ->
            dialResData.colorResList.forEach colorForEach@{ tmpData ->
                if (tmpData.colorPreImg == colorPreImg) {
                    result = dialResData
                    return@colorForEach
                }
            }
            // Returns as soon as a widget has matched, so later widgets are not searched.
            if (result != null) return result
        }
        return result
    }

    /**
     * Requests a 720×720 result from the picker before showing its dialog.
     */
    private fun pickCustomBackground() {
        avatarEditProxy?.setPicSize(720, 720)
        avatarEditProxy?.showDialog(false)
    }

    /**
     * Applies the selected widget style to the checked position only. getSelectRes also updates
     * widgetLocSetList for that position.
     */
    private fun updateDialView() {
        // 更新view

        val checkId = findViewById<RadioGroup>(R.id.rgLoc).checkedRadioButtonId
        if (checkId == R.id.rbTop) {
            val topPair = getSelectRes(Loc_Top)
            findViewById<CustomDialView>(R.id.customDialView).setTopWidget(
                topPair.first,
                topPair.second
            )
        } else if (checkId == R.id.rbBottom) {
            val bottomPair = getSelectRes(Loc_Bottom)
            findViewById<CustomDialView>(R.id.customDialView).setBottomWidget(
                bottomPair.first,
                bottomPair.second
            )
        } else if (checkId == R.id.rbLeft) {
            val leftPair = getSelectRes(Loc_Left)
            findViewById<CustomDialView>(R.id.customDialView).setLeftWidget(
                leftPair.first,
                leftPair.second
            )
        } else if (checkId == R.id.rbRight) {
            val rightPair = getSelectRes(Loc_Right)
            findViewById<CustomDialView>(R.id.customDialView).setRightWidget(
                rightPair.first,
                rightPair.second
            )
        }
    }

    /**
     * Redraws the current position first, then every placed widget with the new shared colour
     * index, so all positions change colour together.
     */
    private fun updateWidgetColor() {
        updateDialView()
        // Each widget must have at least widgetColorSelectIndex + 1 colours, or this indexing
        // throws.
        widgetLocSetList.forEach { locResData ->
            val colorRes = locResData.data.colorResList[widgetColorSelectIndex]
            var colorValue = colorRes.colorValue
            colorValue = colorValue.replace("0x", "#")
            val imagePath = getImageLoc(colorRes.colorPreImg)
            val color = Color.parseColor(colorValue)
            when (locResData.loc) {
                Loc_Left -> {
                    findViewById<CustomDialView>(R.id.customDialView).setLeftWidget(
                        imagePath,
                        color
                    )
                }
                Loc_Top -> {
                    findViewById<CustomDialView>(R.id.customDialView).setTopWidget(
                        imagePath,
                        color
                    )
                }
                Loc_Right -> {
                    findViewById<CustomDialView>(R.id.customDialView).setRightWidget(
                        imagePath,
                        color
                    )
                }
                Loc_Bottom -> {
                    findViewById<CustomDialView>(R.id.customDialView).setBottomWidget(
                        imagePath,
                        color
                    )
                }
            }
        }
    }

    private var fileHelper: OtaUploadHelper? = null

    /**
     * Binds background style items. Selection is painted through the bind listener, and the click
     * listener reports the position captured at bind time.
     */
    inner class PreImgViewHolder(itemView: View) : BaseViewHolder<DialResData>(itemView) {

        var itemClickListener: OnItemClickListener? = null
        var itemBindListener: OnItemBindListener? = null
        private val ivPre = itemView.findViewById<ImageView>(R.id.ivPre)
        private val parentCamera = itemView.findViewById<LinearLayout>(R.id.parentCamera)
        /**
         * Calls the bind listener first, so selection styling is applied before the image loads.
         */
        override fun bindView(data: DialResData, position: Int) {
            itemBindListener?.onClickBind(itemView, position)
            // The custom entry shows the camera placeholder until it has an image. A URL is loaded
            // as a Uri and a local path as a File.
            if (data.name == "Camera") {
                if (TextUtils.isEmpty(data.preImg)) {
                    parentCamera.visibility = View.VISIBLE
                    ivPre.visibility = View.GONE
                } else {
                    parentCamera.visibility = View.GONE
                    ivPre.visibility = View.VISIBLE
                    Glide.with(ivPre)
                        .asBitmap()
                        .load(if (data.preImg.startsWith("http")) Uri.parse(data.preImg) else File(
                            data.preImg
                        ))
                        .apply(RequestOptions().priority(Priority.NORMAL).centerCrop().override(ivPre.measuredWidth, ivPre.measuredHeight))
                        .into(ivPre)
                }
            } else {
                parentCamera.visibility = View.GONE
                ivPre.visibility = View.VISIBLE
                Glide.with(ivPre)
                    .asBitmap()
                    .load(File(getImageLoc(data.preImg)))
                    .apply(RequestOptions().priority(Priority.NORMAL).centerCrop().override(ivPre.measuredWidth, ivPre.measuredHeight))
                    .into(ivPre)
            }
            // The lambda captures position, so the adapters call notifyDataSetChanged after each
            // change to keep positions current.
            itemView.setOnClickListener {
                itemClickListener?.onClickItem(position)
            }
        }
    }

    /**
     * Binds time style items. It differs from PreImgViewHolder only in having no camera case.
     */
    inner class ColorPreImgViewHolder(itemView: View) : BaseViewHolder<DialResData>(itemView) {
        var itemClickListener: OnItemClickListener? = null
        var itemBindListener: OnItemBindListener? = null

        private val ivPre = itemView.findViewById<ImageView>(R.id.ivPre)
        override fun bindView(data: DialResData, position: Int) {
            itemBindListener?.onClickBind(itemView, position)
            Glide.with(ivPre)
                .asBitmap()
                .load(File(getImageLoc(data.preImg)))
                .apply(RequestOptions().priority(Priority.NORMAL).centerCrop().override(ivPre.measuredWidth, ivPre.measuredHeight))
                .into(ivPre)
            itemView.setOnClickListener {
                itemClickListener?.onClickItem(position)
            }
        }
    }

    /**
     * The "none" entry hides the image and shows only the text set by the bind listener.
     */
    inner class WidgetPreImgViewHolder(itemView: View) :
        BaseViewHolder<NullableResData>(itemView) {
        var itemClickListener: OnItemClickListener? = null
        var itemBindListener: OnItemBindListener? = null

        private val ivPre = itemView.findViewById<ImageView>(R.id.ivPre)
        override fun bindView(data: NullableResData, position: Int) {
            itemBindListener?.onClickBind(itemView, position)
            // Visibility is set on every bind because holders are reused between entries that have
            // an image and the "none" entry.
            ivPre.visibility =
                if (data.data == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            data.data?.let { dataRes ->
                Glide.with(ivPre)
                    .asBitmap()
                    .load(File(getImageLoc(dataRes.preImg)))
                    .apply(RequestOptions().priority(Priority.NORMAL).centerCrop().override(ivPre.measuredWidth, ivPre.measuredHeight))
                    .into(ivPre)
            }

            itemView.setOnClickListener {
                itemClickListener?.onClickItem(position)
            }
        }
    }

    /**
     * Shows one colour swatch per item.
     */
    inner class ColorImgViewHolder(itemView: View) : BaseViewHolder<DialColorResData>(itemView) {

        var itemClickListener: OnItemClickListener? = null
        var itemBindListener: OnItemBindListener? = null
        private val ivColor = itemView.findViewById<CardView>(R.id.ivColor)
        override fun bindView(data: DialColorResData, position: Int) {
            itemBindListener?.onClickBind(itemView, position)
            // "0x112233" becomes "#112233", the form Color.parseColor accepts.
            ivColor.setCardBackgroundColor(Color.parseColor(data.colorValue.replace("0x", "#")))
            itemView.setOnClickListener {
                itemClickListener?.onClickItem(position)
            }
        }
    }

    /**
     * Implemented by the adapter objects, which then own the selection state changes.
     */
    interface OnItemClickListener {
        fun onClickItem(position: Int)
    }

    /**
     * Lets the adapter paint selection on each bind using the activity's current index.
     */
    interface OnItemBindListener {
        fun onClickBind(itemView: View, position: Int)
    }

    /**
     * Converts a saved config into selection indices by finding each stored preview name in
     * dialData. Names that are not found leave the defaults in place. It runs after dialData is
     * loaded and before the init methods.
     */
    private fun resumeSetFromConfig() {
        // A missing extra gives the string "null", because toString is called on a nullable value.
        realName = intent.getStringExtra(Extra_DialRealName).toString()
        // This extra is present only when show() received non-empty configJson.
        if (intent.hasExtra(Extra_ConfigJson)) {
            configOld = Gson().fromJson(
                intent.getStringExtra(Extra_ConfigJson),
                CustomDialConfig::class.java
            )
            configOld!!.let { configTmp ->
                if (configTmp.bg_name.startsWith("http")) {
                    bgPreviewSelectIndex = 0
                    customBgData.preImg = configTmp.bg_name
                } else {
                    // Otherwise both loops stop at the first style that has a matching colour.
                    // Style index i becomes i + 1 because of the custom slot at 0.
                    bgLoop@ for (indexData in 0 until dialData.bgData.size) {
                        val colorResData = dialData.bgData[indexData]
                        for (indexColor in 0 until colorResData.colorResList.size) {
                            val colorData = colorResData.colorResList[indexColor]
                            if (colorData.colorPreImg == configTmp.bg_name) {
                                bgPreviewSelectIndex = indexData + 1
                                bgColorSelectIndex = indexColor
                                break@bgLoop
                            }
                        }
                    }
                }

                // Positions are in Loc_* order, so indexOf("right") returns 2, which is Loc_Right.
                val alignList = listOf("left", "top", "right", "bottom")
                // A non-empty point_name means a pointer dial; otherwise it is treated as digital
                // and num_name is looked up.
                if (!TextUtils.isEmpty(configTmp.point_name)) {
                    timeType = 0
                    val pointData = dialData.pointData
                    pointLoop@ for (indexData in pointData.indices) {
                        for (indexColor in pointData[indexData].colorResList.indices) {
                            if (pointData[indexData].colorResList[indexColor].colorPreImg == configTmp.point_name) {
                                timePreviewSelectIndex = indexData
                                timeColorSelectIndex = indexColor
                                break@pointLoop
                            }
                        }
                    }
                } else {
                    timeType = 1
                    val numData = dialData.numData
                    numLoop@ for (indexData in numData.indices) {
                        for (indexColor in numData[indexData].colorResList.indices) {
                            if (numData[indexData].colorResList[indexColor].colorPreImg == configTmp.num_name) {
                                timePreviewSelectIndex = indexData
                                timeColorSelectIndex = indexColor
                                break@numLoop
                            }
                        }
                    }
                }

                // Each saved widget is found by its first resource name and added at its position.
                // An unknown position string gives loc -1.
                configTmp.widget.forEach { widgetInfo ->
                    val originData = findWidgetDataByWidgetColorPreImg(widgetInfo.res[0])
                    if (originData != null) {
                        widgetLocSetList.add(LocResData(alignList.indexOf(widgetInfo.loc), originData))
                    }
                }

                // The colour index is taken from the first saved widget, the first widget data
                // that contains its name, and the position of that name in that widget's list.
                if (configTmp.widget.isNotEmpty()) {
                    run breaker@ {
                        dialData.widgetData.forEach workFor@{ dialResData ->
                            dialResData.colorResList.forEach colorForEach@{ tmpData ->
                                if (tmpData.colorPreImg == configTmp.widget[0].res[0]) {
                                    widgetColorSelectIndex =
                                        dialResData.colorResList.indexOfFirst {
                                            it.colorPreImg == configTmp.widget[0].res[0]
                                        }
                                    return@breaker
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // loc = 0 left, 1 top, 2 right, 3 bottom
    private fun resumeWidgetLocIndex(loc: Int) {
        // The widget placed at loc, if any, decides which style item to highlight.
        val originData = widgetLocSetList.firstOrNull {
            it.loc == loc
        }

        // The result is 0 ("none") when nothing is placed at loc, the matching item's index when
        // found, and -1 when the placed widget's name is not in the row, so nothing is
        // highlighted.
        widgetPreviewSelectIndex = if (originData != null) {
            widgetPreList.firstOrNull {
                it.data != null && it.data.name == originData.data.name
            }
                ?.let { widgetPreList.indexOf(it) }
                ?: -1
        } else {
            0
        }
        // Only the style row is refreshed; the preview is left unchanged.
        findViewById<RecyclerView>(R.id.recyclerViewWidgetStyle).adapter?.notifyDataSetChanged()
    }

    /**
     * Plain concatenation with no separator added. Names are appended to deviceVersionResDir
     * exactly as given.
     */
    private fun getImageLoc(name: String): String {
        return deviceVersionInfo.deviceVersionResDir + name
    }

    /**
     * Works out the image and colour to show at loc and records the placement. Any widget at loc
     * is removed first, so a valid selection replaces it and an invalid one leaves loc empty.
     */
    private fun getSelectRes(loc: Int): Pair<String, Int> {
        // 如果选中 "无" 需要清除 locSetList 中对应位置的数据
        widgetLocSetList.removeAll { it.loc == loc }
        // Index 0 is "none" and a colour index of -1 means no colour, so either case returns ("",
        // 0).
        return if (widgetPreviewSelectIndex > 0 && widgetColorSelectIndex >= 0) {
            val widgetData = widgetPreList[widgetPreviewSelectIndex].data!!
            val widgetRes = widgetData.colorResList[widgetColorSelectIndex]
            var colorValue = widgetRes.colorValue
            colorValue = colorValue.replace("0x", "#")
            val imagePath = getImageLoc(widgetRes.colorPreImg)
            val color = Color.parseColor(colorValue)
            // The stored entry keeps the whole widget data, not the colour, so later colour
            // changes apply through widgetColorSelectIndex.
            widgetLocSetList.add(LocResData(loc, widgetData))
            Pair(imagePath, color)
        } else {
            Pair("", 0)
        }
    }

    /**
     * 生成自定义背景图路径
     */
    internal fun genCustomBitmapPath(): String {
        // The timestamp makes each crop a new file.
        return ConstantValue.DIR_BITMAP_CACHES + "/custom_" + System.currentTimeMillis() + ".png"
    }

    /**
     * 生成表盘预览图路径
     */
    private fun genCustomPreImgBitmapPath(): String {
        // One fixed name per device type id, so each preview overwrites the last one for that
        // device type.
        return ConstantValue.DIR_BITMAP_CACHES + "/custom_pre_" + deviceVersionInfo.deviceTypeId + ".png"
    }

    /**
     * 生成表盘缩略预览图路径
     */
    private fun genCustomPreImgScaleBitmapPath(): String {
        return ConstantValue.DIR_BITMAP_CACHES + "/custom_pre_scale_" + deviceVersionInfo.deviceTypeId + ".png"
    }

    /**
     * Reads the image's width and height from the file and adds 52 to the given offset. The
     * background is built with offset 0, so its SizeFile offset is 52.
     */
    private fun getSizeFileFromFilePath(filePath: String, fullDataOffset: Int): DeviceDialData.SizeFile.Builder {
        val size = BitmapUtils.getBitmapFileSize(filePath)
        val width = size.component1()
        val height = size.component2()
        return DeviceDialData.SizeFile.newBuilder().setWidth(width).setHeight(height)
            .setOffset(fullDataOffset + 52)
    }

    /**
     * Makes the preview thumbnail that is sent with the dial. It is scaled to 150 px wide, saved,
     * queued for upload and recorded in the profile.
     */
    private fun savePreviewImage(
        configBuilder: DeviceDialData.DeviceUIProfile.Builder,
        allPreImgPath: String,
        needSendFileList: MutableList<DownloadableFile>,
        fullDataOffset: Int
    ) {
        val originPreviewImgCompress =
            BitmapUtils.loadBitmapFile(allPreImgPath)!!
        // The scale factor keeps the aspect ratio. For example, a 600 px wide preview is scaled by
        // 0.25 to 150 px wide.
        val previewImgCompress = BitmapUtils.scaleBitmap(
            originPreviewImgCompress,
            150F / originPreviewImgCompress.width
        )!!
        val scaleFilePath = genCustomPreImgScaleBitmapPath()
        BitmapUtils.saveImage(previewImgCompress, scaleFilePath)
        originPreviewImgCompress.recycle()
        previewImgCompress.recycle()

        putResFilePath(needSendFileList, scaleFilePath)
        // The preview's offset is the running total after the background and any digit pieces.
        configBuilder.previewFileName = getSizeFileFromFilePath(scaleFilePath, fullDataOffset).build()
    }

    /**
     * Skips a path that is already queued, so each file is uploaded once per sync.
     */
    private fun putResFilePath(needSendFileList: MutableList<DownloadableFile>, filePath: String) {
        if (!needSendFileList.any { it.filePath == filePath }) {
            needSendFileList.add(DownloadableFile(filePath))
        }
    }

    /**
     * Links the view model to the screen: loading status controls the progress UI, and any hasSave
     * value closes the activity.
     */
    private fun observeLiveData() {
        observeLoading(viewModel)
        viewModel.loaddingLiveData.observe(this, object : Observer<LoadingStatus> {
            override fun onChanged(status: LoadingStatus) {
                if (status.isLoading) {
                    showLoading()
                } else {
                    hideLoading()
                }
            }
        })

        // The value itself is ignored; any emission finishes the activity.
        viewModel.hasSave.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                finish()
            }
        })
    }

    /**
     * The right title button moves background to time and time to widgets by clicking the next
     * tab, which goes through onClick. On the widget step it opens the preview dialog.
     */
    override fun onRightClick() {
        when (currentType) {
            Type_Background -> findViewById<LinearLayout>(R.id.parentTitleTime).performClick()
            Type_Time -> findViewById<LinearLayout>(R.id.parentTitleWidget).performClick()
            else -> previewCustomDial()
        }
    }
}
