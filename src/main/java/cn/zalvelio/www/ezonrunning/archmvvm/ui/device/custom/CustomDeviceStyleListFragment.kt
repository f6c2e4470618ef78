/*
 * Shows a device's dial styles in a two-column grid and lets the user either edit a custom dial in
 * CustomDeviceDialStyleActivity or sync a dial to the device. Dagger injection in initView must
 * happen before observeLiveData, which hands the "deviceVersion" argument to the view model; every
 * resource path here is built from that version. For custom dials that have a saved config, a sync
 * runs as a chain: checkNeedDownload downloads a remote background, downloadPreImage fetches and
 * scales the preview, and syncDialToDevice builds a DeviceUIProfile protobuf, writes it to
 * config.cfg and uploads all files with OtaUploadHelper. Other dials go straight to
 * syncDialToDevice. The grid's backing list, the lazily parsed DialData and the last upload helper
 * are kept as fragment state.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.CustomDialConfig
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DialData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DownloadableFile
import cn.zalvelio.www.ezonrunning.archmvvm.entity.SelectableDeviceDial
import cn.zalvelio.www.ezonrunning.archmvvm.utils.DialResourceParser
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.DeviceDialViewModel
import cn.zalvelio.www.ezonrunning.common.OtaUploadHelper
import cn.zalvelio.www.ezonrunning.common.ImageCompressor
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DaggerDeviceSetComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.DeviceViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.CustomDialDialog
import cn.zalvelio.www.ezonrunning.dialog.config.CustomDialData
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.GridSpaceDecoration
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.entity.DeviceVersionInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.DeviceDialData
import com.google.gson.Gson
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue.DIR_BITMAP_CACHES
import com.cyrorio.lib.base.utils.ConstantValue.DIR_BITMAP_DIAL_CACHES
import com.cyrorio.lib.base.utils.ConstantValue.DIR_DIAL_CACHES
import com.cyrorio.lib.base.utils.ConstantValue.DIR_DIAL_CONFIG_CACHES
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.android.synthetic.main.fragment_device_style.*
import java.io.File
import java.lang.ref.WeakReference
import javax.inject.Inject

class CustomDeviceStyleListFragment : BaseFragment() , TitleTopBar.OnTopBarClickCallback {

    /**
     * Injected by Dagger in initView, so no method may use it before that call.
     */
    @Inject
    lateinit var viewModel: DeviceDialViewModel

    /**
     * The same list instance is given to the adapter, so the dialList observer replaces its
     * contents in place and then notifies the adapter.
     */
    private val styleList = mutableListOf<SelectableDeviceDial>()

    override fun fragmentResId() = R.layout.fragment_device_style

    /**
     * Callers pass an empty configJson when starting a new custom dial from the empty tile, and
     * the saved resStr when editing one from the dialog's set button.
     */
    fun gotoCustomDeviceDialStyleActivity(realName:String, configJson:String = ""){
        CustomDeviceDialStyleActivity.show(requireContext(), viewModel.getDeviceVersion(), realName, configJson)
    }

    override fun initView(savedInstanceState: Bundle?) {
        arguments?.run {
            // If arguments exist but lack "deviceVersion", the screen closes before injection or
            // any observer is set up.
            if(!containsKey("deviceVersion")){
                showToast(getString(R.string.no_valid_ver))
                activity?.finish()
                return
            }
        }

        // Must come before observeLiveData, which reads the injected view model.
        DaggerDeviceSetComponent.builder()
            .setModule(DeviceViewModelModule(this))
            .build()
            .injectCustomDeviceStyleListFragment(this)
        observeLiveData()
        // The spinner is not cleared here; the loading observer stops it when loading ends.
        swipeLayout.setOnRefreshListener{
            viewModel.refreshDialList()
        }

        // A dp30 size and a dp15 size go to GridSpaceDecoration as spacing for the two-column
        // grid.
        val divider = recyclerView.resources.getDimensionPixelOffset(R.dimen.dp30)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.addItemDecoration(GridSpaceDecoration(divider, recyclerView.resources.getDimensionPixelOffset(R.dimen.dp15), 0))
        // One item type only; the adapter reads styleList directly.
        recyclerView.adapter = FactoryListAdapter(styleList, object : ItemAdapter<SelectableDeviceDial>() {
            override fun createViewHolder(itemView: View, itemType: Int): BaseViewHolder<SelectableDeviceDial> {
                return StyleViewHolder(itemView)
            }
            override fun layoutId(itemType: Int) = R.layout.item_device_style_custom

        })
    }

    /**
     * The resource directory and name are joined with no separator added. With the default empty
     * name it returns the directory itself, which parseCustomConfig passes as a base path.
     */
    private fun getImageLoc(name:String = ""): String {
        return viewModel.getDeviceVersion().deviceVersionResDir + name
    }

    /**
     * Width and height come from the image file. The offset is 52 plus the given running total, so
     * the background (default 0) gets 52, and a preview called with offset 12000 gets 12052.
     */
    private fun getSizeFileFromFilePath(filePath:String, offset:Int=0): DeviceDialData.SizeFile.Builder {
        val pairSize = BitmapUtils.getBitmapFileSize(filePath)

        val width = pairSize.first
        val height = pairSize.second
        val builder = DeviceDialData.SizeFile.newBuilder().setWidth(width).setHeight(height).setOffset(52+offset)
        return builder
    }

    /**
     * The four child views are looked up once per holder and reused on every bind.
     */
    inner class StyleViewHolder(itemView: View) : BaseViewHolder<SelectableDeviceDial>(itemView){
        private val ivStyle = itemView.findViewById<View>(R.id.iv_style) as ImageView
        private val ivSelect = itemView.findViewById<View>(R.id.iv_select) as ImageView
        private val tvDialName = itemView.findViewById<View>(R.id.tvDialName) as TextView
        private val parentCustom = itemView.findViewById<View>(R.id.parentCustom) as LinearLayout

        /**
         * The default click opens the dialog. A custom tile that has no saved config instead shows
         * the placeholder layout, and its click opens the editor directly.
         */
        override fun bindView(data: SelectableDeviceDial, position: Int) {

            itemView.setOnClickListener {
                showSetDialog(data);
            }

            // Must run before the custom check: it resets visibility, so a recycled holder that
            // last showed the placeholder goes back to the image.
            preDialImg(data.dialRes.preImgUrl)
            if(data.dialRes.custom && TextUtils.isEmpty(data.dialRes.resStr)){
                parentCustom.visibility = View.VISIBLE
                ivStyle.visibility = View.GONE
                // Replaces the dialog listener set above for this tile.
                itemView.setOnClickListener {
                    gotoCustomDeviceDialStyleActivity(data.dialRes.realName)
                }
            }
            tvDialName.text = data.name

            ivSelect.setImageResource(if (data.selected) R.mipmap.ic_right_checked else R.mipmap.ic_right_normal_space)
        }


        /**
         * Always hides the placeholder, shows the image view and loads the URL with Glide, centred
         * inside and sized to the view's measured width and height.
         */
        fun preDialImg(preImgUrl:String){
            parentCustom.visibility = View.GONE
            ivStyle.visibility = View.VISIBLE
            Glide.with(ivStyle)
                .load(Uri.parse(preImgUrl))
                .apply(RequestOptions().centerInside()
                    .priority(Priority.NORMAL)
                    .override(ivStyle.measuredWidth, ivStyle.measuredHeight)
                )
                .into(ivStyle)
        }
    }

    private fun observeLiveData() {
        // Hooks loading shown by the base fragment.
        observeLoading(viewModel)

        // 绑定刷新列表的 liveData
        LiveDataEventBus.instance.getTypedChannel<Boolean>("RefreshDialStyleListEventChannel",Boolean::class.java).
        observe(this, Observer {
        // Any Boolean posted on this event-bus channel reloads the list; the value itself is
        // ignored.
        viewModel.refreshDialList()
        })

        // Only here is the swipe spinner turned off, so each refresh must end with a non-loading
        // state.
        viewModel.loaddingLiveData.observe(this, Observer {
            if(it.isLoading){
                showLoading()
            }else{
                hideLoadingForce()
                swipeLayout.isRefreshing = false
            }
        })

        // A null list keeps the current grid unchanged.
        viewModel.dialList.observe(this, Observer {list ->
            if(list != null){
                styleList.clear()
                styleList.addAll(list)
                recyclerView.adapter?.notifyDataSetChanged()
            }
        })



        viewModel.hasSave.observe(this, Observer {

        })

        // Read after the observers are registered. Setting it on the view model is what later
        // calls to getDeviceVersion depend on.
        val deviceVersion = arguments!!.getParcelable<Parcelable>("deviceVersion") as DeviceVersionInfo
        viewModel.setDeviceVersion(deviceVersion)
    }

    /**
     * Holds the last upload helper so onDestroyView can dismiss its dialog.
     */
    private var fileHelper:OtaUploadHelper? = null
    /**
     * Parsed from the resource directory on the first custom sync and reused after that.
     */
    private var dialData: DialData? = null

    /**
     * Unknown strings fall back to Top. For example "center" gives Top, so in parseCustomConfig
     * such a widget fills the top slot.
     */
    private fun getDULTFromConfig(loc:String) : DeviceDialData.DULT{
        return when(loc){
            "top" -> DeviceDialData.DULT.Top
            "left" -> DeviceDialData.DULT.Left
            "bottom" -> DeviceDialData.DULT.Bottom
            "right" -> DeviceDialData.DULT.Right
            else -> DeviceDialData.DULT.Top
        }
    }


    /**
     * Builds the file list and the profile side by side. Each image queued adds to a running
     * offset, and the preview's size entry is placed after everything queued before it. The config
     * file is written last and uploaded with the rest.
     */
    private fun syncDialToDevice(dataInlined: SelectableDeviceDial, previewImgPath: String = "") {
        val fileList = arrayListOf<DownloadableFile>()
        val builder = DeviceDialData.DeviceUIProfile.newBuilder()
        // Overwritten on every sync and appended as the last upload file.
        val path = DIR_DIAL_CONFIG_CACHES+"/config.cfg"

        // Custom dials are put together from background, hands or digits, and widgets; other dials
        // upload one ready-made file.
        if(dataInlined.dialRes.custom) {
            if(TextUtils.isEmpty(dataInlined.dialRes.resStr)){
                showToast(getString(R.string.undefine_dial_config))
                return
            }


            // A null result is not cached, so the next sync tries to parse again.
            if (dialData == null) {
                dialData = DialResourceParser.loadDialData(viewModel.getDeviceVersion().deviceVersionResDir)
            }
            if (dialData == null) {
                showToast(getString(R.string.no_resource_error))
                return
            }

            // Running size of image data queued so far. Size entries use 52 plus this value.
            var offset = 0
            val customDialConfig =
                Gson().fromJson(dataInlined.dialRes.resStr, CustomDialConfig::class.java)

            //  背景
            if(!customDialConfig.bg_name.startsWith("http")){
                // Searches the built-in backgrounds for the colour entry whose preview name equals
                // bg_name. return@bg leaves both loops at the first match; with no match, no
                // background is queued.
                run bg@{
                    dialData!!.bgData.forEach { resData ->
                        resData.colorResList.forEach { colorRes ->
                            if (colorRes.colorPreImg == customDialConfig.bg_name) {
                                fileList.add(DownloadableFile(getImageLoc(colorRes.colorResImg)))
                                builder.setBgFileName(
                                    getSizeFileFromFilePath(getImageLoc(colorRes.colorResImg))
                                )
                                // Grows by the byte length ImageCompressor gives for that image.
                                offset += ImageCompressor.bitmapToBytes(getImageLoc(colorRes.colorResImg)).size
                                return@bg
                            }
                        }
                    }
                }
            }else{
                // The cache name is the URL's last path segment, the same path checkNeedDownload
                // downloads into; a URL ending in /b/bg1.png maps to DIR_BITMAP_CACHES/bg1.png.
                // The URL also goes to DownloadableFile.
                val bgPath = DIR_BITMAP_CACHES + "/${customDialConfig.bg_name.substringAfterLast("/")}"
                fileList.add(DownloadableFile(bgPath, customDialConfig.bg_name))
                builder.setBgFileName(
                    getSizeFileFromFilePath(bgPath)
                )
                offset += ImageCompressor.bitmapToBytes(bgPath).size
            }

            // 点(数字或者表盘)
            val isPoint = !TextUtils.isEmpty(customDialConfig.point_name)
            // Hands are described only by type and colour, so no image file is queued and the
            // offset does not change.
            if(isPoint){
                builder.type = DeviceDialData.DUT.Dial
                run point@{
                    dialData!!.pointData.forEach { dialRes ->
                        dialRes.colorResList.forEach { colorRes ->
                            if (colorRes.colorPreImg == customDialConfig.point_name) {
                                // "zz" is stripped from the resource name, with 1 as the default
                                // given to getInt. For example "zz3" gives 3, which is sent as 2.
                                val pointType = NumberUtils.getInt(dialRes.name.replace("zz", ""), 1)
                                // Example: "0xFF8800" becomes "FF8800", then "0088FF".
                                val hex = colorRes.colorValue.replace("0x", "")
                                // RRGGBB reordered to BBGGRR
                                val code =
                                    hex.substring(4) + hex.substring(2, 4) + hex.substring(0, 2)
                                // Hour, minute and second hands all get the same type and colour.
                                builder.addHourFileName(
                                    DeviceDialData.SizeFile.newBuilder()
                                        .setPointTypeValue(pointType - 1).setPointSecColor(code).build()
                                )
                                builder.addMinFileName(
                                    DeviceDialData.SizeFile.newBuilder().setPointTypeValue(pointType - 1)
                                        .setPointSecColor(code).build()
                                )
                                builder.addSecFileName(
                                    DeviceDialData.SizeFile.newBuilder().setPointTypeValue(pointType - 1)
                                        .setPointSecColor(code).build()
                                )
                                return@point
                            }
                        }
                    }
                }
            }else{
                // Digits are cut from one sprite image into separate files, and each gets its own
                // offset.
                builder.type = DeviceDialData.DUT.Digit
                run num@{
                    dialData!!.numData.forEach {
                        it.colorResList.forEach { colorRes ->
                            if(colorRes.colorPreImg == customDialConfig.num_name){
                                // The second part of the parsed file name picks the matching
                                // config.num entry; first throws if no entry matches.
                                val parseWidgetFileName =
                                    DialResourceParser.parseWidgetFileName(
                                        customDialConfig.num_name
                                    )!!
                                val dringItem = dialData!!.config.num.first { parseWidgetFileName.second == it.name }
                                val bitmap = BitmapUtils.loadBitmapFile(getImageLoc( colorRes.colorResImg))!!
                                val sizeFile =
                                    arrayListOf<DeviceDialData.SizeFile>()
                                // Each entry cuts a region at x = value.offset, y = 0, saves it as
                                // num_<index>.png and queues it. Indices 0 to 9 become digit
                                // entries. Any index from 10 up sets the separator, so the last
                                // such entry wins.
                                dringItem.offsetArr.forEachIndexed { index, value ->
                                    val bitmapCorper =
                                        Bitmap.createBitmap(bitmap, value.offset, 0, value.width, value.height)
                                    val deltaPath =
                                        DIR_BITMAP_DIAL_CACHES + "/num_${index}.png";
                                    BitmapUtils.saveImage(
                                        bitmapCorper,
                                        deltaPath
                                    )
                                    fileList.add(DownloadableFile(deltaPath))
                                    if (index < 10) {
                                        sizeFile.add(
                                            DeviceDialData.SizeFile.newBuilder()
                                                .setWidth(value.width).setHeight(value.height)
                                                .setOffset(52 + offset).build()
                                        )
                                    } else {
                                        builder.setSepFileName(
                                            DeviceDialData.SizeFile.newBuilder()
                                                .setWidth(value.width).setHeight(value.height)
                                                .setOffset(52 + offset).build()
                                        )
                                    }
                                    // Grows by pixel count, not bytes. A 20 by 30 crop adds 600,
                                    // so the next entry's offset is 52 + 600 more than this one's.
                                    offset += value.width * value.height
                                    bitmapCorper.recycle()
                                }
                                bitmap.recycle()

                                // The same ten digit entries serve hours, minutes and seconds.
                                builder.addAllHourFileName(sizeFile)
                                builder.addAllMinFileName(sizeFile)
                                builder.addAllSecFileName(sizeFile)
                                return@num
                            }
                        }

                    }
                }
            }

            //  四个内在
            val ds = customDialConfig.widget

            // Each widget uses only its first res entry. If parseDataTypeFileName returns null,
            // that widget is skipped. The colour loses "0x" or "#" and is reordered like the hand
            // colour, so "#123456" becomes "563412".
            if (ds.isNotEmpty()) {
                customDialConfig.widget.forEach {
                    val uiDataBuilder = DeviceDialData.DeviceUIData.newBuilder()
                    DialResourceParser.parseDataTypeFileName(it.res[0])
                        ?.run {
                            val (_, dudt, filecolor) = this
                            val hex = filecolor.replace("0x", "").replace("#", "")
                            uiDataBuilder.setLocationType(getDULTFromConfig(it.loc)).setDataType(dudt)
                                .setDataColor(hex.substring(4) + hex.substring(2, 4) + hex.substring(0, 2))
                            builder.addUiData(uiDataBuilder)
                        }
                }
            }


            // 设置预览图
            if (!TextUtils.isEmpty(previewImgPath)) {
                // Queued after all background and digit images, so its offset counts all of them.
                fileList.add(DownloadableFile(previewImgPath))
                builder.setPreviewFileName(
                    getSizeFileFromFilePath(previewImgPath, offset)
                )
            }

        }else{
            // resStr is the dial's remote path. It is cached by its last segment, and the URL goes
            // with the file so it can be fetched.
            val dialPath = DIR_DIAL_CACHES + "/${dataInlined.dialRes.resStr.substringAfterLast("/")}"

            fileList.add(DownloadableFile(dialPath, dataInlined.dialRes.resStr))
            // Type value 2 with an empty background size entry; the offset is not used here.
            builder.setTypeValue(2).setBgFileName(
                DeviceDialData.SizeFile.newBuilder()
            )
        }
        val buff = builder.build()

        // The built profile goes through WrapConfigAction, and the resulting bytes are what
        // config.cfg holds.
        FileUtil.saveBytesDataToFile(path, WrapConfigAction(buff).onBodyData())
        fileList.add(DownloadableFile(path))
        // 添加时判断文件是否存在
        val notExistFiles = fileList.filter {
            !File(it.filePath).exists()
        }

        EZLog.d("notExistFiles  :$notExistFiles")
        // The helper gets a weak reference to the activity. Only on success is the dial's realName
        // saved as set through the view model; on failure nothing happens here.
        val helper = OtaUploadHelper(WeakReference(requireActivity()), fileList)
        helper.run {
            callback = object : OtaUploadHelper.Callback{
                override fun onResult(success: Boolean) {
                    if(success){
                        viewModel.saveDialRealName(dataInlined.dialRes.realName, true)
                    }
                }

            }
            start()
        }
        fileHelper = helper
    }

    /**
     * Custom dials always label the set button. Their sync label is blanked when no config exists,
     * or else filled in by parseCustomConfig together with the preview data. Built-in dials show
     * only their preview URL, a blank set label and a sync label.
     */
    private fun showSetDialog(data: SelectableDeviceDial){
        val dialog = CustomDialDialog(context)

        if(data.dialRes.custom){
            dialog.setSetButtonText(getString(R.string.set))
            if(TextUtils.isEmpty(data.dialRes.resStr)){
                dialog.setSyncButtonText("")
            }else{
                parseCustomConfig(data, dialog)
            }
        }else{
            dialog.setCustomDialData(CustomDialData(data.dialRes.preImgUrl, ""))
            dialog.setSetButtonText("")
            dialog.setSyncButtonText(getString(R.string.sync))
        }
        dialog.setCustomDialCallback(object : CustomDialDialog.CustomDialCallback{
            override fun onSet() {
                // Passing resStr makes the editor start from the saved config.
                gotoCustomDeviceDialStyleActivity(data.dialRes.realName, data.dialRes.resStr)
            }

            override fun onSync(preImgPath:String) {
                 // The dialog's preImgPath is not used. Custom dials go through the download
                 // chain, and others sync at once.
                 if(data.dialRes.custom) checkNeedDownload(data) else syncDialToDevice(data)
            }
        })
        dialog.show()
    }



    /**
     * Does nothing unless the dial is custom and has a saved config. A failed download shows a
     * toast and ends the chain.
     */
    private fun checkNeedDownload(data: SelectableDeviceDial) {

        if(data.dialRes.custom && !TextUtils.isEmpty(data.dialRes.resStr)){
            val customConfig = Gson().fromJson(
                data.dialRes.resStr,
                CustomDialConfig::class.java
            )
            if(customConfig.bg_name.startsWith("http")){
                val path = DIR_BITMAP_CACHES + "/${customConfig.bg_name.substringAfterLast("/")}"
                EzonHttpApi.downloadAndSaveFile(
                    LibApplication.getApplication(),
                    customConfig.bg_name,
                    path,
                    object : ResultCallback<String> {
                        override fun onResult(code: Int, filePath: String, msg: String) {
                            // Code 0 counts as success; any other code stops the sync.
                            if (code == 0) {
                                downloadPreImage(customConfig, data)
                            } else {
                                showToast(getString(R.string.file_download_fail))
                            }
                        }

                    }
                )
            }else{
                downloadPreImage(customConfig, data)
            }
        }
    }

    /**
     * Downloads the full preview to a "device_" file, scales it and saves a "custom_pre_device_"
     * copy, and that copy is what gets synced. Both names come from the URL's last segment.
     */
    private fun downloadPreImage(
        customConfig: CustomDialConfig,
        data: SelectableDeviceDial
    ) {
        val previewImgPath =
            DIR_BITMAP_CACHES + "/device_${customConfig.all_pre_data.substringAfterLast("/")}"
        val previewFilePath =
            DIR_BITMAP_CACHES + "/custom_pre_device_${customConfig.all_pre_data.substringAfterLast("/")}"
        EzonHttpApi.downloadAndSaveFile(
            LibApplication.getApplication(),
            customConfig.all_pre_data,
            previewImgPath,
            object : ResultCallback<String> {
                override fun onResult(code: Int, filePath: String, msg: String) {
                    if (code == 0) {
                        var bitmap = BitmapUtils.loadBitmapFile(previewImgPath)!!
                        // Scales to 150 px wide; a 300 px image gets factor 0.5.
                        val scaleFactor = 150F / bitmap.width

                        val bitmapNew = BitmapUtils.scaleBitmap(bitmap, scaleFactor)!!
                        BitmapUtils.saveImage(bitmapNew, previewFilePath)
                        // Both bitmaps are recycled only after the scaled one has been saved.
                        bitmap.recycle()
                        bitmapNew.recycle()

                        syncDialToDevice(data, previewFilePath)
                    } else {
                        showToast(getString(R.string.file_download_fail))
                    }
                }

            }
        )
    }


    /**
     * Fills the dialog's preview from the saved config. A point name is used in place of the
     * number name when set. numFlag is 1 whenever num_name is non-empty, whatever point_name
     * holds. A URL background is passed as is; a local one is resolved under the resource
     * directory.
     */
    private fun parseCustomConfig(
        data: SelectableDeviceDial,
        dialog: CustomDialDialog
    ) {
        val customDialConfig =
            Gson().fromJson(data.dialRes.resStr, CustomDialConfig::class.java)
        val num = if (TextUtils.isEmpty(customDialConfig.point_name)) customDialConfig.num_name else customDialConfig.point_name
        val numFlag = if (!TextUtils.isEmpty(customDialConfig.num_name)) 1 else 0
        val bgFilePath = if(customDialConfig.bg_name.startsWith("http")) customDialConfig.bg_name else getImageLoc(customDialConfig.bg_name)
        val customDialData =
            CustomDialData(bgFilePath, getImageLoc(num), numFlag)
        // Widgets go to a slot by location. A later widget with the same resolved location
        // overwrites the earlier one's path.
        customDialConfig.widget.forEach {
            val value = DialResourceParser.parseFileColorValue(
                it.res[0],
                getImageLoc()
            )
            when (getDULTFromConfig(it.loc)) {
                DeviceDialData.DULT.Top -> customDialData.widgetTopFilePath = value
                DeviceDialData.DULT.Bottom -> customDialData.widgetBottomFilePath = value
                DeviceDialData.DULT.Left -> customDialData.widgetLeftFilePath = value
                DeviceDialData.DULT.Right -> customDialData.widgetRightFilePath = value
                else -> {}
            }
        }
        dialog.setCustomDialData(customDialData)
        dialog.setSyncButtonText(getString(R.string.sync))
    }


    /**
     * Sets the title, back icon and theme colours, and sends top-bar clicks to this fragment.
     */
    override fun buildTitleTopBar(bar: TitleTopBar?) {
        super.buildTitleTopBar(bar)
        bar?.run {
            this.setTitle(getString(R.string.dial_set))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setOnTopBarClickCallback(this@CustomDeviceStyleListFragment)
        }

    }

    override fun onDestroyView() {
        // Closes any open upload dialog before the view goes away.
        fileHelper?.dismissDialog()
        super.onDestroyView()
    }

    /**
     * Back in the title bar closes the whole activity; the right and title clicks do nothing.
     */
    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {

    }

    override fun onTitileClick() {

    }


}
