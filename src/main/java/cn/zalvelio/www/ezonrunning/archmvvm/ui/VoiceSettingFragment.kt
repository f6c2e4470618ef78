/*
 * Shows and edits the user's voice broadcast settings and lets them pick one of five broadcast
 * voices. initView fills the two count pickers, registers for user info, prepares speech and
 * restores the saved voice index. onUserInfo copies the cached server settings into the four
 * switches and two count labels. Every edit, whether a switch, a preset picker entry or a value
 * returned from VoiceDefinitionActivity, goes through updateVoice, which sends a full settings
 * request and then refreshes the cache and the views. Cached user info must be loaded before any
 * edit, since each path dereferences it with !!.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.manager.common.VoiceBroadcastManager
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import cn.zalvelio.www.ezonrunning.utils.picker.CountPickerBean
import cn.zalvelio.www.ezonrunning.view.LineItemView
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

/**
 * Acts as its own listener: the switch callback for the four broadcast switches, the click
 * listener for the two count rows and the receiver of user info updates.
 */
class VoiceSettingFragment : BaseFragment(), LineItemView.OnSwitchCheckedChangeListener, UserCacheManager.UserInfoListener, View.OnClickListener {
    companion object {
        /**
         * onActivityResult maps 101 to the interval field and 102 to the count field.
         */
        const val REQUEST_DURATION = 101
        const val REQUEST_NUMBER = 102
    }

    /**
     * Indices 0 to 2 are presets; index 3 (count -1) is never sent, because the picker handlers
     * send any index above 2 to VoiceDefinitionActivity instead.
     */
    private val mDurationList = arrayListOf<CountPickerBean>()
    private val mNumberList = arrayListOf<CountPickerBean>()
    /**
     * Resolved once from application resources when the fragment is built; a row's position in
     * this list is the index saved under KEY_VOICE_INDEX and passed to setVoiceIndex.
     */
    private val voiceList: List<String> =
        listOf(
            ResourceUtil.getString(LibApplication.application , R.string.com_women),
            ResourceUtil.getString(LibApplication.application , R.string.com_man),
            ResourceUtil.getString(LibApplication.application , R.string.spc_women),
            ResourceUtil.getString(LibApplication.application , R.string.emo_man),
            ResourceUtil.getString(LibApplication.application , R.string.emo_child)
        )
    /**
     * Row index drawn as selected; loaded in initView and changed only by row clicks.
     */
    var selectVoice = 0

    override fun fragmentResId(): Int = R.layout.fragment_voice_setting

    override fun initView(savedInstanceState: Bundle?) {
        mDurationList.add(CountPickerBean(20, "s"))
        mDurationList.add(CountPickerBean(30, "s"))
        mDurationList.add(CountPickerBean(60, "s"))
        mDurationList.add(CountPickerBean(-1, "自定义时长"))
        mNumberList.add(CountPickerBean(100, "个"))
        mNumberList.add(CountPickerBean(200, "个"))
        mNumberList.add(CountPickerBean(500, "个"))
        mNumberList.add(CountPickerBean(-1, "自定义次数"))
        // Paired with removeUserInfoListener in onDestroyView; updates arrive in onUserInfo, which
        // fills the switches and labels.
        UserCacheManager.getInstance().addUserInfoListener(true, this)
        VoiceBroadcastManager.getInstance().prepareSpeech()
        // With nothing saved, the default 0 selects the first entry of voiceList.
        selectVoice = SPUtils.readSP("KEY_VOICE_INDEX", 0)

        requireView().findViewById<RecyclerView>(R.id.recycleview).apply {
            adapter = VoiceAdapter()
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(ThicknessDividerItemDecoration(
                0,
                getColorFromAttr(R.attr.ezon_bg_system_gray),
                2
            ))
        }
        // Switch toggles are routed to onCheckedChanged and taps on the two count rows to onClick.
        requireView().findViewById<LineItemView>(R.id.lineview_voice_km).setOnSwitchCheckedChangeListener(this)
        requireView().findViewById<LineItemView>(R.id.lineview_voice_training).setOnSwitchCheckedChangeListener(this)
        requireView().findViewById<LineItemView>(R.id.lineview_voice_duration).setOnSwitchCheckedChangeListener(this)
        requireView().findViewById<LineItemView>(R.id.lineview_voice_number).setOnSwitchCheckedChangeListener(this)
        requireView().findViewById<LineItemView>(R.id.lineview_voice_duration_count).setOnClickListener(this)
        requireView().findViewById<LineItemView>(R.id.lineview_voice_number_count).setOnClickListener(this)
    }

