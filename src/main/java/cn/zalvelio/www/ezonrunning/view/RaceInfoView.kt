/*
 * Wraps one inflated race-list item in a LinearLayout and fills it from a protobuf RaceInfo.
 * bindRaceInfo maps the registration status and race status to the checkbox label, enabled state
 * and visibility, to the dark cover, to the medal icon and to the QR-code button; the race type
 * picks the badge tint and label. showQrcode is a flag that bindRaceInfo reads, and its setter
 * also applies it at once. A click on the QR button opens a fragment by name through
 * FragmentLoaderActivity, with a bundle of title, image path, share URL and description. Start and
 * end times arrive as compact timestamp strings and are reformatted for display.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.app.getColorResIdFromAttr
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.Race.EzonRaceKind
import com.zalvelio.protocbuf.entity.Race.RaceInfo
import com.zalvelio.protocbuf.entity.Race.RaceLable
import com.zalvelio.protocbuf.entity.Race.RegLable
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.utils.ResourceUtil
import java.text.SimpleDateFormat
import java.util.Locale

class RaceInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Property initializers run in declaration order, so this inflation and the findViewById calls
     * below finish before init attaches the item.
     */
    private val itemView = LayoutInflater.from(context)
        .inflate(R.layout.item_match_recycleview, this, false)

    private val typeText: TextView = itemView.findViewById(R.id.tv_item_race_type)
    private val titleText: TextView = itemView.findViewById(R.id.tv_item_race_title)
    private val itemImage: ImageView = itemView.findViewById(R.id.iv_item_race_item)
    private val regCheckBox: CheckBox = itemView.findViewById(R.id.cb_item_race_reg)
    private val strokeCover: LinearLayout = itemView.findViewById(R.id.ll_stoke_cover)
    private val bottomLayout: LinearLayout = itemView.findViewById(R.id.ll_parent_bottom)
    private val dateText: TextView = itemView.findViewById(R.id.tv_item_race_date)
    private val regNumText: TextView = itemView.findViewById(R.id.tv_item_race_reg_num)
    private val regTitleText: TextView = itemView.findViewById(R.id.tv_item_race_reg_title)
    private val medalImage: ImageView = itemView.findViewById(R.id.iv_item_race_medal)
    private val qrcodeImage: ImageView = itemView.findViewById(R.id.iv_race_qrcode)
    private val coverView: View = itemView.findViewById(R.id.cover_view)
    private val parentImg: View = itemView.findViewById(R.id.parent_img)

    /**
     * Read-only access to the image container, for callers outside the view.
     */
    val parent_img: View
        get() = parentImg


    private val statusView: RaceStatusView =itemView.findViewById(R.id.race_status_view_item_race)

    init {
        addView(itemView)
    }


    private val srcDateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
    private val dstDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.US)

    /**
     * Parses the fourteen-digit yyyyMMddHHmmss form and keeps only year, month and day, joined by
     * dots; an empty string returns "" without parsing.
     */
    private fun formatDate(time: String): String {
        if (TextUtils.isEmpty(time)) {
            return ""
        }
        return dstDateFormat.format(srcDateFormat.parse(time))
    }

    /**
     * 打开二维码
     */
    private fun showQrcodeFragment(  info: Race.RaceInfo) {
        val bundle = Bundle()
        // The fragment gets its inputs through string-literal bundle keys, and the text is the
        // race share URL built from the group id and race id.
        bundle.putString("KEY_FRAGMENT_GEN_QRCODE_TITLE", LibApplication.getString(R.string.com_gen_text465))
        bundle.putString("KEY_FRAGMENT_GEN_QRCODE_ICON_PATH", info.picPath)
        val text = ShareLinks.getShareRaceUrl(info.ezonGroupId,info.raceId)

        bundle.putString("KEY_FRAGMENT_GEN_QRCODE_TEXT", text)
        bundle.putString("KEY_FRAGMENT_GEN_QRCODE_DES", info.title)
        bundle.putInt("KEY_FRAGMENT_GEN_QRCODE_TYPE", 1)
        FragmentLoaderActivity.show(context,"FRAGMENT_GEN_QRCODE",bundle)
    }

    fun bindRaceInfo(raceInfo: RaceInfo) {
        val regStatus = raceInfo.regStatus
        val raceStatus = raceInfo.raceStatus
        titleText.text = raceInfo.title
        val defaultOpts = ResourceUtil.getDefaultMedalImageOptions(R.mipmap.bg_gray_cover, false, false)
        ImageLoader.getInstance().displayImage(raceInfo.picPath, itemImage, defaultOpts)

        // Only can_reg enables the checkbox. The label below is chosen separately, and any status
        // other than the four listed, reg_ended among them, falls back to com_gen_text462.
        regCheckBox.isEnabled = regStatus == RegLable.can_reg
        val regStatusString = when (regStatus) {
            RegLable.will_reg -> {
                R.string.will_apply
            }

            RegLable.can_reg -> {
                R.string.com_gen_text300
            }

            RegLable.reged -> {
                R.string.has_reg
            }

            RegLable.race_success -> {
                R.string.com_gen_text463
            }

            else -> {
                R.string.com_gen_text462
            }
        }
        regCheckBox.text = LibApplication.getString(regStatusString)
        // The checkbox is hidden when registration has ended and the race is beginning or over, or
        // when the race is over without race_success. For example, has_ended with race_success
        // stays visible, and will_reg with beginning stays visible.
        if (regStatus == RegLable.reg_ended && (raceStatus == RaceLable.beginning || raceStatus == RaceLable.has_ended)
            || (raceStatus == RaceLable.has_ended && regStatus != RegLable.race_success)
        ) {
            regCheckBox.visibility = View.GONE
        } else {
            regCheckBox.visibility = View.VISIBLE
        }

        // The QR button needs both the flag and a race that has not ended. The listener is set
        // again on each bind, so it captures the current raceInfo.
        if (showQrcode && raceStatus != RaceLable.has_ended) {
            qrcodeImage.visibility = View.VISIBLE
            qrcodeImage.setOnClickListener { showQrcodeFragment(raceInfo) }
        } else {
            qrcodeImage.visibility = View.GONE
        }
        // Only the group-race tint comes from a theme attribute; the other kinds use fixed color
        // resources.
        val typeColorId = when (raceInfo.raceType) {
            EzonRaceKind.Ezon_Group_Race -> getColorResIdFromAttr(R.attr.sport_color_run)
            EzonRaceKind.Person_Race -> R.color.sport_color_ride
            else -> R.color.sport_color_indoor
        }
        // The tint is applied only on Lollipop and later, where backgroundTintList exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//控制背景颜色
            typeText.backgroundTintList = ContextCompat.getColorStateList(context, typeColorId)
        }

        val typeStringId = when (raceInfo.raceType) {
            EzonRaceKind.Ezon_Group_Race -> R.string.run_group
            EzonRaceKind.Person_Race -> R.string.com_gen_text464
            else -> R.string.com_gen_text301
        }
        typeText.text = LibApplication.getString(typeStringId)
        // Each end is formatted on its own, so a missing time leaves only its side of the "~"
        // empty.
        dateText.text = formatDate(raceInfo.raceStartTime) + "~" + formatDate(raceInfo.raceEndTime)
        regNumText.text = raceInfo.fakeNum.toString()
        regTitleText.visibility = View.VISIBLE

        // The status view gets the raw numeric value of the race status, not the enum.
        statusView.setType(raceInfo.raceStatusValue.toInt())
        // Ended races and races with race_success are darkened and their image is made
        // unclickable; otherwise the cover is made fully transparent.
        if (raceStatus == RaceLable.has_ended || regStatus == RegLable.race_success) {
            coverView.setBackgroundColor(Color.parseColor("#b2000000"))
            itemImage.isClickable = false
        } else {
            coverView.setBackgroundColor(0)
        }
        // The medal appears only with race_success, loading raceMedalPath with the big default
        // medal as fallback.
        if (regStatus == RegLable.race_success) {
            EzonHttpApi.loadMedalIconIfNotNull(
                raceInfo.raceMedalPath, medalImage, R.mipmap.icon_medal_default_big, false
            )
            medalImage.visibility = View.VISIBLE
        } else {
            medalImage.visibility = View.GONE
        }

    }

    /**
     * Expects one of the View visibility constants.
     */
    fun setLinearlayoutBottomVisible(visible: Int) {
        bottomLayout.visibility = visible
    }

    fun setStrokeVisible(visible: Int) {
        strokeCover.visibility = visible
    }


    /**
     * The setter changes visibility at once, but the next bindRaceInfo recomputes it and also
     * hides the button for ended races.
     */
    var showQrcode: Boolean = false
        set(value) {
            field = value
            qrcodeImage.visibility = if(value) View.VISIBLE else View.GONE
        }

}
