/*
 * Shows a scrolling list of month calendars that mark recorded periods, predicted "danger" ranges
 * and the days a user may edit. buildTitleTopBar validates the arguments, injects the view model
 * and parses MensesInfo from the cell's JSON. The observer set up in observeLiveData needs both,
 * so that setup must happen before it runs. Each data emission rebuilds the danger ranges, the
 * editable period and the list of month strings, then redraws and scrolls to the current month.
 * Tapping an editable day opens a popup that rewrites the editable period's start or end,
 * recomputes its range and saves it. All day comparisons use yyyyMMdd strings, whose string order
 * matches date order.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.menses

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.database.entity.MensesComeEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.MensesDangerRange
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.MensesViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.ezonrunning.ui.entity.MensesEditRange
import cn.zalvelio.www.ezonrunning.view.EasyPopup
import cn.zalvelio.www.ezonrunning.view.utils.TopSmoothScroller
import com.zalvelio.protocbuf.entity.Device
import com.zalvelio.sportwatch.ble.entity.MensesInfo
import com.google.gson.Gson
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.DeviceUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.TitleTopBar
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@InitLayoutRes(layoutId = R.layout.fragment_menses_calender)
class MensesCalenderFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    /**
     * One "yyyy-MM" string per calendar item. It is cleared and refilled in place on each
     * emission, and this same object is handed to the adapter in initView.
     */
    val data: MutableList<String> = mutableListOf()

    /**
     * Periods in the order the view model delivers them. calEditRange takes the previous period as
     * the entry at index minus one, so the order matters.
     */
    val mensesList = mutableListOf<MensesComeEntity>()
    /**
     * One computed range per entry of mensesList, rebuilt by calDangerRange and read by
     * isInMensesDanger while binding.
     */
    private val mensesDangerList = mutableListOf<MensesDangerRange>()
    private lateinit var cell: Device.SettingCell

    @Inject
    lateinit var mensesViewModel: MensesViewModel

    private var deviceId: Long = 0

    /**
     * Set only by calEditRange, so it stays uninitialised until some period qualifies in
     * calEditArea; canEdit checks this before reading it.
     */
    private lateinit var mensesEditRange: MensesEditRange

    private lateinit var editMenses: MensesComeEntity
    /**
     * -1 means no editable period was found.
     */
    private var preMensesIndex = -1;

    /**
     * Fixed-width pattern; the string comparisons throughout this class rely on it.
     */
    val formater = DateUtils.getFormater("yyyyMMdd")

    val monthFormater = DateUtils.getFormater("yyyy-MM")

    private lateinit var mensesInfo: MensesInfo

    /**
     * For each period, the danger range starts offsetDays + 1 days after the end date and lasts 10
     * days inclusive. Example: interval 28 and a period whose end is 4 days after its start give
     * restDays 14. 14 % 3 is 2, so restDays becomes 12 and offsetDays is 5. The range then starts
     * 6 days after the end date and ends 9 days after that.
     */
    private fun calDangerRange() {
        mensesDangerList.clear()
        val menstrual_interval = mensesInfo.menstrual_interval //周期
        mensesInfo.menstrual_days
        mensesList.forEach {

            val instance = Calendar.getInstance()
            // Whole days between start and end; the end day itself is not counted.
            val diffDay =
                ((formater.parse(it.endDate).time - formater.parse(it.startDate).time) / 86400000L).toInt()

            instance.timeInMillis = formater.parse(it.endDate).time
            EZLog.d("menses EndDate :" + formater.format(Date(instance.timeInMillis)))
            //经期结束到危险期开始之间间隔的天数
            var restDays = menstrual_interval - diffDay - 10
            // Divides restDays by 3, rounding up when there is a remainder of 1 or 2. A negative
            // restDays gives a negative or zero remainder, so it falls to the else branch and
            // truncates toward zero; for example -1 gives offset 0.
            val offsetDays = when (restDays % 3) {
                1 -> {
                    restDays--
                    restDays / 3 + 1
                }
                2 -> {
                    restDays -= 2
                    restDays / 3 + 1
                }
                else -> restDays / 3
            }
            // Calendar is lenient by default, so a day number past the month's end rolls into the
            // next month instead of failing.
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + offsetDays + 1)
            val startDangerDate = formater.format(Date(instance.timeInMillis))
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + 9)
            val endDangerDate = formater.format(Date(instance.timeInMillis))
            EZLog.d("menses startDangerDate :$startDangerDate endDangerDate :$endDangerDate")
            mensesDangerList.add(MensesDangerRange(startDangerDate, endDangerDate))
        }

    }

    /**
     * Picks the last period whose start date, moved back menstrual_days, is before today. That
     * period becomes the editable one. This works because the yyyyMMdd strings sort in date order.
     * If no period qualifies, editMenses stays uninitialised and calEditRange is skipped.
     */
    private fun calEditArea() {
        // Today as yyyyMMdd, compared as a string against each shifted start date.
        val currTime = DateUtils.getCurrTime("yyyyMMdd")
        val menstrual_days = mensesInfo.menstrual_days

        mensesList.forEachIndexed { index, mensesComeEntity ->
            val instance = Calendar.getInstance()
            instance.timeInMillis = formater.parse(mensesComeEntity.startDate).time
            instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) - menstrual_days)
            val startPreDate = formater.format(Date(instance.timeInMillis))
            if (startPreDate < currTime) {
                editMenses = mensesComeEntity
                preMensesIndex = index
            }

        }

        if (preMensesIndex >= 0) calEditRange()
    }

    /**
     * Builds the edit window from the editable period. It uses start = startDate minus
     * menstrual_days, end = endDate, up = startDate plus one, and down = endDate plus
     * menstrual_days. Example: menstrual_days 5 and a period running from day S to day E give S-5,
     * E, S+1 and E+5.
     */
    private fun calEditRange() {

        var currTime = DateUtils.getCurrTime("yyyyMMdd")
        val menstrual_days = mensesInfo.menstrual_days

        val instance = Calendar.getInstance()
        instance.timeInMillis = formater.parse(editMenses.startDate).time
        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) - menstrual_days)
        val start = formater.format(Date(instance.timeInMillis))


        instance.timeInMillis = formater.parse(editMenses.endDate).time
        val end = formater.format(Date(instance.timeInMillis))


        instance.timeInMillis = formater.parse(editMenses.startDate).time
        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + 1)
        val up = formater.format(Date(instance.timeInMillis))

        instance.timeInMillis = formater.parse(editMenses.endDate).time
        instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + menstrual_days)

        val down = formater.format(Date(instance.timeInMillis))
        // Keeps the window from reaching into the previous period: it uses the later of start and
        // the day after the previous period's end. Example: if the previous period ended at S-3,
        // this gives S-2 rather than S-5.
        val preStartDate: String =
            if (preMensesIndex > 0) {
                val mensesComeEntity = mensesList[preMensesIndex - 1]
                instance.timeInMillis = formater.parse(mensesComeEntity.endDate).time
                instance.set(Calendar.DAY_OF_MONTH, instance.get(Calendar.DAY_OF_MONTH) + 1)
                formater.format(Date(instance.timeInMillis)).let {
                    if (it < start) {
                        start
                    } else {
                        it
                    }
                }
            } else {
                start
            }
        //不能超过当前日期
        if (down < currTime) {
            currTime = down
        }
        mensesEditRange =
            MensesEditRange(preStartDate, end, up, down, currTime)
    }

    /**
     * Reached only through the popup, which appears only for days that pass canEdit, so editMenses
     * is set by then. The range is recomputed before the redraw so the new start moves the
     * editable window, and the entity is then saved through saveMensesEntity.
     */
    fun changeMensesCome(date: String) {
        editMenses.startDate = date
        editMenses.startDateEditStatus = 1
        calEditRange()

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()

        mensesViewModel.saveMensesEntity(editMenses)
    }

    /**
     * Same flow as changeMensesCome for the end date, but persisted through addMensesEntity.
     */
    fun changeMensesGo(date: String) {
        editMenses.endDate = date
        editMenses.endDateEditStatus = 1

        calEditRange()
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()

        mensesViewModel.addMensesEntity(editMenses)
    }

    /**
     * On each emission, the lists must be rebuilt before the adapter is notified, because binding
     * reads mensesList, mensesDangerList and mensesEditRange.
     */
    private fun observeLiveData() {
        observeToastAndLoading(mensesViewModel)

        val smoothScroller = TopSmoothScroller(requireContext())
        mensesViewModel.getAllMensesData().observe(this, Observer { list ->
            mensesList.clear()
            if (list != null) {
                // A null emission leaves mensesList empty; null elements are dropped.
                mensesList.addAll(list.filterNotNull())
            }
            calDangerRange()
            calEditArea()

            data.clear()
            // Used only for its side effects. Each period adds its start month, then its end
            // month, in first-seen order and without duplicates. A period crossing from month M1
            // into M2 adds M1 and then M2.
            mensesList.map {
                formater.parse(it.startDate).let {

                    val startMonth = monthFormater.format(it)
                    if (!data.contains(startMonth)) {
                        data.add(startMonth)
                    }

                }
                formater.parse(it.endDate).let {

                    val endMonth = monthFormater.format(it)

                    if (!data.contains(endMonth)) {
                        data.add(endMonth)
                    }

                }
            }
            //去掉第一个月份
            if (data.isNotEmpty()) data.removeAt(0)
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH) + 1
            //直接定位到当前时间所属月份
            view!!.findViewById<RecyclerView>(
                    R.id.recyclerView
            ).adapter?.notifyDataSetChanged()

            // Zero-pads the month so the key matches monthFormater output; month 3 gives the
            // suffix "-03".
            val scrollYear = year.toString() + "-" + (if (month < 10) "0$month" else month.toString())
            val indexOf = data.indexOf(scrollYear)

            // Scrolls only when the current month is in the list; otherwise the list stays where
            // it is.
            if (indexOf >= 0) lifecycleScope.launch {
                smoothScroller.targetPosition = indexOf
                view!!.findViewById<RecyclerView>(
                        R.id.recyclerView
                ).layoutManager?.startSmoothScroll(smoothScroller)
            }
        })

    }

    /**
     * The popup shows the "come" action only for dates in the half-open range comeEditStart to
     * comeEditEnd. It shows the "go" action only for dates from goEditStart up to but not
     * including goEditEnd. Each action updates the period and then closes the popup.
     */
    private fun showEditPop(parentView: View, date: String) {

        val mEasyPopup = EasyPopup.newInstance()
            .setContentView(context, R.layout.layout_popup_menses_edit)
            .setFocusable(true)
            // 在init中绘制PopupWindow的view
            .setOnInitViewsListener(object : EasyPopup.InitViewsListener {
                override fun initViews(view: View, mPopup: EasyPopup) {
                    view.findViewById<View>(R.id.tvMensesCome).setOnClickListener {
                        //点击了经期来临
                        changeMensesCome(date)
                        // Dismissed after the change so the popup does not outlive the redraw.
                        mPopup.dismiss()
                    }
                    view.findViewById<View>(R.id.tvMensesGo).setOnClickListener {
                        //点击了经期结束
                        changeMensesGo(date)
                        mPopup.dismiss()
                    }
                    //当前点击的日期 在经期来临的范围内
                    if (date >= mensesEditRange.comeEditStart && date < mensesEditRange.comeEditEnd) {
                        view.findViewById<View>(R.id.tvMensesCome).visibility = View.VISIBLE
                    } else {
                        view.findViewById<View>(R.id.tvMensesCome).visibility = View.GONE
                    }
                    //当前点击的日期 在经期结束范围内
                    if (date >= mensesEditRange.goEditStart && date < mensesEditRange.goEditEnd) {
                        view.findViewById<View>(R.id.tvMensesGo).visibility = View.VISIBLE

                    } else {
                        view.findViewById<View>(R.id.tvMensesGo).visibility = View.GONE
                    }


                }

            })
            .createPopup()

        mEasyPopup.showAtAnchorView(parentView, 2, 0, 0, 0)
    }

    /**
     * If either argument is missing, it shows a toast, finishes the activity and returns before
     * injection or parsing. Otherwise the order is: style the bar, inject mensesViewModel with
     * Dagger, pass it the cell, then parse the cell's JSON value into mensesInfo.
     */
    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {

        val arguments = arguments

        if (arguments == null || !arguments.containsKey("REQUEST_CELL") || !arguments
                .containsKey("DEVICE_ID")
        ) {
            showToast(getString(R.string.no_valid_cell))
            activity!!.finish()
            return
        }


        titleTopBar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.menstrual_reminder))
            setRightImage(getColorResIdFromAttr(R.attr.icon_ask_selector))
            setOnTopBarClickCallback(this@MensesCalenderFragment)
            this.titleTextView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat()
            )
            this.titleTextView
                .setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }

        // Fills the @Inject field; mensesViewModel is unusable before this line.
        DaggerMensesGrowthComponent.builder().module(FragmentViewModelModule(this))
            .build().inject(this)

        deviceId = arguments.getLong("DEVICE_ID", 0L)
        cell = arguments.getSerializable("REQUEST_CELL") as Device.SettingCell
        mensesViewModel.setCell(cell)
        // mensesInfo supplies menstrual_interval and menstrual_days to calDangerRange, calEditArea
        // and calEditRange.
        val fromJson = Gson().fromJson(cell.value.value, MensesInfo::class.java)
        mensesInfo = fromJson
    }

    /**
     * Registers the observer, then attaches a vertical list whose items are the month strings in
     * data, each bound by CalViewHolder.
     */
    override fun initView(savedInstanceState: Bundle?) {
        observeLiveData()

        view!!.findViewById<RecyclerView>(
                R.id.recyclerView
        ).apply {
            layoutManager = LinearLayoutManager(this.context)
            adapter =
                FactoryListAdapter(data as List<String>, object : ItemAdapter<String>() {


                    override fun createViewHolder(
                        itemView: View,
                        viewType: Int
                    ): BaseViewHolder<String> {

                        return CalViewHolder(itemView)
                    }

                    override fun layoutId(viewType: Int): Int {

                        return R.layout.layout_item_menses_cal
                    }
                })

        }
    }

    /**
     * Inner so that each month item reads the fragment's period, danger and edit-range state
     * directly. todayStr is fixed when the holder is created.
     */
    inner class CalViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {

        private val tvMonth = itemView.findViewById<View>(R.id.tvMonth) as TextView
        private val parentDate = itemView.findViewById<View>(R.id.parentDate) as LinearLayout

        private val todayStr = formater.format(Date())

        /**
         * Inclusive range. It returns false until calEditRange has run at least once.
         */
        private fun canEdit(date: String): Boolean {

            //当前点击的日期 【在经期来临范围内】 或者是【在经期结束范围内】
            return this@MensesCalenderFragment::mensesEditRange.isInitialized &&
                date >= mensesEditRange.comeEditStart && date <= mensesEditRange.editLastDate
        }

        /**
         * Builds week row `line` of a 7-column grid where index i holds day i - firstDayOfWeek +
         * 1. The month occupies indexes firstDayOfWeek through firstDayOfWeek + maxDay - 1.
         * Example: a 31-day month starting on column 3 ends at index 33. Row 4 (indexes 28 to 34)
         * is shown, and row 5 (indexes 35 to 41) is hidden.
         */
        private fun genLineView(
            monthDate: String,
            line: Int,
            firstDayOfWeek: Int,
            maxDay: Int
        ): LinearLayout {

            // Cell size: screen width minus dp30 and six dp5 gaps, split across seven cells; it is
            // used as the row height.
            val sc = ((DeviceUtils.getScreenWidth(context) - resources.getDimensionPixelSize(
                R.dimen.dp30
            ) - resources.getDimensionPixelSize(R.dimen.dp5) * 6) / 7.0f).toFloat()
            var llLayout = LinearLayout(context)

            var layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, sc.toInt(), 1.0f)
            var layoutSpaceParms =
                LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dp5), 10)

            val firstDay = line * 7
            val lastDay = firstDay + 6


            // A row is shown when its first or last cell falls inside the month's indexes.
            if (((firstDayOfWeek <= firstDay) && ((firstDayOfWeek + maxDay - 1) >= firstDay))
                || ((firstDayOfWeek <= lastDay) && ((firstDayOfWeek + maxDay - 1) >= lastDay))
            ) {
                for (dayOfWeek in 0..6) {
                    val day = firstDay + dayOfWeek
                    val tvDay = TextView(context)
                    tvDay.textSizeDimen = R.dimen.dp18
                    tvDay.textColorResource = getColorResIdFromAttr(R.attr.ezon_title_text_color)

                    val dateDay = day - firstDayOfWeek + 1
                    tvDay.text = dateDay.toString()
                    tvDay.gravity = Gravity.CENTER
                    if ((firstDayOfWeek <= day) && ((firstDayOfWeek + maxDay - 1) >= day)) {

                        // Joins "yyyy-MM" without the dash to the zero-padded day, giving
                        // yyyyMMdd; day 7 becomes "07".
                        val date = monthDate.replace("-", "") + if (dateDay < 10) {
                            "0$dateDay"
                        } else {
                            "$dateDay"
                        }

                        // Period days take priority over danger days. Period days after today get
                        // the predicted style, and today or earlier get the filled style with
                        // white text.
                        val isInMenses = isInMenses(date)
                        if (isInMenses) {
                            if (date > todayStr) {
                                //在经期范围内 预测日
                                tvDay.backgroundResource = R.drawable.bg_menses_round_p

                            } else {
                                //在经期范围内 当前日
                                tvDay.textColorResource = R.color.white
                                tvDay.backgroundResource = R.drawable.bg_menses_round_r
                            }


                        } else if (isInMensesDanger(date)) {
                            //在经期危险期范围内
                            tvDay.backgroundResource = R.drawable.bg_menses_round_d
                        } else {
                            //正常的日
                            tvDay.backgroundResource = R.drawable.bg_menses_round_g

                        }
                        tvDay.visibility = View.VISIBLE
                        // Clearing the listener on other days matters because canEdit can change
                        // between binds.
                        if (canEdit(date)) {
                            //在经期来临【结束】范围内
                            tvDay.setOnClickListener {
                                showEditPop(it, date)
                            }
                        } else {
                            tvDay.setOnClickListener(null)
                            tvDay.isClickable = false
                        }
                    } else {
                        // INVISIBLE keeps the cell's space so that day columns stay aligned; GONE
                        // would shift later days left.
                        tvDay.visibility = View.INVISIBLE
                    }
                    llLayout.addView(tvDay, layoutParams)

                    // Adds a spacer after each cell except the last, giving six gaps per row to
                    // match the width sum above.
                    if (dayOfWeek != 6) {

                        llLayout.addView(View(context), layoutSpaceParms)
                    }
                }
            } else {
                // A hidden row takes no space; bindView adds a row spacer only after visible rows.
                llLayout.visibility = View.GONE
            }

            return llLayout

        }

        /**
         * Inclusive on both ends, using string comparison of yyyyMMdd dates.
         */
        private fun isInMenses(date: String): Boolean {
            return mensesList.any {
                it.startDate <= date && it.endDate >= date
            }
        }

        private fun isInMensesDanger(date: String): Boolean {
            return mensesDangerList.any {
                it.startDate <= date && it.endDate >= date
            }
        }

        /**
         * Parses the first day of the "yyyy-MM" item. DAY_OF_WEEK minus one gives the grid column
         * of day 1, from 0 for Sunday to 6 for Saturday. Six rows are built because a month can
         * span up to six weeks.
         */
        override fun bindView(data: String, position: Int) {

            val instance = Calendar.getInstance()
            instance.firstDayOfWeek = Calendar.SUNDAY
            val parse = DateUtils.getFormater("yyyy-MM-dd").parse("$data-01")
            instance.timeInMillis = parse.time
            val month = instance.get(Calendar.MONTH) + 1
            val maxDay = DateUtils.getMonthLastDay(instance.get(Calendar.YEAR), month)
            val firstDayOfWeek = instance.get(Calendar.DAY_OF_WEEK) - 1


            EZLog.d(
                "data : $data , maxDay :$maxDay " +
                    " firstDayOfWeek :$firstDayOfWeek " +
                    "  date :${DateUtils.getFormater("yyyy-MM-dd").format(instance.time)}"
            )
            // Holders are recycled, so the previous month's rows are removed before new ones are
            // added.
            parentDate.removeAllViews()
            tvMonth.text = data
            val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val lineParams = LinearLayout.LayoutParams(
                MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.dp5)
            )
            for (line in 0..5) {
                val genLineView =
                    genLineView(data, line, firstDayOfWeek, maxDay)

                parentDate.addView(genLineView, params)
                if (genLineView.visibility == View.VISIBLE) {

                    parentDate.addView(View(context), lineParams)
                }
            }

        }

    }

    override fun onLeftClick() {
        activity?.finish()
    }

    /**
     * Opens the page registered under "FRAGMENT_MENSES_DES" through FragmentLoaderActivity.
     */
    override fun onRightClick() {
        FragmentLoaderActivity.show(context, "FRAGMENT_MENSES_DES")
    }

    override fun onTitileClick() {

    }
}
