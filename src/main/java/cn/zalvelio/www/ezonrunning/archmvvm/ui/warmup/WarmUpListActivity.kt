/*
 * Lists warm-up or stretching items in a RecyclerView inside a NestedScrollView, grouped under a
 * header every ten rows, and lets the user toggle between ten and thirty rows. The type extra from
 * show picks the title that appears once the title bar has faded in fully. initView runs
 * injection, seeds mWarmUpListData, attaches the adapter, draws the row of user icons, and then
 * wires the scroll and expand listeners. mWarmUpListData is shared by the adapter, the row click
 * handler and the expand toggle, so each change to it is paired with a matching adapter
 * notification.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.app.findChildViewWithTag
import cn.zalvelio.www.ezonrunning.app.hasChildWithTag
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.WarmupViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerMensesGrowthComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.EZLog
import javax.inject.Inject
import kotlin.math.min
import kotlinx.android.synthetic.main.activity_ready_sport_warm_up.*

@InitLayoutRes(layoutId = R.layout.activity_ready_sport_warm_up, titleBarId = R.id.title_bar, translucentStatusBar = true)
class WarmUpListActivity : BaseActivity() {
    // Filled by the Dagger inject call in initView; reading it earlier throws because it is
    // lateinit.
    @Inject
    lateinit var viewModel: WarmupViewModel
    // false while the list holds 10 rows, true while it holds 30.
    private var expand = false

    companion object {
        private const val keyType = "type"
        const val TYPE_WARM_UP = "WARM_UP"
        const val TYPE_STRETCHING = "STRETCHING"



        fun show(context: Context, type: String = TYPE_WARM_UP) {
            val intent = Intent(context, WarmUpListActivity::class.java)
            intent.putExtra(keyType, type)
            context.startActivity(intent)
        }

    }

    // Overwritten from the intent in initView.
    private var type: String = TYPE_WARM_UP

    val mWarmUpListData: MutableList<String> = mutableListOf()

    // Inner so it can reach the activity's getString and mWarmUpListData.
    inner class ItemViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        private val tvNodeTitle: TextView = itemView.findViewById<View>(R.id.tvNodeTitle) as TextView
        private val parentContent: View = itemView.findViewById<View>(R.id.parentContent) as View
        override fun bindView(data: String, position: Int) {
            // The header shows only on the first row of each group of ten, at positions 0, 10 and
            // 20.
            tvNodeTitle.visibility = if (position % 10 == 0) View.VISIBLE else View.GONE
            // Position 25 gives (25 / 10) + 1 = 3, the third section.
            val page = (position / 10) + 1
            tvNodeTitle.text = getString(R.string.di_ji_jie, page)
            parentContent.setOnClickListener {
                // Passes the whole list and this row's index, so the detail pager opens on the
                // tapped row.
                WarmUpDesActivity.show(it.context,mWarmUpListData,position)
            }
        }
    }

    // For each URL, reuses the ImageView tagged "ICON<index>" in parentUsers or creates one there,
    // then loads the image into it once every view exists.
    private fun displayLastUsers(likeList: List<String>) {
        val posAndUrl: List<Pair<ImageView, String>> = likeList.mapIndexed { index, pair ->
            val tag = "ICON$index"
            val find: ImageView = if (parentUsers.hasChildWithTag(tag)) {
                parentUsers.findChildViewWithTag(tag) as ImageView
            } else {
                val icon = ImageView(parentUsers.context)
                icon.id = View.generateViewId()
                val iconParams = ConstraintLayout.LayoutParams(
                    icon.resources.getDimensionPixelSize(R.dimen.dp24),
                    icon.resources.getDimensionPixelSize(R.dimen.dp24)
                )
                iconParams.rightToRight = parentUsers.id
                iconParams.topToTop = parentUsers.id
                // Each icon is pinned to the top-right and shifted left by dp20 per index: index 0
                // has no margin, index 2 has twice dp20.
                iconParams.rightMargin =
                    icon.resources.getDimensionPixelSize(R.dimen.dp20) * index
                parentUsers.addView(icon, iconParams)
                // The tag lets a later call find and reuse this view instead of adding another.
                icon.tag = tag
                icon
            }
            find.visibility = View.VISIBLE
            Pair(find, pair)
        }

        posAndUrl.forEach {
            EzonHttpApi.loadUserIcon(it.second, it.first, true)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes the string "null", which is not TYPE_WARM_UP, so the stretch
        // title would be used.
        type = intent.getStringExtra(keyType).toString()
        DaggerMensesGrowthComponent.builder()
            .module(FragmentViewModelModule(this))
            .build()
            .inject(this)




        // Starts collapsed with the ten entries "0" to "9".
        mWarmUpListData.addAll((0..9).map {
            it.toString()
        })
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Turned off so the list scrolls together with the outer NestedScrollView.
            isNestedScrollingEnabled = false
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = FactoryListAdapter(
            mWarmUpListData,
            object : ItemAdapter<String>() {
                override fun layoutId(viewType: Int) = R.layout.item_layout_ready_sport
                override fun createViewHolder(itemView: View, viewType: Int) =
                    ItemViewHolder(itemView)

            }
        )

        // the current user's icon is shown three times
        displayLastUsers(listOf(
            UserCacheManager.getInstance().userInfo.icon.smallPath,
            UserCacheManager.getInstance().userInfo.icon.smallPath,
            UserCacheManager.getInstance().userInfo.icon.smallPath
        ))


        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, y: Int, oldScrollX: Int, oldScrollY: Int ->
            titleTopBar?.apply {
                // Opacity follows scroll distance relative to the bar height: height 100 and y 50
                // give 0.5, or 127 out of 255; from y 100 on it caps at 1, and only then is the
                // title set.
                val maxAlpha = y / measuredHeight.toFloat()
                val alpha = min(1f, maxAlpha)
                setLayoutRootBackgroundColor(Color.argb((255 * alpha).toInt(), 25, 30, 40))
                setTitle(
                    if (alpha >= 1f) (if (type == TYPE_WARM_UP) getString(R.string.warm_up) else getString(
                        R.string.stretch
                    ))
                    else ""
                )
            }
            EZLog.d("scrollY :" + y)
        }
        parentExpand.setOnClickListener {
            if (!expand) {
                // Appends "10" to "29", which are the 20 rows at positions 10 through 29.
                mWarmUpListData.addAll((10..29).map {
                    it.toString()
                })
                // The range (start 10, count 20) matches exactly the rows just appended.
                recyclerView?.adapter?.notifyItemRangeInserted(10, 20)
                recyclerView?.adapter?.notifyItemRangeChanged(10, 20)
            } else {
                // Drops every entry from index 10 on; removeAll matches by value, and because "0"
                // to "29" are distinct, only the tail goes.
                mWarmUpListData.removeAll(mWarmUpListData.filterIndexed { index, _ -> index >= 10 })
                // The same range of 20 rows starting at position 10 is reported as removed.
                recyclerView?.adapter?.notifyItemRangeRemoved(10, 20)
                recyclerView?.adapter?.notifyItemRangeChanged(10, 20)
            }
            // Flipped only after the list and adapter are updated, so it names the state now on
            // screen.
            expand = !expand
        }
    }


}
