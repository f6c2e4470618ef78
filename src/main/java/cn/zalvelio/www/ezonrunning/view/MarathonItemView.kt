/*
 * Binds a race entry into this ConstraintLayout as a title, a row of participant avatars beneath
 * it, and a right-aligned finish count shown only when completeNum is positive. Child views are
 * created on first need and found again on later binds by the tags "TITLE", "ICON<n>" and
 * "COMPLETE". Every bind first hides all ICON and COMPLETE children, then re-shows only the ones
 * the current model needs. This way, avatars from a longer earlier list, and a label from an
 * earlier entry with finishers, stay hidden.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.app.findChildViewWithTag
import cn.zalvelio.www.ezonrunning.app.getColorFromAttr
import cn.zalvelio.www.ezonrunning.app.hasChildWithTag
import cn.zalvelio.www.http.EzonHttpApi

import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ResourceUtil

/**
 * 马拉松赛事标题、头像显示和完成人数显示
 */
class MarathonItemView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Matches tags by prefix, so every ICON index and the COMPLETE label are hidden. TITLE and
    // untagged children are left alone.
    private fun hideDynamicViews() {
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                val tag = this.tag
                if (tag != null) {
                    tag.toString().apply {
                        if (startsWith("ICON") || startsWith("COMPLETE")) {
                            visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    fun setRaceCalenderItemsModel(model: Race.RaceCalenderItemsModel) {
        // Must run before the views are rebuilt, because the steps below only ever set views to
        // VISIBLE.
        hideDynamicViews()
        val titleView = if (hasChildWithTag("TITLE")) {
            findChildViewWithTag("TITLE") as TextView
        } else {
            TextView(context).apply {
                id = View.generateViewId()
                setTextColor(ResourceUtil.getColorFromAttr(context, R.attr.ezon_text_gray))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                val layoutParams = LayoutParams(LayoutParams.MATCH_CONSTRAINT, LayoutParams.WRAP_CONTENT)
                layoutParams.leftToLeft = LayoutParams.PARENT_ID
                layoutParams.topToTop = LayoutParams.PARENT_ID
                addView(this, layoutParams)
                tag = "TITLE"
            }
        }
        titleView.text = model.title
        // Icon 0 is anchored to the title's left edge; each later icon is anchored to the icon
        // before it.
        var lastId = titleView.id
        EZLog.d("model.title :${model.title} , completeNum : ${model.completeNum}")
        val iconViews = model.rankListList.mapIndexed { i, it ->
            val viewTag = "ICON$i"
            val imageView: ImageView = if (hasChildWithTag(viewTag)) {
                findChildViewWithTag(viewTag) as ImageView
            } else {
                ImageView(context).apply {
                    id = View.generateViewId()
                    val iconWidth = resources.getDimensionPixelSize(R.dimen.dp32)
                    val iconHeight = resources.getDimensionPixelSize(R.dimen.dp32)
                    val layoutParams = LayoutParams(iconWidth, iconHeight)
                    // Left edge = previous view's left edge, plus the dp25 margin for i > 0, so
                    // icons are spaced by the margin rather than by their dp32 width. These
                    // constraints are set only when the view is created.
                    layoutParams.leftToLeft = lastId
                    // The row sits below the title with a dp6 gap and is also tied to the parent's
                    // bottom.
                    layoutParams.topToBottom = titleView.id
                    layoutParams.topMargin = resources.getDimensionPixelSize(R.dimen.dp6)
                    layoutParams.bottomToBottom = LayoutParams.PARENT_ID
                    if (i > 0)
                        layoutParams.leftMargin = resources.getDimensionPixelSize(R.dimen.dp25)
                    addView(this, layoutParams)
                    tag = viewTag
                }
            }
            // Undoes hideDynamicViews for the avatars this model still needs.
            imageView.visibility = View.VISIBLE
            lastId = imageView.id
            Pair(imageView, it.userIcon)
        }
        // Images load only after every avatar view exists and is visible.
        for ((imageView, url) in iconViews) {
            EzonHttpApi.loadUserIcon(url, imageView, true)
        }
        // If completeNum is zero or negative, the COMPLETE label stays hidden from
        // hideDynamicViews.
        if (model.completeNum > 0) {
            val textView = if (hasChildWithTag("COMPLETE")) {
                findChildViewWithTag("COMPLETE") as TextView
            } else {
                TextView(context).apply {
                    id = View.generateViewId()
                    setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    // Right-aligned with a dp15 margin, and constrained between the title's bottom
                    // and the parent's bottom.
                    layoutParams.rightToRight = LayoutParams.PARENT_ID
                    layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.dp15)
                    layoutParams.topToBottom = titleView.id
                    layoutParams.bottomToBottom = LayoutParams.PARENT_ID
                    addView(this, layoutParams)
                    tag = "COMPLETE"
                }
            }
            // Formats com_race_finish with the count, for example a completeNum of 12 fills the
            // string's placeholder with 12.
            textView.text = LibApplication.getString(R.string.com_race_finish, model.completeNum)
            textView.visibility = View.VISIBLE
        }
    }
}