    /**
     * A null view or any other id does nothing.
     */
    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.lineview_voice_duration_count -> {
                    showDurationPicker()
                }
                R.id.lineview_voice_number_count -> {
                    showNumberPicker()
                }
            }
        }
    }

    /**
     * 顶部标题栏
     */
    override fun buildTitleTopBar(bar: TitleTopBar?) {
        bar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setBackable(true)
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.voice_broadcast))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    /**
     * Removed before the view goes away because onUserInfo calls requireView, which throws once
     * the fragment has no view.
     */
    override fun onDestroyView() {
        UserCacheManager.getInstance().removeUserInfoListener(this)
        setResult(100, null)
        super.onDestroyView()
    }

    /**
     * Each branch resends every broadcast field from the cached settings and replaces only the
     * toggled one. The duration and number switches exclude each other: turning duration on sends
     * useJumpCountBroadcast as !true, i.e. false, while turning it off leaves the cached count
     * flag unchanged. The number switch works the same way in reverse.
     */
    override fun onCheckedChanged(lineItemView: LineItemView?, isChecked: Boolean) {
        // Throws if user info has not been loaded yet.
        val userSettings = UserCacheManager.getInstance().userInfo!!.settings
        if (lineItemView == requireView().findViewById<LineItemView>(R.id.lineview_voice_km)) {
            updateVoice(isChecked, userSettings.useTrainingBroadcast, userSettings.useJumpIntervalBroadcast ,userSettings.jumpInterval,
                userSettings.useJumpCountBroadcast, userSettings.jumpCount, true)
        } else if (lineItemView == requireView().findViewById<LineItemView>(R.id.lineview_voice_training)) {
            updateVoice(userSettings.useBroadcast, isChecked, userSettings.useJumpIntervalBroadcast ,userSettings.jumpInterval,
                userSettings.useJumpCountBroadcast, userSettings.jumpCount, false)
        } else if (lineItemView == requireView().findViewById<LineItemView>(R.id.lineview_voice_duration)) {
            updateVoice(userSettings.useBroadcast, userSettings.useTrainingBroadcast, isChecked ,userSettings.jumpInterval,
                if (isChecked) !isChecked else userSettings.useJumpCountBroadcast , userSettings.jumpCount, false)
        } else if (lineItemView == requireView().findViewById<LineItemView>(R.id.lineview_voice_number)) {
            updateVoice(userSettings.useBroadcast, userSettings.useTrainingBroadcast, if (isChecked) !isChecked else userSettings.useJumpIntervalBroadcast ,userSettings.jumpInterval,
                isChecked, userSettings.jumpCount, false)
        }
    }

    /**
     * options1 is the chosen index. Picking index 1 sends jumpInterval 30 and keeps every other
     * field from the cache. Picking index 3 opens VoiceDefinitionActivity, and onActivityResult
     * applies the custom value it returns.
     */
    private fun showDurationPicker() {
        val optionsPV =
                OptionsPickerBuilder(context) { options1, _, _, _ ->
                    if (options1 > 2) {
                        VoiceDefinitionActivity.showPickDuration(this)
                        return@OptionsPickerBuilder
                    }
                    val userSettings = UserCacheManager.getInstance().userInfo!!.settings
                    updateVoice(userSettings.useBroadcast, userSettings.useTrainingBroadcast, userSettings.useJumpIntervalBroadcast ,mDurationList[options1].count,
                        userSettings.useJumpCountBroadcast, userSettings.jumpCount, true)
                }
                        .build<CountPickerBean>()
        optionsPV.setPicker(mDurationList)
        optionsPV.show()
    }

    /**
     * Same flow as showDurationPicker, but the preset replaces jumpCount; for example, index 2
     * sends 500.
     */
    private fun showNumberPicker() {
        val optionsPV =
                OptionsPickerBuilder(context) { options1, _, _, _ ->
                    if (options1 > 2) {
                        VoiceDefinitionActivity.showPickNumber(this)
                        return@OptionsPickerBuilder
                    }
                    val userSettings = UserCacheManager.getInstance().userInfo!!.settings
                    updateVoice(userSettings.useBroadcast, userSettings.useTrainingBroadcast, userSettings.useJumpIntervalBroadcast ,userSettings.jumpInterval,
                        userSettings.useJumpCountBroadcast, mNumberList[options1].count, true)
                }
                        .build<CountPickerBean>()
        optionsPV.setPicker(mNumberList)
        optionsPV.show()

    }

    /**
     * A result that is not RESULT_OK, or that has no intent, changes nothing. The "data" extra is
     * read as a string and parsed to an Int, and requestCode chooses whether it replaces the
     * interval or the count.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringExtra("data")
            val resultCount : Int = Integer.parseInt(result)
            val userSettings = UserCacheManager.getInstance().userInfo!!.settings
            when(requestCode) {
                REQUEST_DURATION -> {
                    updateVoice(userSettings.useBroadcast, userSettings.useTrainingBroadcast, userSettings.useJumpIntervalBroadcast ,resultCount,
                        userSettings.useJumpCountBroadcast, userSettings.jumpCount, true)
                }
                REQUEST_NUMBER ->  {
                    updateVoice(userSettings.useBroadcast, userSettings.useTrainingBroadcast, userSettings.useJumpIntervalBroadcast ,userSettings.jumpInterval,
                        userSettings.useJumpCountBroadcast, resultCount, true)
                }
            }
        }
    }

    /**
     * Callers pass all six broadcast values, and targetSteps and targetKcals are copied from the
     * cache, so the request differs from the stored settings only in the edited field. The loading
     * indicator stays up until the refetch after a success finishes, or until the request fails.
     */
    private fun updateVoice(isVoiceChecked : Boolean, isTrainingChecked: Boolean, isDurationChecked: Boolean, interval : Int, isNumberChecked: Boolean, count : Int, setVoice: Boolean) {
        showLoading()
        val builder =
                User.UpdateUserSettingsRequest.newBuilder()
                        .setUseBroadcast(isVoiceChecked)
                        .setUseTrainingBroadcast(isTrainingChecked)
                        .setUseJumpIntervalBroadcast(isDurationChecked)
                        .setJumpInterval(interval)
                        .setUseJumpCountBroadcast(isNumberChecked)
                        .setJumpCount(count)
        builder.setTargetSteps(UserCacheManager.getInstance().userInfo!!.settings.targetSteps)
        val request = builder.setTargetKcals(UserCacheManager.getInstance().userInfo!!.settings.targetKcals).build()
        // context!! requires the fragment to still be attached when this is called.
        EzonHttpApi.updateUserSettings(context!!, request ) { code, _, _ ->
            if (code == 0) {
                // The views below are set from the values just sent, without waiting for this
                // refetch; the refetch callback only hides loading and shows the toast.
                UserCacheManager.getInstance().fetchUserInfo { _, _, _ ->
                    hideLoading()
                    showToast("设置成功")
                }
                // The response can arrive after the view is destroyed; returning here keeps the
                // requireView calls below from throwing.
                if (view == null) return@updateUserSettings
                // The switches take the values that were sent, so a switch forced off by the
                // duration/number exclusion also shows as off.
                requireView().findViewById<LineItemView>(R.id.lineview_voice_km).setSwitchChecked(isVoiceChecked, false)
                requireView().findViewById<LineItemView>(R.id.lineview_voice_training).setSwitchChecked(isTrainingChecked, false)
                requireView().findViewById<LineItemView>(R.id.lineview_voice_duration).setSwitchChecked(isDurationChecked, false)
                requireView().findViewById<LineItemView>(R.id.lineview_voice_number).setSwitchChecked(isNumberChecked, false)
                // The labels carry fixed units, so an interval of 30 shows as "30s" and a count of
                // 200 as "200个".
                requireView().findViewById<LineItemView>(R.id.lineview_voice_duration_count).setLineRightText(interval.toString() + "s")
                requireView().findViewById<LineItemView>(R.id.lineview_voice_number_count).setLineRightText(count.toString() + "个")
            } else {
                hideLoading()
            }
        }
    }

    /**
     * A null response is ignored. Otherwise the same six views that updateVoice sets are filled
     * from the server settings.
     */
    override fun onUserInfo(userInfoResponse: User.GetUserInfoResponse?) {
        userInfoResponse?.apply {
            requireView().findViewById<LineItemView>(R.id.lineview_voice_km).setSwitchChecked(this.settings.useBroadcast, false)
            requireView().findViewById<LineItemView>(R.id.lineview_voice_training).setSwitchChecked(this.settings.useTrainingBroadcast, false)
            requireView().findViewById<LineItemView>(R.id.lineview_voice_duration).setSwitchChecked(this.settings.useJumpIntervalBroadcast, false)
            requireView().findViewById<LineItemView>(R.id.lineview_voice_number).setSwitchChecked(this.settings.useJumpCountBroadcast, false)
            requireView().findViewById<LineItemView>(R.id.lineview_voice_duration_count).setLineRightText(settings.jumpInterval.toString() + "s")
            requireView().findViewById<LineItemView>(R.id.lineview_voice_number_count).setLineRightText(settings.jumpCount.toString() + "个")
        }
    }

    /**
     * One row per entry in voiceList; row state comes from selectVoice in the enclosing fragment.
     */
    private inner class VoiceAdapter : RecyclerView.Adapter<VoiceViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
            return VoiceViewHolder(layoutInflater.inflate(R.layout.item_voice, parent, false))
        }

        override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
            holder.bindData(position)
        }

        override fun getItemCount(): Int {
            return voiceList.size
        }
    }

    private inner class VoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tv_voice_name: TextView = itemView.findViewById(R.id.tv_voice_name)
        private val ic_picked: ImageView = itemView.findViewById(R.id.ic_picked)

        /**
         * Only the row whose position equals selectVoice gets white text, the run colour
         * background and a visible tick. Every other row is reset to its default look, because
         * recycled holders may still carry the selected style.
         */
        fun bindData(position: Int) {
            tv_voice_name.text = voiceList[position]


            if (position == selectVoice) {
                tv_voice_name.textColorResource = R.color.white
                itemView.backgroundResource = getColorResIdFromAttr(R.attr.sport_color_run)
                ic_picked.visibility = View.VISIBLE
            } else {
                tv_voice_name.textColorResource = getColorResIdFromAttr(R.attr.ezon_title_text_color)
                ic_picked.visibility = View.INVISIBLE
                itemView.backgroundResource = R.color.tran
            }

            // The click listener captures position at bind time. That stays correct because a
            // selection change calls notifyDataSetChanged, which rebinds every row. Tapping the
            // row that is already selected does nothing.
            itemView.setOnClickListener {
                if (position != selectVoice) {
                    // Saved first so that the next initView restores this choice.
                    SPUtils.saveSP("KEY_VOICE_INDEX", position)
                    selectVoice = position
                    requireView().findViewById<RecyclerView>(R.id.recycleview).apply {
                        adapter?.notifyDataSetChanged()
                    }
                    // The voice is switched on the main thread. Any current speech is stopped,
                    // then a fixed phrase is spoken in the new voice as a preview.
                    launchGlobal {
                        withMainContext{
                            VoiceBroadcastManager.getInstance().setVoiceIndex(position)
                            VoiceBroadcastManager.getInstance().stopSpeaking()
                            VoiceBroadcastManager.getInstance().speakMessage("RunnerKit")
                        }
                    }
                }
            }
        }
    }
}
