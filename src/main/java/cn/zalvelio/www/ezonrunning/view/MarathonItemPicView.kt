/*
 * Shows one race calendar entry as a card that is inflated once into this LinearLayout and found
 * again by tag on later binds. setRaceCalenderItemsModel chooses between two layouts. When nobody
 * has finished, it shows a plain distance row. Otherwise it shows an image panel with a
 * finish-count label, a row of participant avatars and a background route image. The label and
 * avatars are created inside img_parent on first need and looked up later by the tags "COMPLETE"
 * and "ICON<n>". Their layout constraints are fixed when they are created, so later binds only
 * update text, images and visibility.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.findChildViewWithTag
import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.app.hasChildWithTag
import cn.zalvelio.www.http.EzonHttpApi

import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.utils.NumberUtils
import com.cyrorio.lib.base.utils.ResourceUtil

/**
 * 马拉松赛事 item 卡片：名称、距离、完成人数、参赛头像和赛事图片显示
 */
class MarathonItemPicView @JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // Read by setImgVisible to decide how many ICON views to change; while it is null,
    // setImgVisible does nothing.
    private var raceModel: Race.RaceCalenderItemsModel? = null
    // Applies the given visibility to the views tagged ICON0 up to ICON(n-1), where n is the size
    // of raceModel's rank list. It throws if one of those tags has no view.
    fun setImgVisible(visibility: Int) {
        raceModel?.let {
            it.rankListList
                    .forEachIndexed { index, _ ->
                        findChildViewWithTag("ICON$index")!!.visibility = visibility
                    }
        }
    }

    fun setRaceCalenderItemsModel(model: Race.RaceCalenderItemsModel) {
        // Reusing the "ROOT" child keeps repeated binds from stacking cards. The first call
        // inflates without attaching, then adds the view itself at match-parent width.
        val itemView = if (hasChildWithTag("ROOT")) {
            findChildViewWithTag("ROOT")!!
        } else {
            val layoutInflater = LayoutInflater.from(context)
            val v = layoutInflater.inflate(R.layout.marathon_item_card, this, false)
            addView(v, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            v.tag = "ROOT"
            v
        }
        val ivArrow = itemView.findViewById<View>(R.id.iv_right_arrow) as ImageView
        val bgIv = itemView.findViewById<View>(R.id.iv_location) as ImageView
        val imgParent = itemView.findViewById<View>(R.id.img_parent) as ConstraintLayout
        val tvMarathonItemName = itemView.findViewById<View>(R.id.tv_marathon_item_name) as TextView
        val tvMarathonItemDistance = itemView.findViewById<View>(R.id.tv_marathon_item_distance) as TextView
        val tvMarathonDistance = itemView.findViewById<View>(R.id.tv_marathon_distance) as TextView
        tvMarathonItemName.text = model.title

        // With zero finishers, the distance appears in the standalone row and the whole image
        // panel is hidden. That also hides any COMPLETE or ICON views left in the panel from an
        // earlier bind.
        if (model.completeNum == 0) {
            tvMarathonItemDistance.text = "${NumberUtils.formatKMKeepOneNumber(model.totalMetre)} km"
            imgParent.visibility = View.GONE
            ivArrow.visibility = View.GONE
            tvMarathonItemDistance.visibility = View.VISIBLE
        } else {
            imgParent.visibility = View.VISIBLE
            ivArrow.visibility = View.VISIBLE
            tvMarathonDistance.text = "${NumberUtils.formatKMKeepOneNumber(model.totalMetre)} km"
            tvMarathonItemDistance.visibility = View.GONE
            // The finish label is created once, then reused on every later bind that has
            // finishers.
            val textView: TextView = if (imgParent.hasChildWithTag("COMPLETE")) {
                imgParent.findChildViewWithTag("COMPLETE") as TextView
            } else {
                TextView(context).apply {
                    id = View.generateViewId()
                    setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
                    // Pins the label to the bottom-left of img_parent so the avatar row can stack
                    // above it.
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                    layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp15)
                    layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp8)
                    layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    imgParent.addView(this, layoutParams)
                    tag = "COMPLETE"
                }
            }
            textView.text = resources.getString(R.string.com_race_finish, model.completeNum)
            // This branch only runs when completeNum is not 0, so a negative count makes the label
            // INVISIBLE. The label still keeps its space, so the avatars do not move.
            textView.visibility = if (model.completeNum > 0) View.VISIBLE else View.INVISIBLE
            // Starting from the label's id makes avatar 0 left-align with the label. Each later
            // avatar is anchored to the one before it.
            var lastId = textView.id
            val iconViews = model.rankListList.mapIndexed { i, it ->
                val viewTag = "ICON$i"
                val imageView: ImageView = if (imgParent.hasChildWithTag(viewTag)) {
                    imgParent.findChildViewWithTag(viewTag) as ImageView
                } else {
                    ImageView(context).apply {
                        id = View.generateViewId()
                        val iconWidth = resources.getDimensionPixelSize(R.dimen.dp32)
                        val iconHeight = resources.getDimensionPixelSize(R.dimen.dp32)
                        val layoutParams = ConstraintLayout.LayoutParams(iconWidth, iconHeight)
                        // Left edge = previous view's left edge (plus the dp25 margin for i > 0).
                        // Icons are therefore spaced by the margin, not by their dp32 width.
                        layoutParams.leftToLeft = lastId
                        // Avatars sit just above the finish label, separated by the dp8 bottom
                        // margin.
                        layoutParams.bottomToTop = textView.id
                        if (i > 0)
                            layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp25)
                        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp8)
                        imgParent.addView(this, layoutParams)
                        tag = viewTag
                    }
                }
                imageView.visibility = View.VISIBLE
                // Updated for reused views too, although a reused view keeps the anchor it was
                // given when it was created.
                lastId = imageView.id
                Pair(imageView, it.userIcon)
            }
            // Images load only after every avatar view exists and has been made visible.
            for ((imageView, url) in iconViews) {
                EzonHttpApi.loadUserIcon(url, imageView, true)
            }
            // Hides avatars left over from a longer earlier list. For example, if the last bind
            // had 5 entries and this one has 3, ICON3 and ICON4 are hidden. The loop stops at the
            // first missing tag.
            var extraIndex = model.rankListList.size
            while (imgParent.hasChildWithTag("ICON$extraIndex")) {
                imgParent.findChildViewWithTag("ICON$extraIndex")!!.visibility = View.GONE
                extraIndex++
            }
            // The route image fills iv_location behind the panel, with the gray_deep color given
            // as the image option.
            EzonHttpApi.loadSportIcon(model.gpsPic, bgIv, ResourceUtil.newImageOptions(R.color.gray_deep))
        }
    }
}
