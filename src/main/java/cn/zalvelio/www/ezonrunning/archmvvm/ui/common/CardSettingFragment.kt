/*
 * Lets the user pick which dashboard cards are shown or hidden, then saves that choice.
 * loadCardInfo reads the comma-separated hidden names from SPUtils, builds a CardPageInfo per
 * card, and sortCard orders them visible first, then hidden. Each RecyclerView row has hide or
 * show actions that call hideSelectDataPage or showSelectDataPage. Those flip the flag, re-sort
 * and redraw the whole list. The right top-bar button writes the hidden names back, and posts on
 * "CardSettingChangedChannel" only when the string differs from the one loaded.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.common

import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.view.SlideLayout

import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.SPUtils
import com.cyrorio.lib.base.widget.TitleTopBar

import cn.zalvelio.www.http.UserCacheManager

class CardSettingFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {
    /**
     * Hidden-card string as read in loadCardInfo. onRightClick compares the new string against it
     * to decide whether to post the change event.
     */
    private var lastHideCardStr=""
    /**
     * hide is the only mutable field. cardNameGroup is filled from
     * CardFactory.getRelatedCards(mainCardName) when each entry is built.
     */
    internal class CardPageInfo(val cardTitle: String, val mainCardName: String, var hide: Boolean = false, val cardNameGroup: List<String> = CardFactory.getRelatedCards(mainCardName)) {

    }

    /**
     * PageItemViewHolder indexes this list by adapter position, both to read the previous row and
     * to pass indexes back. Its order must therefore match what is on screen.
     */
    private val cardInfoList = mutableListOf<CardPageInfo>()
    /**
     * index is the bound adapter position. Example: visible [A,B,C], hidden [D]; hiding B (index
     * 1) leaves [A,C,D], inserts B before D giving [A,C,B,D], and sortCard then orders each block
     * by CardFactory.cardNames.
     */
    private fun hideSelectDataPage(index: Int) {
        val pageInfo = cardInfoList[index]
        pageInfo.hide = true
        cardInfoList.removeAt(index)
        //插入到已隐藏页面前面或最后面
        val index = cardInfoList.indexOfFirst { it.hide }
        if (index == -1) {
            cardInfoList.add(pageInfo)
        } else {
            cardInfoList.add(index, pageInfo)
        }
        sortCard()

        // Rows shift position after the move, so any slid-open row is closed rather than left open
        // over a different card.
        SlideLayout.manager.closeAll()
        // A full rebind is needed because both the moved row and the section headers of its
        // neighbours can change.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
    }

    /**
     * Appends to cardInfoList without clearing it, so it relies on the list being empty when
     * initView calls it.
     */
    private fun loadCardInfo() {
        lastHideCardStr = SPUtils.readHideCard()
        val hideGroup = mutableListOf<String>()
        if (!TextUtils.isEmpty(lastHideCardStr)) {
            // For example, "TodayTrainingCard,HRDataCard" marks both of those cards hidden. Every
            // other card starts visible.
            hideGroup.addAll(lastHideCardStr.split(","))
        }
        cardInfoList.add(CardPageInfo(getString(R.string.com_gen_text79), "TodayTrainingCard", hideGroup.contains("TodayTrainingCard")))
        cardInfoList.add(CardPageInfo(getString(R.string.text_blood_pressure), "BPDataCard", hideGroup.contains("BPDataCard")))
        cardInfoList.add(CardPageInfo(getString(R.string.text_hr), "HRDataCard", hideGroup.contains("HRDataCard")))
        cardInfoList.add(CardPageInfo(getString(R.string.com_gen_text135), "StaminaCard", hideGroup.contains("StaminaCard")))
        cardInfoList.add(CardPageInfo(getString(R.string.com_gen_text263), "SportIntensity", hideGroup.contains("SportIntensity")))
        cardInfoList.add(CardPageInfo(getString(R.string.text_vo2max), "VO2MAXCard", hideGroup.contains("VO2MAXCard")))
        cardInfoList.add(CardPageInfo(getString(R.string.text_rusuan), "RusuanCard", hideGroup.contains("RusuanCard")))
        cardInfoList.add(CardPageInfo(getString(R.string.com_gen_text260), "MarthonTimeCard", hideGroup.contains("MarthonTimeCard")))
        val response = UserCacheManager.getInstance().userInfo
        // The menses card is only listed when genderValue equals 2. Otherwise it never appears and
        // so can never be saved as hidden.
        if (response.genderValue == 2 ) {
            cardInfoList.add(CardPageInfo(getString(R.string.physiological_period), "MensesDataCard", hideGroup.contains("MensesDataCard")))
        }
        sortCard()
    }

    /**
     * Mirror of hideSelectDataPage. Showing hidden D from [A,C,B,D] sets its flag, places it
     * before B, and sortCard moves it into the visible block by cardNames order.
     */
    private fun showSelectDataPage(index: Int) {
        val pageInfo = cardInfoList[index]
        pageInfo.hide = false
        cardInfoList.removeAt(index)
        //插入到已隐藏页面前面或最后面
        val index = cardInfoList.indexOfFirst { it.hide }
        if (index == -1) {
            cardInfoList.add(pageInfo)
        } else {
            cardInfoList.add(index, pageInfo)
        }
        sortCard()

        SlideLayout.manager.closeAll()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
    }

    private fun sortCard() {
        val hideGroup = cardInfoList.filter { it.hide }.toMutableList()
        // Hidden cards are pulled out and re-appended after the visible ones, so the list always
        // reads visible cards first, then hidden ones, each block in CardFactory.cardNames
        // sequence. This makes the insert position chosen in hideSelectDataPage and
        // showSelectDataPage irrelevant to the final order.
        cardInfoList.removeAll(hideGroup)

        if (cardInfoList.size > 1) {
            // indexOf returns -1 for a name missing from CardFactory.cardNames, so such a card
            // sorts ahead of every listed card in its block.
            cardInfoList.sortWith(kotlin.Comparator { o1, o2 ->
                val index01 = CardFactory.cardNames.indexOf(o1.mainCardName)
                val index02 = CardFactory.cardNames.indexOf(o2.mainCardName)
                return@Comparator compareValues(index01, index02)
            })
        }

        if (hideGroup.size > 1) {
            hideGroup.sortWith(kotlin.Comparator { o1, o2 ->
                val index01 = CardFactory.cardNames.indexOf(o1.mainCardName)
                val index02 = CardFactory.cardNames.indexOf(o2.mainCardName)
                return@Comparator compareValues(index01, index02)
            })
        }

        cardInfoList.addAll(hideGroup)
    }


    override fun onTitileClick() {
    }

    /**
     * Back leaves without saving, so toggles made on this screen are dropped.
     */
    override fun onLeftClick() {
        finish()
    }
    /**
     * Hidden names are joined in list order. Because sortCard fixes that order, the same selection
     * always produces the same string, which keeps the comparison with lastHideCardStr from
     * reporting a change when only the order differs.
     */
    override fun onRightClick() {
        val hideGroup = cardInfoList.filter { it.hide }
        val hideCards = hideGroup.map { it.mainCardName }.joinToString(",")
        SPUtils.saveHideCard(hideCards)
        if (hideCards != lastHideCardStr) {
            LiveDataEventBus.instance.getTypedChannel("CardSettingChangedChannel", Boolean::class.java).post(true)
        }
        finish()
    }

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.run {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.text_setting_card))
            // The size is applied in pixels, because getDimensionPixelSize already converted the
            // dimension.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            setRightText(getString(R.string.save))
            setOnTopBarClickCallback(this@CardSettingFragment)
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_card_settings
    }

    /**
     * The view must exist before this runs, because requireView() is used to find the
     * RecyclerView.
     */
    override fun initView(savedInstanceState: Bundle?) {
        loadCardInfo()

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = FactoryListAdapter<CardPageInfo>(cardInfoList, object : ItemAdapter<CardPageInfo>() {
            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<CardPageInfo> {
                return PageItemViewHolder(itemView)
            }

            override fun layoutId(viewType: Int): Int {
                return R.layout.layout_item_card_settings
            }

        })

    }

    /**
     * Inner class, so it can read cardInfoList and call the fragment's hide and show methods
     * directly.
     */
    internal inner class PageItemViewHolder(itemView: View) : BaseViewHolder<CardPageInfo>(itemView) {
        private val layoutContent = itemView.findViewById<View>(R.id.layoutContent) as LinearLayout
        public val parentSlideLayout = itemView.findViewById<View>(R.id.parentSlideLayout) as SlideLayout
        private val tvPageFieldTitle = itemView.findViewById<View>(R.id.tvPageFieldTitle) as TextView
        private val tvPageName = itemView.findViewById<View>(R.id.tvPageName) as TextView
        private val tvHide = itemView.findViewById<View>(R.id.tvHide) as TextView
        private val ivOpe = itemView.findViewById<View>(R.id.ivOpe) as ImageView

        override fun bindView(data: CardPageInfo, position: Int) {
            // Only visible rows can slide to expose the tvHide menu. Hidden rows are restored with
            // a single tap instead.
            parentSlideLayout.setSlideable(!data.hide)
            parentSlideLayout.bindMenu(R.id.layoutContent, R.id.tvHide)
            var visibility = View.GONE
            // A section header is drawn on the first row and wherever the hide flag differs from
            // the previous row. For [A,C,B,D] with B and D hidden, headers appear at position 0
            // ("show") and position 2 ("hide"). This depends on sortCard keeping each group
            // contiguous.
            if (position == 0 || cardInfoList[position - 1].hide != data.hide) {
                visibility = View.VISIBLE
                tvPageFieldTitle.text = if (data.hide) getString(R.string.hide) else getString(R.string.show)
            }
            tvPageFieldTitle.visibility = visibility

            tvPageName.text = data.cardTitle

            // For a visible row, the first tap on ivOpe only slides the row open. Tapping the
            // revealed tvHide then closes it and hides the card.
            if (!data.hide) {
                ivOpe.setImageResource(R.mipmap.ic_reduce_red)
                ivOpe.setOnClickListener {
                    parentSlideLayout.open()
                }

                tvHide.setOnClickListener {
                    parentSlideLayout.close()
                    // position was captured at bind time. It stays correct because every list
                    // change is followed by notifyDataSetChanged, which rebinds all rows.
                    hideSelectDataPage(position)
                }
            } else {
                ivOpe.setImageResource(R.mipmap.ic_add_green)
                ivOpe.setOnClickListener {
                    showSelectDataPage(position)
                }
            }
        }

    }
}
