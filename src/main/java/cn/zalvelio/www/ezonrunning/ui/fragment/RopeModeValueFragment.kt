/*
 * Edits one integer rope-training value chosen by the "type" argument. Type 0 is the countdown
 * time and type 1 is the countdown count. The field is prefilled from stored preferences,
 * defaulting to 300. Save accepts only 10 to 3600, stores the value under the key used for
 * prefill, posts a refresh event, and closes the activity.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar
import kotlinx.android.synthetic.main.fragment_rope_mode_value.*

/**
 * 跳绳模式设置参数
 */
class RopeModeValueFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    private var mType = 0
    override fun buildTitleTopBar(topBar: TitleTopBar?) {
        super.buildTitleTopBar(topBar)
        // Throws when the fragment has no arguments. Any type other than 0 gets the count title.
        mType = arguments!!.getInt("type", 0)
        topBar?.apply {
            setTitle(getString(if (mType == 0) R.string.text_count_down else R.string.text_count_down_num))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            rightTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            setOnTopBarClickCallback(this@RopeModeValueFragment)
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_rope_mode_value
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Any type other than 0 or 1 returns before the field is filled, so it stays empty.
        mType = arguments!!.getInt("type", 0)
        val defaultValue: Int
        val key : String
        when(mType){
            0 -> {
                tv_title1.text = getString(R.string.text_count_down)
                et_input1.hint = getString(R.string.text_input_count_down_time)
                key = "KEY_ROPE_TRANING_MODE_COUNT_DOWN_TIME"
                defaultValue = 300
            }
            1 -> {
                tv_title1.text = getString(R.string.text_count_down_num)
                et_input1.hint = getString(R.string.text_input_count_down_num)
                key = "KEY_ROPE_TRANING_MODE_COUNT_DOWN_NUM"
                defaultValue = 300
            }
            else -> return
        }

        // Shows the stored value, or 300 when nothing has been saved under that key yet.
        et_input1.setText(SPUtils.readSP(key, defaultValue).toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        val textValue = NumberUtils.getInt(et_input1.text.toString())
        val min: Int
        val max : Int
        if(mType == 0){
            min = 10
            max = 3600
        }else{
            min = 10
            max = 3600
        }
        // The bounds are inclusive; for example 9 is rejected and 3600 is accepted. The error
        // toast reuses the input hint text.
        if (textValue < min || textValue > max) {
            showToast(getString(if (mType == 0) R.string.text_input_count_down_time else R.string.text_input_count_down_num))
        } else {
            // Any non-zero type saves to the count key, which matches the key initView reads for
            // type 1.
            SPUtils.saveSP(if (mType == 0) "KEY_ROPE_TRANING_MODE_COUNT_DOWN_TIME" else "KEY_ROPE_TRANING_MODE_COUNT_DOWN_NUM", textValue)
            // Posts a refresh event keyed "EVENT_BUS_KEY_ROPE_TRAINING_REFRESH" on the named
            // channel for its observers.
            LiveDataEventBus.instance.getTypedChannel("RunSportViewModelEventChannel", LiveDataEventData::class.java).post(
                LiveDataEventData(
                    "EVENT_BUS_KEY_ROPE_TRAINING_REFRESH"
                )
            )
            // Closes the activity the same way the back button does.
            onLeftClick()
        }
    }

    override fun onTitileClick() {

    }
}
