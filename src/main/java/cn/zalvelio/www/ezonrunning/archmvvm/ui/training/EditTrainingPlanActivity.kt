/*
 * Lets the user reorder the days of a current training plan by dragging mission rows against a
 * fixed column of dates, then sends the changed day assignments to the server. The plan passed in
 * the intent is flattened into MissionData rows. They go into two lists: srcMissionDataList keeps
 * the original order for the date column, and missionDataList is reordered in place by the drag
 * callback. On the title bar's right action, the two lists are compared index by index, and each
 * day whose mission moved becomes a UserTrainingMissionLite sent through
 * EzonHttpApi.editTrainingPlan. On success, the home screen is told to refresh and RESULT_OK is
 * returned to the caller.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import cn.zalvelio.www.ezonrunning.utils.SportFormat
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Trainingplan.TrainingMissionNode
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingMission
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingMissionEditResponse
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingMissionLite
import com.zalvelio.protocbuf.entity.Trainingplan.UserTrainingPlanCurrent
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.widget.ToastUtils
import java.util.Collections

@InitLayoutRes(layoutId = R.layout.activity_edit_training_plan,titleBarId= cn.zalvelio.www.http.R.id.title_bar)
class EditTrainingPlanActivity : BaseActivity() {
    /**
     * Reordered in place by MissionCallback.onMove; its order at submit time decides which mission
     * goes to which date.
     */
    private  var missionDataList :MutableList<MissionData> = mutableListOf()
    /**
     * Snapshot of the initial row order, filled once from missionDataList, so each index keeps its
     * original date while the other list is shuffled.
     */
    private  val srcMissionDataList :MutableList<MissionData> = mutableListOf()
    /**
     * Request payload, rebuilt by prepareForSubmit from the difference between the two lists.
     */
    private  val userTrainingMissionLiteList :MutableList<UserTrainingMissionLite> = mutableListOf()
    private lateinit var dateAdapter: DateAdapter
    private lateinit var missionAdapter: MissionAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    companion object {

        private  const val USER_TRAINING_PLAN_CURRENT = "USER_TRAINING_PLAN_CURRENT"

        /**
         * Starts the editor for a result; the caller receives RESULT_OK only after the server
         * accepts a change.
         */
        fun show(activity: Activity, userTrainingPlanCurrent: UserTrainingPlanCurrent, requestCode: Int  ) {
            val intent = Intent(activity, EditTrainingPlanActivity::class.java)
            intent.putExtra(USER_TRAINING_PLAN_CURRENT, userTrainingPlanCurrent)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tv_item_edit_plan_date: TextView = itemView.findViewById(R.id.tv_item_edit_plan_date)
        private var tv_item_edit_plan_week: TextView = itemView.findViewById(R.id.tv_item_edit_plan_week)
        /**
         * Turns the stored yyyyMMdd mission date into a short MM/dd label for the date column.
         */
        private val inputFormat = DateUtils.getFormater("yyyyMMdd")
        private val outputFormat = DateUtils.getFormater("MM/dd")

        fun bind(missionData:MissionData)  {
            tv_item_edit_plan_date.text =outputFormat.format(inputFormat.parse(missionData.missionDate))
            tv_item_edit_plan_week.text = SportFormat.weekdayName(missionData.weekIndex)
        }

    }

    private inner class MissionViewHolder(itemView: View) : RecyclerView.ViewHolder (itemView) {
        private val tv_edit_plan_item_title: TextView = itemView.findViewById(R.id.tv_edit_plan_item_title)
        private val tv_edit_plan_item_describe: TextView = itemView.findViewById(R.id.tv_edit_plan_item_describe)
        private val iv_content_edit_plan: ImageView = itemView.findViewById(R.id.iv_content_edit_plan)

        fun bind(missionData: MissionData): Unit {
            val trainingMissionNode = missionData.trainingMissionNode
            // Rest days and rows without a main node show the rest label in gray with an empty
            // description.
            if (missionData.dayOff || trainingMissionNode==null) {
                tv_edit_plan_item_title.text = getString(R.string.run_off)
                tv_edit_plan_item_title.setTextColor(getColorFromAttr(R.attr.ezon_text_gray))
                tv_edit_plan_item_describe.text = ""
            } else {
                tv_edit_plan_item_title.text = trainingMissionNode.name
                tv_edit_plan_item_title.setTextColor(Color.parseColor(trainingMissionNode.color))
                val msg: String =
                    if (trainingMissionNode.isRace) {
                        // With a single main repeat, the pace_km_tip string takes distance and
                        // pace; otherwise pace_km also takes the repeat count.
                        if (missionData.mainRepeat ==1 ){
                            getString(R.string.pace_km_tip,
                                NumberUtils.formatKMKeepOneNumber(trainingMissionNode.distance), PaceUtils.formatPaceString(trainingMissionNode.pace.toFloat()))
                        }else{

                            getString(R.string.pace_km,
                                NumberUtils.formatKMKeepOneNumber(trainingMissionNode.distance), PaceUtils.formatPaceString(trainingMissionNode.pace.toFloat()), missionData.mainRepeat)
                        }
                    } else {
                        "${trainingMissionNode.minute}" + "min" + "  ${trainingMissionNode.initHr}" + "bpm"
                    }
                tv_edit_plan_item_describe.text = msg
            }
        }


    }

    /**
     * One row per plan day, shared by both lists: the date list indexes srcMissionDataList, which
     * keeps the original day order, and the mission list indexes the reorderable missionDataList.
     */
    private class MissionData(val missionDate:String,val userTrainingMissionId:Long,val mainRepeat:Int,val weekIndex:Int, val dayOff:Boolean,val trainingMissionNode:TrainingMissionNode? )

    private inner class DateAdapter() : RecyclerView.Adapter<DateViewHolder>() {
        override fun getItemCount(): Int {
            // Uses missionDataList's size while binding from srcMissionDataList; both lists hold
            // the same rows, so their sizes are equal.
            return missionDataList.size
        }

        override fun onBindViewHolder(holder: DateViewHolder, position : Int) {
            holder.bind(srcMissionDataList.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType : Int): DateViewHolder {
            val inflate = layoutInflater.inflate(R.layout.item_date_edit_plan, parent, false)
            return DateViewHolder( inflate)
        }

    }

    private inner class MissionAdapter() : RecyclerView.Adapter<MissionViewHolder>() {
        override fun getItemCount(): Int {
            return missionDataList.size
        }

        override fun onBindViewHolder(holder: MissionViewHolder, position : Int) {
            holder.bind(missionDataList.get(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType : Int): MissionViewHolder {
            val inflate = layoutInflater.inflate(R.layout.item_content_edit_plan, parent, false)
            return MissionViewHolder( inflate)
        }

    }

    /**
     * Pairs each original date with whatever mission now sits at that index. Example: dragging row
     * 0 below row 1 gives two entries, date0 with the old day-1 id and date1 with the old day-0
     * id. Rows whose id did not change are left out.
     */
    private  fun  prepareForSubmit() {
        userTrainingMissionLiteList.clear()
        srcMissionDataList.forEachIndexed { index, it ->
            if (it.userTrainingMissionId != missionDataList[index].userTrainingMissionId) {
                val userTrainingMissionLite = UserTrainingMissionLite.newBuilder()
                    .setMissionDate(it.missionDate)
                    .setUserTrainingMissionId(missionDataList[index].userTrainingMissionId)
                    .build()
                // The list is rebuilt on each call, so a second submit sends only the current moves.
                userTrainingMissionLiteList.add(userTrainingMissionLite)
            }
        }
    }

    /**
     * Builds one row per UserTrainingMission in the plan's order; the rows must exist before
     * srcMissionDataList is copied from them.
     */
    private fun prepareMissionDataList(userTrainingMissionList: MutableList<UserTrainingMission>) {
        userTrainingMissionList.forEach {
            val missionDate = it.missionDate
            val userTrainingMissionId = it.userTrainingMissionId
            val trainingMission = it.trainingMission
            val weekIndex = trainingMission.weekIndex
            // A rest day carries no node, so the view holder draws it as a rest row.
            if (trainingMission.dayoff){
                missionDataList.add(MissionData(missionDate, userTrainingMissionId,trainingMission.mainRepeat, weekIndex, trainingMission.dayoff, null))
            }else {
                // Only the first main node of a mission is kept. A non-rest mission with no main
                // node adds no row at all, so it cannot be moved or shown.
                var flag = true
                trainingMission.missionNodeListList.forEach {
                    if (flag && it.isMainNode) {
                        flag = false
                        missionDataList.add(MissionData(missionDate, userTrainingMissionId,trainingMission.mainRepeat, weekIndex, trainingMission.dayoff, it))
                    }
                }
            }
        }
        // Copies references, not rows; a later swap in missionDataList does not change this order.
        srcMissionDataList.addAll(missionDataList)
        dateAdapter.notifyDataSetChanged()
        missionAdapter.notifyDataSetChanged()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Adapters are created before prepareMissionDataList runs, because that method notifies
        // both of them.
        dateAdapter = DateAdapter()
        missionAdapter = MissionAdapter()

        // Drag handling is attached only to the mission list, so the date column stays fixed.
        itemTouchHelper = ItemTouchHelper(MissionCallback())
        itemTouchHelper.attachToRecyclerView(findViewById(R.id.rv_edit_training_plan_mission))

        findViewById<RecyclerView>( R.id.rv_edit_training_plan_date)?.apply {
            adapter = dateAdapter
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this@EditTrainingPlanActivity)
        }

        findViewById<RecyclerView>( R.id.rv_edit_training_plan_mission)?.apply {
            adapter = missionAdapter
            itemAnimator = DefaultItemAnimator()
            layoutManager = LinearLayoutManager(this@EditTrainingPlanActivity)
        }
        // The intent extra must hold a UserTrainingPlanCurrent; the cast fails if it is missing.
        val userTrainingPlanCurrent = intent.getSerializableExtra(USER_TRAINING_PLAN_CURRENT) as UserTrainingPlanCurrent
        val userTrainingMissionList = userTrainingPlanCurrent.userTrainingMissionListList
        prepareMissionDataList(userTrainingMissionList)
    }

    override fun onRightClick( ) {
        showLoading()
        prepareForSubmit()
        // With no moved missions, no request is sent and the screen simply closes.
        if (userTrainingMissionLiteList.size>0) {
            EzonHttpApi.editTrainingPlan(this, userTrainingMissionLiteList, object : ResultCallback<UserTrainingMissionEditResponse> {
                override fun onResult(code: Int, message: String, response: UserTrainingMissionEditResponse) {
                    hideLoading()
                    if (code == 0) {
                        ToastUtils.show(getString(R.string.edit_suc))
                        // Notifies the main screen's channel so it reloads training data after a
                        // successful edit.
                        LiveDataEventBus.instance.getChannel("MainViewModelEventChannel").post(LiveDataEventData("EVENT_BUS_KEY_HOME_TRAINING_REFRESH"))
                        setResult(Activity.RESULT_OK) // 设置返回结果
                        onLeftClick() // 返回
                    } else {
                        ToastUtils.show(getString(R.string.edit_fail))
                    }
                }
            })
        }else{
            onLeftClick()
        }
    }

    private inner class MissionCallback : ItemTouchHelper.Callback() {
        /**
         * Drag directions depend on the layout manager: a grid gets all four, and the linear lists
         * here get up and down. The swipe flags are zero, so rows can only be dragged.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val layoutManager = recyclerView.layoutManager
            val dragFlags  =  if (layoutManager is GridLayoutManager){
                ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
            }else{
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        /**
         * Moves the dragged row one step at a time with adjacent swaps, so each row between the
         * two positions shifts by one.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition  = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Example: from 1 to 3 swaps (1,2) and then (2,3), so the row from index 1 ends at
            // index 3.
            if (fromPosition < toPosition) {
                var i = fromPosition
                while (i < toPosition) {
                    Collections.swap(missionDataList, i, i + 1)
                    i++
                }
            } else {
                // Example: from 3 to 1 swaps (3,2) and then (2,1), and stops once i reaches
                // toPosition + 1.
                if (fromPosition >= toPosition + 1) {
                    var i = fromPosition
                    while (true) {
                        Collections.swap(missionDataList, i, i - 1)
                        if (i == toPosition + 1) {
                            break
                        }
                        i--
                    }
                }
            }
            // Only the mission adapter is notified, because the date column binds from the
            // unchanged source list.
            missionAdapter.notifyItemMoved(fromPosition, toPosition)
            return true
        }

    }

}
