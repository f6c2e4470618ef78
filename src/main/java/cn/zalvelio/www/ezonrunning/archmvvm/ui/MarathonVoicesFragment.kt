/*
 * Shows marathon voice packs in a list, lets the user pick one and stores the choice in shared
 * preferences. initView attaches the inner adapter and then calls loadData, which fills voicesList
 * with any cached half and full packs followed by the names returned by the server. The saved path
 * decides which entry starts selected. Tapping a row downloads a missing server pack, copies
 * assets for a missing local pack, or selects it through markSelect. The right title button saves
 * the selected pack only if its file still exists, posts a refresh event and finishes the
 * activity.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.manager.common.FileCopyManager
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback

import com.zalvelio.protocbuf.entity.Common
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import java.io.File

class MarathonVoicesFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    /**
     * Backs the adapter and every selection method; positions given to downloadFile and markSelect
     * index straight into this list.
     */
    private val voicesList = mutableListOf<VoiceHolder>()

    /**
     * Downloads the pack into the cache directory under its own path, first rejecting names that
     * resolve outside it; on success it selects that row, otherwise it shows a failure toast.
     */
    fun downloadFile(position: Int) {
        val voiceHolder = voicesList[position]
        if (!isInCacheDir(voiceHolder.path)) {
            showToast(getString(R.string.file_download_fail))
            return
        }
        showLoading(getString(R.string.download_file))
        EzonHttpApi.downloadFileByPath(context!!, voiceHolder.path, ConstantValue.DIR_TXT_CACHES + File.separator + voiceHolder.path, object :ResultCallback<String> {
            override fun onResult(code: Int, msg: String?, result: String?) {
                hideLoading()
                // The callback can arrive after the view is gone; returning here keeps requireView
                // in markSelect from throwing.
                if (view == null) return
                // A code of 0 is not enough on its own: the file must also be on disk before the
                // row is selected.
                if(code == 0 && existCacheVoice(voiceHolder.path)) {
                    showToast(getString(R.string.download_file_suc))
                    markSelect(position)
                } else {
                    showToast(getString(R.string.file_download_fail))
                }
            }
        })
    }

    /**
     * True only when the name resolves inside the cache directory and that file exists there.
     */
    fun existCacheVoice(fileName: String): Boolean {
        if (!isInCacheDir(fileName)) {
            return false
        }
        val file = File(ConstantValue.DIR_TXT_CACHES + File.separator + fileName)
        return file.exists()
    }

    /**
     * Resolves the cache directory and the joined target to canonical paths, which follows dot
     * segments and links. The target is accepted only if it starts with the directory plus a
     * separator and is longer than that prefix. For example, a name such as ../other.txt resolves
     * to the parent directory and fails the prefix test, and a name resolving to the directory
     * itself fails the length test. Any exception yields false.
     */
    private fun isInCacheDir(fileName: String): Boolean {
        return try {
            val basePath = File(ConstantValue.DIR_TXT_CACHES + File.separator).canonicalPath
            // Adds a trailing separator so that a sibling directory whose name only begins with
            // the same characters does not pass the prefix test.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            val target = File(ConstantValue.DIR_TXT_CACHES + File.separator + fileName).canonicalPath
            target.startsWith(prefix) && target.length > prefix.length
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Entries are appended without clearing voicesList, so each call adds to what is already
     * there. Server names have .txt removed for display, but the full file name is kept as the
     * path.
     */
    private fun loadData() {
        showLoading()
        EzonHttpApi.getHorseVoicesNameListDefault(context!!, object: ResultCallback<Common.GetHorseVoicesNameListResponse> {
            override fun onResult(code: Int, msg: String?, response: Common.GetHorseVoicesNameListResponse?) {
                hideLoading()
                if (view == null) return
                // When nothing has been saved yet, the half pack counts as the last selection.
                val lastSelectPath = SPUtils.readSP("SPEAK_TRANING_MODE_MARATHON_FILEPATH", "default_marathon_half.txt")
                // 有半程和全程的声音包默认展示，并且默认选中半程
                // 如果在sd卡里面已经存在半程和全程文件包，就代表有下载了
                if (existCacheVoice("default_marathon_half.txt")) {
                    // Cached half and full packs are the only entries with localFile set to true.
                    voicesList.add(VoiceHolder(getString(R.string.half_marathon), "default_marathon_half.txt", true, "default_marathon_half.txt" == lastSelectPath))
                }
                if (existCacheVoice("default_marathon_full.txt")) {
                    voicesList.add(VoiceHolder(getString(R.string.full_marathon), "default_marathon_full.txt", true, "default_marathon_full.txt" == lastSelectPath))
                }
                // On a failed request no server names are added, and the list shows only the
                // cached local packs.
                if(code == 0) {
                    response!!.fileNameListList.forEach { filename ->
                        val actuallyName = filename.replace(".txt", "")
                        // 如果文件不存在，就认为不是选中状态
                        val isSelectI = if(lastSelectPath == filename && existCacheVoice(filename)) true else false
                        voicesList.add(VoiceHolder(actuallyName, filename, false, isSelectI))
                    }
                    val isSelect = voicesList.any { v -> v.isSelect }
                    // With nothing selected and the half pack first in the list, the half pack is
                    // saved and index 0 marked.
                    if (!isSelect && voicesList.firstOrNull()?.path == "default_marathon_half.txt") {
                        // 一个选中的都没有，默认选中半程
                        save(getString(R.string.half_marathon), "default_marathon_half.txt")
                        // markSelect refreshes the adapter itself, so this branch needs no
                        // separate notify.
                        markSelect(0)
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recycleview).let { recyclerView ->
                            recyclerView.adapter?.notifyDataSetChanged()
                        }
                    }
                } else {
                    requireView().findViewById<RecyclerView>(R.id.recycleview).let { recyclerView ->
                        recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    /**
     * VoiceHolder is not a data class, so != compares identity, and entries with equal fields are
     * still told apart. The method needs the view to exist because it calls requireView.
     */
    fun markSelect(position: Int) {
        val voiceHolder = voicesList[position]
        voicesList.forEach {
            if(it != voiceHolder){
                it.isSelect = false
            }
        }
        voiceHolder.isSelect = true
        requireView().findViewById<RecyclerView>(R.id.recycleview).let { recyclerView ->
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Writes the name and path under the same keys loadData reads back, then posts the refresh
     * event on the RunSportViewModelEventChannel for its observers.
     */
    private fun save(name: String, path: String) {
        SPUtils.saveSP("SPEAK_TRANING_MODE_MARATHON_NAME", name);
        SPUtils.saveSP("SPEAK_TRANING_MODE_MARATHON_FILEPATH", path);
        LiveDataEventBus.instance
                .getChannel("RunSportViewModelEventChannel")
                .postEvent(LiveDataEventData("EVENT_BUS_KEY_RUN_DATA_TRAINING_REFRESH"))
    }

    /**
     * Registers this fragment as the bar's click callback, so the back icon and the save text lead
     * to onLeftClick and onRightClick.
     */
    override fun buildTitleTopBar(titleTopbar: TitleTopBar?) {
        super.buildTitleTopBar(titleTopbar)
        titleTopbar?.let { titleTopBar ->
            titleTopBar.setTitle(getString(R.string.set_game))
            titleTopBar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))

            titleTopBar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color));
            titleTopBar.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
            titleTopBar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color));
            titleTopBar.setRightText(getString(R.string.save));
            titleTopBar.setOnTopBarClickCallback(this)
        }
    }

    override fun onTitileClick() {

    }

    /**
     * Saves the first entry that is selected and still on disk, then closes the screen; the return
     * skips the toast below.
     */
    override fun onRightClick() {
        // 如果文件不存在就不保存了，外部文件中途可能被删除
        voicesList.find { it.isSelect && existCacheVoice(it.path) }?.let {voiceHolder ->
            save(voiceHolder.name, voiceHolder.path)
            onLeftClick()
            return
        }
        showToast(getString(R.string.pls_chose_one_mara))
    }

    /**
     * Closes the hosting activity without saving anything.
     */
    override fun onLeftClick() {
        activity?.finish()
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_marathon_voices
    }

    /**
     * The adapter must be set before loadData, because the callbacks refresh through
     * recyclerView.adapter, which would otherwise be null and the refresh skipped.
     */
    override fun initView(savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.recycleview).apply {
            adapter = VoicesAdapter()
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ThicknessDividerItemDecoration(0,  getColorFromAttr(R.attr.ezon_bg_system_gray), 2))
        }

        loadData()
    }

    inner class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tv_value:TextView = itemView.findViewById(R.id.tv_value)
        private val tv_tips:TextView = itemView.findViewById(R.id.tv_tips)
        fun bindData(position: Int) {
            val voiceHolder = voicesList[position]
            // The tips text appears only under the last row.
            tv_tips.visibility = if(position == voicesList.size-1) View.VISIBLE else View.GONE
            tv_value.text = voiceHolder.name
            // The row background uses a theme attribute that depends on isSelect, so a list
            // refresh is all it takes to move the highlight.
            tv_value.setBackgroundResource(
                    getColorResIdFromAttr(
                        if (voiceHolder.isSelect) R.attr.sport_color_run else R.attr.ezon_main_bg_color))
            tv_value.setOnClickListener {
                    if (!existCacheVoice(voiceHolder.path)) {
                        // A missing server pack is downloaded, and downloadFile selects it on
                        // success. A missing local pack triggers copyAssets and is then selected.
                        // A pack already in the cache is selected straight away.
                        if (!voiceHolder.localFile) {
                            downloadFile(position)
                            return@setOnClickListener
                        } else {
                            FileCopyManager.getInstance().copyAssets()
                        }
                    }
                    markSelect(position)
            }
        }
    }

    /**
     * Reads voicesList directly, so every change to it has to be followed by a
     * notifyDataSetChanged call.
     */
    private inner class VoicesAdapter : RecyclerView.Adapter<VoiceViewHolder>() {
        override fun getItemCount(): Int {
            return voicesList.size
        }

        override fun onBindViewHolder(viewHolder: VoiceViewHolder, position: Int) {
            viewHolder.bindData(position)
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): VoiceViewHolder {
            return VoiceViewHolder(layoutInflater.inflate(R.layout.item_training_marathon_voices, viewGroup, false))
        }
    }

    /**
     * isSelect is the only mutable field; it drives the row colour and decides what onRightClick
     * saves.
     */
    inner class VoiceHolder constructor(val name: String, val path: String, val localFile: Boolean, var isSelect: Boolean)
}
