/*
 * Lets the user choose a dial style for a custom sport page and fill each of that style's data
 * slots, then hands the choices back to the calling activity. The flow starts in show(), which
 * packs the extras; initView unpacks them and turns the type values into EmptyableTypeInfo entries
 * through config. changeDialStyle then trims or pads dataTypeList to the style's slot count and
 * redraws the slot views and the preview. Taps on the style row or on a slot change dataTypeList
 * in place. onRightClick returns the result only when every slot holds a type.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.EmptyableTypeInfo
import cn.zalvelio.www.ezonrunning.archmvvm.utils.TypeInfo
import cn.zalvelio.www.ezonrunning.archmvvm.utils.TypeInfoProvider
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.SpaceItemDecoration
import cn.zalvelio.www.ezonrunning.view.CustomSportDialView
import cn.zalvelio.www.ezonrunning.view.wheel.extendDialog.WheelTypeInfoPickerDialog

import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.ToastUtils

import kotlinx.android.synthetic.main.activity_dial_sport_custom.*

import org.jetbrains.anko.imageResource

class CustomSportPageStyleActivity : BaseActivity() {

    /**编辑位置*/
    private var editPosition = 0
    /**运动类型*/
    private var sportType = Sport_Type_Run

    /**数据数值与Type的转换*/
    private val config = TypeInfoProvider()

    /**
     * Currently chosen style value, taken from typeStyleList; checkInvalidDataType maps it to a
     * slot count.
     */
    private var typeStyleSelect = 0
    /**数据项选择*/
    private val dataTypeList = mutableListOf<EmptyableTypeInfo>()
    /**样式*/
    private val typeStyleList = listOf(0,1,2,4,5,3,6,7,8)

    override fun activityResId(): Int = R.layout.activity_dial_sport_custom

    override fun initView(savedInstanceState: Bundle?) {
        editPosition = intent.getIntExtra(Extra_Edit_Position,0)
        sportType = intent.getIntExtra(Extra_Sport_Type,Sport_Type_Run)
        typeStyleSelect = intent.getIntExtra(Extra_Style_Type,0)
        // When the list extra is absent, dataTypeList stays empty here and changeDialStyle pads it
        // with empty slots.
        intent.getIntegerArrayListExtra(Extra_Type_List)?.apply {
            dataTypeList.addAll(map { EmptyableTypeInfo(config.findTypeInfoByValue(it)) })
        }
        // Runs before the style row is built so the slot list already matches the style when the
        // row binds its checkmarks.
        changeDialStyle(typeStyleSelect)
        initStyleView()
    }

    override fun onRightClick() {
        // Stops at the first empty slot and shows it one-based, so an empty third slot (index 2)
        // is reported as 3.
        dataTypeList.forEachIndexed { index, data ->
            if (data.typeInfo == null) {
                ToastUtils.showToast(getString(R.string.data_bit_not_null,index+1))
                return
            }
        }
        val intent = Intent()
        intent.putExtra(Extra_Edit_Position,editPosition)
        intent.putExtra(Extra_Style_Type,typeStyleSelect)
        // The loop above returned on any null typeInfo, so every entry has one here.
        dataTypeList.map { it.typeInfo!!.typeValue }.apply {
            intent.putExtra(Extra_Type_List, ArrayList(this))
        }

        setResult(Activity.RESULT_OK,intent)
        finish()
    }

    override fun topBarId(): Int = R.id.title_bar

    /**初始化样式设置控件*/
    private fun initStyleView(){
        recyclerViewStyle.apply {
            addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.dp10)))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false)
            adapter = FactoryListAdapter(typeStyleList,object :ItemAdapter<Int>() {
                override fun layoutId(viewType: Int): Int = R.layout.layout_item_sport_page_pre_style

                override fun createViewHolder(
                    itemView: View,
                    viewType: Int
                ): BaseViewHolder<Int> = PreStyleViewHolder(itemView)
            })
        }
    }

    /**样式切换处理*/
    private fun changeDialStyle(newStyleType: Int){
        typeStyleSelect = newStyleType
        customDialView.setDialStyle(newStyleType)
        checkInvalidDataType()
    }

    /**检查并且修改无效的数据项*/
    private fun checkInvalidDataType(){
        // Slot counts per style, for example style 6 gives 4 slots; an unknown style returns early
        // and leaves the list and views as they were.
        val maxSize = when(typeStyleSelect){
            0 -> 1
            1,2 -> 2
            3,4,5 ->3
            6,7,8 -> 4
            else -> return
        }
        // 将超出上限的数据项直接移除
        dropLastData(maxSize)
        // 修改数据项控件
        updateDataPickView(maxSize)
    }

    /**丢弃超出上限的数据项*/
    private fun dropLastData(maxSize: Int){
        while (dataTypeList.size > maxSize){
            dataTypeList.removeAt(dataTypeList.size-1)
        }
    }

    /**预览样式功能*/
    inner class PreStyleViewHolder(itemView: View) : BaseViewHolder<Int>(itemView) {

        val dialView = itemView.findViewById<View>(R.id.dialView) as CustomSportDialView
        val ivSelected = itemView.findViewById<View>(R.id.ivSelected) as ImageView

        override fun bindView(data: Int, position: Int) {
            // Marks the entry whose style matches the current selection.
            ivSelected.imageResource = if (data == typeStyleSelect) R.mipmap.ic_right_checked else R.mipmap.ic_right_normal_space
            dialView.setDialStyle(data)
            itemView.setOnClickListener {
                // Tapping the already selected style does nothing; otherwise the whole row is
                // rebound so the old checkmark clears.
                if (typeStyleSelect != data){
                    changeDialStyle(data)
                    recyclerViewStyle.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**修改数据项数据控件*/
    private fun updateDataPickView(maxSize: Int){
        // 补充默认数据至上限值
        while (dataTypeList.size < maxSize){
            // New slots start with no typeInfo and must be filled before onRightClick accepts the
            // result.
            dataTypeList.add(EmptyableTypeInfo())
        }

        // Everything is hidden first and then revealed up to maxSize; INVISIBLE keeps each slot's
        // space, while GONE collapses the second row when fewer than 3 slots are used.
        parentData1.visibility = View.INVISIBLE
        parentData2.visibility = View.INVISIBLE
        parentDataLine2.visibility = View.GONE
        parentData3.visibility = View.INVISIBLE
        parentData4.visibility = View.INVISIBLE

        if (maxSize >= 1){
            parentData1.visibility = View.VISIBLE
            // The listener is set again on every call, and each slot keeps its own fixed index
            // into dataTypeList.
            parentData1.setOnClickListener { pickData(0) }
        }

        if (maxSize >= 2){
            parentData2.visibility = View.VISIBLE
            parentData2.setOnClickListener { pickData(1) }
        }

        if (maxSize >= 3){
            parentDataLine2.visibility = View.VISIBLE
            parentData3.visibility = View.VISIBLE
            parentData3.setOnClickListener { pickData(2) }
        }

        if (maxSize >= 4){
            parentData4.visibility = View.VISIBLE
            parentData4.setOnClickListener { pickData(3) }
        }
        updateDataPickViewValue()
    }

    /**刷新数据项数值*/
    private fun updateDataPickViewValue(){
        // Labels past the list size, or for slots without a type, are cleared to an empty string.
        listOf(tvTypeName1,tvTypeName2,tvTypeName3,tvTypeName4).forEachIndexed { index, it ->
            it.text = if (index < dataTypeList.size) dataTypeList[index].typeInfo?.typeName?:"" else ""
        }
        // 一并刷新预览页
        customDialView.setTypeInfoList(dataTypeList)
    }

    /**数据项选择*/
    private fun pickData(position: Int){
        // The sport type is passed to the picker together with config.
        WheelTypeInfoPickerDialog(this,sportType,config).apply {
            setAutoSubmit(true)
            setListener(object : WheelTypeInfoPickerDialog.TypeInfoSelectListener{
                override fun OnCancel() {
                }

                override fun OnSelected(typeInfo: TypeInfo) {
                    // Writes the chosen type into the existing slot entry, so the list keeps its
                    // size and order.
                    dataTypeList[position].typeInfo = typeInfo
                    updateDataPickViewValue()
                }
            })
            // Preselects the slot's current type, if it has one, when the picker opens.
            if (dataTypeList[position].typeInfo != null) {
                setSelected(dataTypeList[position].typeInfo!!)
            }
        }.show()
    }

    /**
     * These keys name the extras both in the launch intent and in the result intent, so caller and
     * activity must use the same constants.
     */
    companion object{
        const val Extra_Edit_Position = "Extra_Edit_Position"
        const val Extra_Sport_Type = "Extra_Sport_Type"
        const val Extra_Style_Type = "Extra_Style_Type"
        const val Extra_Type_List = "Extra_Type_List"

        /**
         * Sport type values the caller can pass; Run is the default when the extra is missing.
         */
        const val Sport_Type_Run = 0
        const val Sport_Type_Swim = 2
        const val Sport_Type_Ride = 3
        const val Sport_Type_Indoor = 5

        /**
         * 编辑自定义设置
         */
        fun show(context: Activity, editPosition: Int, sportType: Int, styleType: Int, typeValueList: List<Int>, requestCode: Int){
            // The caller receives the edited position, style and type values in onActivityResult
            // under requestCode.
            context.startActivityForResult(Intent(context,CustomSportPageStyleActivity::class.java).apply {
                this.putExtra(Extra_Edit_Position,editPosition)
                this.putExtra(Extra_Sport_Type,sportType)
                this.putExtra(Extra_Style_Type,styleType)
                this.putExtra(Extra_Type_List, ArrayList(typeValueList))
            },requestCode)
        }
    }
}
