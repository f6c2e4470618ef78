/*
 * Shows one day's average blood oxygen on a home card from an OxygenBPDayDataEntity in the holder
 * data. bind splits the comma-separated minute readings, averages only the positive ones, and
 * falls back to a no-data view when there are none. A tap opens BloodPressureActivity.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity
import cn.zalvelio.www.ezonrunning.archmvvm.ui.oxygenbp.BloodPressureActivity
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import org.jetbrains.anko.textSizeDimen

class OxygenCard :
    CardViewHolder("OxygenDataCard") {
    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_oxygen_data, parent_card, false)

    override fun bind() {
        val oxygenBPDayDataEntity = anyData as OxygenBPDayDataEntity
        val tvDataDate = view.findViewById<TextView>(R.id.tvDataDate)
        val tv_oxygen = view.findViewById<TextView>(R.id.tv_oxygen)
        val tv_oxygen_no_data = view.findViewById<TextView>(R.id.tv_oxygen_nodata)

        // An id of -1 or empty oxygenMinData goes straight to the no-data view without parsing.
        if(oxygenBPDayDataEntity?.id == -1 || TextUtils.isEmpty(oxygenBPDayDataEntity.oxygenMinData)) {
            tvDataDate.visibility = View.GONE
            tv_oxygen.visibility = View.GONE
            tv_oxygen_no_data.visibility = View.VISIBLE
        }else {
            val parts = oxygenBPDayDataEntity.oxygenMinData.split(",")
            // Entries that are zero or below are left out of both sum and count, e.g. "98,0,96"
            // gives sum 194 and count 2.
            val sum = parts.filter { NumberUtils.getInt(it, 0) > 0 }.sumBy {
                NumberUtils.getInt(
                    it,
                    0
                )
            }
            val count = parts.filter { NumberUtils.getInt(it, 0) > 0 }.count()
            // Guards the division below: when no entry is positive, count is 0 and the no-data
            // view is shown instead.
            if(sum <= 0 || count <= 0) {
                tvDataDate.visibility = View.GONE
                tv_oxygen.visibility = View.GONE
                tv_oxygen_no_data.visibility = View.VISIBLE
            }else {
                // Integer division truncates, so 194 over 2 and 195 over 2 both show "97%".
                tv_oxygen.text = String.format("%d%%", sum / count)
                tvDataDate.text = DateUtils.formatTime(
                    "yyyyMMdd",
                    "MM-dd",
                    oxygenBPDayDataEntity.date
                )
                tvDataDate.visibility = View.VISIBLE
                tv_oxygen.visibility = View.VISIBLE
                tv_oxygen.textSizeDimen = R.dimen.dp25
                tv_oxygen_no_data.visibility = View.GONE
            }

        }

        view.setOnClickListener {
            BloodPressureActivity.show(context,false)
        }
    }

}
