/*
 * Lets the user pick an alarm type for the EzonAlarmInfo passed in the arguments, and returns the
 * edited info on save. The choices are four fixed, labelled types or a custom type whose label is
 * typed in. initView fills items, marks the entry matching the alarm's type value, then wires
 * listeners and paints the rows. Row clicks and focus changes on the edit text change the
 * selection, and refreshViews redraws every row from items. The typed label is kept in labelText,
 * which save reads before building the result.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.R
import com.zalvelio.protocbuf.entity.Device.EzonAlarmInfo
import com.zalvelio.protocbuf.entity.Device.EzonAlarmType
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource

class AlarmTypePickFragment :BaseFragment(),TitleTopBar.OnTopBarClickCallback{
    /**
     * Row view ids matched to items by index: itemIds[i] is the row for items[i], so both lists
     * must keep the same order and the same count of five.
     */
    private val itemIds = arrayOf(R.id.tv_name1,R.id.tv_name2, R.id.tv_name3, R.id.tv_name4, R.id.parent_custom)
    private val items = ArrayList<TypeInfo>()
    /**
     * Last text read from et_name; it is copied into the custom entry's name on selection and used
     * as the saved label.
     */
    private var labelText = ""
    private lateinit var alarmInfo : EzonAlarmInfo
    private fun setupListeners() {
        items.forEachIndexed { index, info ->
            requireView().findViewById<LinearLayout>(R.id.parent).findViewById<View>(itemIds[index])
                .setOnClickListener({
                    // Capture the typed text before updateSelection, because refreshViews rewrites
                    // et_name from the custom entry's stored name.
                    labelText = requireView().findViewById<EditText>(R.id.et_name).text.toString()
                    updateSelection(info)
                    // Picking the custom row moves focus to et_name, whose focus listener also
                    // marks that row; any other row drops focus, which makes the listener store
                    // the label.
                    if (info.type != 5){
                        requireView().findViewById<EditText>(R.id.et_name).clearFocus()
                    }else{
                        requireView().findViewById<EditText>(R.id.et_name).requestFocus()
                    }
                })
        }
        requireView().findViewById<EditText>(R.id.et_name).onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                // Gaining focus selects the custom entry here directly, without refreshViews, so
                // the text being typed is not overwritten by setText.
                for (index in 0 until items.size){
                    var info =items[index]
                    var child = requireView().findViewById<LinearLayout>(R.id.parent).findViewById<View>(itemIds[index])
                    if (info.type != 5){
                        info.isSelected = false
                        child.backgroundResource = 0
                    }else{
                        child.backgroundColorResource = R.color.ezon_des_text_color
                        info.isSelected = true
                    }
                }
            }else{
                // Losing focus stores the typed label, so a later save or row click sees it.
                labelText = requireView().findViewById<EditText>(R.id.et_name).text.toString()
            }
        }
    }

    // Type 5 is the custom entry whose label is typed into et_name
    private fun populateItems() {
        items.add(TypeInfo(getString(R.string.com_clock), 0))
        items.add(TypeInfo(getString(R.string.com_bed), 2))
        items.add(TypeInfo(getString(R.string.com_book), 3))
        items.add(TypeInfo(getString(R.string.com_meeting), 4))
        items.add(TypeInfo("",5))
    }
    private fun updateSelection(info: TypeInfo) {
        items.forEach{
            it.isSelected = it.type == info.type
        }
        // Only the custom entry takes its name from labelText; the fixed entries keep their
        // string-resource names.
        if (info.type == 5){
            items.find { it.type == info.type }?.let {
                it.name = labelText
            }
        }
        refreshViews()
    }
    /**
     * Repaints every row: selected rows get the highlight colour and the others lose their
     * background (resource 0). et_name is set to the custom entry's name, so after initView it
     * shows the stored label when the alarm type is 5 and is empty otherwise.
     */
    private fun refreshViews() {
        items.forEachIndexed { index, info ->
            var child = requireView().findViewById<LinearLayout>(R.id.parent).findViewById<View>(itemIds[index])
            if (info.isSelected) child.backgroundColorResource = R.color.ezon_des_text_color
            else child.backgroundResource = 0
            if (info.type == 5){
                val name = requireView().findViewById<EditText>(R.id.et_name)
                name.setText(info.name)
            }
        }
    }


    override fun buildTitleTopBar(bar: TitleTopBar) {
        bar.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
        bar.setLeftImage(0)
        bar.setTitle(getString(R.string.com_feature_set))
        bar.setRightText(getString(R.string.save))
        bar.getTitleTextView()
            .setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
        bar.getTitleTextView()
            .setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        bar.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        bar.getRightTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        // Routes the left and right title taps to onLeftClick and onRightClick below.
        bar.setOnTopBarClickCallback(this)
    }

    override fun fragmentResId(): Int = R.layout.fragment_alarm_type_pick

    override fun initView(bundle: Bundle?) {
        // Without arguments there is no alarm to edit, so the host activity is closed before items
        // or listeners are set up.
        if (arguments == null){
            showToast(getString(R.string.com_invalid_alarm_set))
            activity?.finish()
            return;
        }
        // items must be filled before the loop below and before setupListeners, because both index
        // into it.
        populateItems()
        alarmInfo = arguments!!.getSerializable("KEY_REQUEST_ALARM_INFO") as EzonAlarmInfo
        items.forEach {
            // Only the entry whose type equals the alarm's type value is marked. A value that
            // matches none, for example 1, leaves nothing selected, and save then only shows the
            // pick prompt.
            it.isSelected = it.type == alarmInfo.ezonTypeValue
            if (alarmInfo.ezonTypeValue == 5){
                if (it.type == alarmInfo.ezonTypeValue){
                    it.name = alarmInfo.alarmClockLabel
                    labelText = it.name
                }
            }
        }
        setupListeners()
        refreshViews()
    }


    override fun onTitileClick() {
    }

    override fun onLeftClick() {
        activity?.finish()
    }

    override fun onRightClick() {
        // The first selected entry decides the result; when none is selected, control falls
        // through to the toast at the end.
        var selectedInfo = items.find { it.isSelected }
        if(selectedInfo != null){
            var intent = Intent()
            val builder = if (selectedInfo.type == 5){
                labelText =requireView().findViewById<EditText>(R.id.et_name).text.toString()
                if (TextUtils.isEmpty(labelText)){
                    showToast(getString(R.string.com_pick_feature_empty))
                    return
                }
                // The limit counts encoded bytes, not characters. Kotlin's toByteArray uses UTF-8,
                // so 18 ASCII letters pass, while seven three-byte CJK characters (21 bytes) are
                // rejected.
                var byteLength = labelText.toByteArray().size
                EZLog.d(" labelText.toByteArray().size :${byteLength}")
                if (byteLength > 9 * 2){
                    showToast(getString(R.string.com_pick_feature_invalid))
                    return
                }
                // Custom labels set the type through the enum; fixed entries below set the raw
                // type number and use the entry's display name as the label.
                alarmInfo.toBuilder().setEzonType(EzonAlarmType.ezon_AT_Custom)
            }else{
                labelText = selectedInfo.name
                alarmInfo.toBuilder().setEzonTypeValue(selectedInfo.type)
            }
            // The edited copy is returned under KEY_RESPONSE_ALARM_INFO; alarmInfo itself is
            // unchanged, since the protobuf builder works on a copy.
            intent.putExtra("KEY_RESPONSE_ALARM_INFO", builder.setAlarmClockLabel(
                labelText
            ).build())
            setResult(Activity.RESULT_OK, intent)
            activity?.finish()
            return
        }
        showToast(getString(R.string.com_pick_feature))
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * name is mutable so the custom entry can carry the typed label; type is the alarm type number
     * compared with ezonTypeValue.
     */
    private data class TypeInfo(var name: String, val type: Int, var isSelected: Boolean = false)
}
