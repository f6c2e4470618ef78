/*
 * Lays out data cards as rows inside a vertical LinearLayout, ordered by each card's position in
 * CardFactory.cardNames, with half-width cards paired in a row and padded by divider and empty
 * placeholder views. Callers post attach or detach tasks through attachDataCard and
 * postAttachCard, and a main-looper Handler runs them one at a time. Attaching builds or reuses a
 * cached CardViewHolder, then queues it in pendingShowViewKeys and cardTasksByName. Only one card
 * is shown at a time: cardShowing blocks further work until the fade-in ends or the card turns out
 * to be already present, and the code then sends nextCardWhat to release the next one. Every scan
 * identifies cards, dividers and empty slots by their view tag.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget.cardv

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardFactory
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardViewHolder
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.http.UserCacheManager
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.utils.SPUtils

class CardLoadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Fixed gap view placed between the card and its empty slot in a row that is not full span.
     */
    private val spacerParams =
        LayoutParams(
            ResourceUtil.getDimens(context, R.dimen.dp10).toInt(),
            ResourceUtil.getDimens(context, R.dimen.dp10).toInt()
        )
    /**
     * Empty placeholder takes weight 1, the same weight as the card, so a lone half-width card
     * keeps half of the row until another card replaces this view.
     */
    private val emptyParams =
        LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtil.getDimens(context, R.dimen.dp10).toInt()).apply {
            weight = 1f
        }

    private val childParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
        weight = 1f
    }

    // 待处理任务（线程安全）
    private val pendingTasks = mutableListOf<CardTask>()

    // 存储卡片行
    private val rowLayouts = mutableListOf<LinearLayout>()

    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Handler message codes: attachMessageWhat queues a task, processTaskWhat runs the oldest
     * queued task, and nextCardWhat finishes the current card and moves on.
     */
    private val nextCardWhat = 2

    private val processTaskWhat = 1

    private val attachMessageWhat = 0

    // 数据处理 Handler
    private val handler = object : Handler(Looper.getMainLooper()) {
        // All three cases run on the main looper, so layout changes happen on the UI thread
        // whatever thread posted the task.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The task is queued first and then processed through a second message, so tasks
                // run in the order they arrived.
                attachMessageWhat -> {
                    (msg.obj as? CardTask)?.let { task ->
                        synchronized(CardLoadView::class.java) {
                            pendingTasks.add(task)  // 添加任务到队列
                        }
                    }
                    // One processTaskWhat is sent per queued task, and each one removes exactly
                    // one task.
                    sendEmptyMessage(processTaskWhat)
                }

                processTaskWhat -> {
                    // Takes the oldest task; immediate tasks attach a card, non-immediate ones
                    // remove a card by name.
                    if (pendingTasks.isNotEmpty()) {
                        val nextTask = pendingTasks.first()
                        synchronized(CardLoadView::class.java) {
                            pendingTasks.removeAt(0)
                        }
                        if (nextTask.isImmediate()) {
                            attachCard(nextTask.getDataHolder())
                        } else {
                            performDetachCard(nextTask.getDataHolder().cardName)
                        }
                        // Starts the next pending card unless one is still being shown; in that
                        // case the animation end picks up the queue later.
                        showNextPending()
                    }
                }

                nextCardWhat -> {
                    // Sent when a card has finished its fade-in or was already on screen; it
                    // releases cardShowing and shows the next pending card.
                    showNextCard()
                }
            }
        }
    }
    /**
     * Names read from preferences; a card is treated as hidden when any of these names lists it in
     * CardFactory.getRelatedCards.
     */
    private val hiddenCardNames = mutableListOf<String>()

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below hiddenCardNames, which loadHiddenCards fills.
     */
    init {
        loadHiddenCards()
    }

    /**
     * Holders cached by card name, so a later attach with the same name reuses the inflated view
     * and only calls setData on it.
     */
    private val fullWidthCardMap = HashMap<String, CardViewHolder>()

    // 缓存卡片半宽卡片View示例
    private val halfWidthCardMap = HashMap<String, CardViewHolder>()

    // 存储卡片的待显示队列
    private val cardTasksByName = mutableMapOf<String, MutableList<CardViewInfo>>()

    // 存储当前待显示的卡片名字
    private val pendingShowViewKeys = mutableListOf<String>()

    // 控制卡片快显示完成
    private var cardShowing: Boolean = false

    // 当前正在显示的卡片
    private var currCardName: String = ""

    // 卡片父布局没有卡片View的标记
    private val emptyViewTag: String = "emptyView"

    // 卡片分割线的标记
    private val dividerViewTag: String = "dividerView"

    /**
     * Immediate tasks carry data to attach; non-immediate tasks only use the card name to remove
     * that card.
     */
    private inner class CardTask(
        private val dataHolder: CardData, private val immediate: Boolean = true
    ) {
        fun getDataHolder(): CardData = dataHolder

        fun isImmediate(): Boolean = immediate
    }

    /**
     * Drops the card from the pending queues and the holder cache, then rebuilds every row from
     * the card's row to the end without its view, so following half-width cards close the gap.
     */
    private fun performDetachCard(cardName: String) {
        val startTime = System.currentTimeMillis()
        pendingShowViewKeys.remove(cardName)
        cardTasksByName[cardName]?.let {
            if (it.isNotEmpty()) {
                it.removeAt(0)
            }
        }
        cardTasksByName[cardName]?.let {
            if (it.isEmpty()) {
                cardTasksByName.remove(cardName)
            }
        }
        // Once its holder leaves the cache, setCardsVisible no longer reaches it, and a later
        // attach with this name inflates a fresh holder.
        removeCardCache(cardName)
        removeEmptyRows()

        val rowsToRebuild = mutableListOf<LinearLayout>()   // 需要删除的布局集合
        val cardsToRearrange = mutableListOf<View>()    // 需要重新排查的卡片集合
        var isPendingShrink = false
        // 遍历原有布局，收集需要保留的卡片
        for (rowIndex in 0 until childCount) {
            val row = getChildAt(rowIndex) as LinearLayout
            for (colIndex in 0 until row.childCount) {
                val child = row.getChildAt(colIndex)
                child ?: continue
                val tag = child.tag.toString()
                if (tag == emptyViewTag || tag == dividerViewTag) continue
                // The removed card's own view is never collected, so clearing its row drops it
                // from the layout; when it shared a row, its row mates are kept for rearranging.
                if (tag == cardName) {
                    isPendingShrink = true
                    rowsToRebuild.add(row)
                    if (!CardFactory.isFullSpan(cardName)) {
                        cardsToRearrange.addAll(getCardViewsExcept(row, cardName))
                    }
                    continue
                }
                // Every card after the removed one is collected, because shifting one half-width
                // card moves how all later cards pair up.
                if (isPendingShrink) {
                    rowsToRebuild.add(row)
                    cardsToRearrange.add(child)
                }
            }
        }

        // 删除所有旧行
        rowsToRebuild.forEach {
            // Rows are emptied before removal so their card views have no parent and can be added
            // to new rows.
            it.removeAllViews()
            this.removeView(it)
        }

        // 重新添加过滤后的卡片
        rebuildCardView(cardsToRearrange)
        EZLog.d("reorganizeLayout ....... performDetachCard use Time ${System.currentTimeMillis() - startTime}")
    }

    /**
     * Places cards in list order: a card starts a new row when it is the first one, when it or the
     * previous card is full span, or when the last row has no empty slot. For example, half-width
     * A, B, C gives rows [A, B] and [C, empty].
     */
    private fun rebuildCardView(
        cardsToRearrange: MutableList<View>
    ) {
        var previousCardName: String? = null
        var lastRow: LinearLayout? = null
        for (card in cardsToRearrange) {
            (card.parent as? LinearLayout)?.removeAllViews()
            val cardName = card.tag.toString()
            EZLog.d("reorganizeLayout ....... rebuildCardView cardName  :" + cardName)
            // lastRow is null only before the first card, and previousCardName is then null as
            // well, so the first card always opens a row.
            if (previousCardName.isNullOrEmpty() || CardFactory.isFullSpan(previousCardName
                ) || CardFactory.isFullSpan(cardName) || lastRow == null
            ) {
                lastRow = addCardInNewRow(cardName, card)
            } else {
                // A half-width card after a half-width card replaces the row's empty placeholder,
                // which keeps the pair at equal weight.
                val emptyLayout = lastRow.findViewWithTag<View>(emptyViewTag)
                if (emptyLayout != null) {
                    lastRow.removeView(emptyLayout)
                    val newParams =
                        LayoutParams(card.layoutParams).apply { this.weight = 1f }
                    lastRow.addView(card, newParams)
                } else {
                    lastRow = addCardInNewRow(cardName, card)
                }
            }
            previousCardName = cardName
        }
    }

    /**
     * The name is removed from both maps, so it does not matter which map cacheCardView chose.
     */
    private fun removeCardCache(cardName: String) {
        fullWidthCardMap.remove(cardName)
        halfWidthCardMap.remove(cardName)
    }

    /**
     * Ends the current card's turn: clearing cardShowing reopens showNextPending, and the head key
     * and first queued info for currCardName are dropped. remove deletes only the first matching
     * key, so a duplicate name stays queued.
     */
    private fun clearCurrentCard() {
        cardShowing = false
        pendingShowViewKeys.remove(currCardName)
        cardTasksByName[currCardName]?.let {
            if (it.isNotEmpty()) {
                it.removeAt(0)
            }
        }
        cardTasksByName[currCardName]?.let {
            if (it.isEmpty()) {
                cardTasksByName.remove(currCardName)
            }
        }
    }

    // 真正的重新排布方法
    private fun reorganizeLayout(cardName: String, info: CardViewInfo) {
        // Inserts the card before the first existing card whose order is greater, rebuilding rows
        // from that point; if no such card exists, the card goes at the end. Every path ends with
        // either a fade-in or a nextCardWhat message, which the single-card queue needs in order
        // to advance.
        val startTime = System.currentTimeMillis()
        // 移除原有的空View
        removeEmptyRows()
        val rowsToRebuild = mutableListOf<LinearLayout>()   // 需要删除的布局集合
        val cardsToRearrange = mutableListOf<View>()    // 需要重新排查的卡片集合
        val allCards = mutableListOf<View>()    // 所有的卡片布局集合
        var insertionRowIndex = -1
        var previousCardName: String? = ""
        var previousRow: LinearLayout? = null
        var shouldBuildNewLayout = false
        var insertedMidRow = false
        var rowIndex = 0
        // The loop variable counts rows; rowIndex tracks the same value and becomes the insertion
        // row.
        for (insertionColIndex in 0 until childCount) {
            val row = getChildAt(insertionColIndex) as LinearLayout
            for (colIndex in 0 until row.childCount) {
                val child = row.getChildAt(colIndex)
                val originCardName = child.tag.toString()
                if (originCardName == emptyViewTag || originCardName == dividerViewTag) {
                    continue
                }
                // 找到需要插入的位置
                if (insertionRowIndex == -1 && getCardOrder(originCardName) > getCardOrder(cardName)) {
                    // Only the first card with a greater order sets the insertion point; later
                    // cards fall into the shouldBuildNewLayout branch.
                    insertionRowIndex = rowIndex
                    rowsToRebuild.add(row)
                    if (!CardFactory.isFullSpan(originCardName)) {
                        // When the later card opens a half-width row, the new card goes before it
                        // and the rest of that row is picked up by the branch below.
                        if (colIndex == 0) {
                            if (info.getView().layoutParams == null) {
                                info.getView().layoutParams = info.getWeightedLayoutParams()
                            }
                            cardsToRearrange.add(info.getView())
                            cardsToRearrange.add(child)
                        } else {
                            // 在当前常规行中插入
                            if (info.getView().layoutParams == null) {
                                info.getView().layoutParams = info.getWeightedLayoutParams()
                            }
                            val mutable = getCardViewsExcept(row, "").toMutableList()
                            // The new card is placed right after the row's first card, the spot in
                            // front of the card with the greater order.
                            mutable.add(1, info.getView())
                            insertedMidRow = true
                            cardsToRearrange.addAll(mutable)
                        }

                    } else {
                        // 在常规行的末尾或在需要新建常规行的位置插入
                        if (!previousCardName.isNullOrEmpty() && !CardFactory.isFullSpan(previousCardName
                            )
                        ) {
                            // If the previous row holds a single half-width card with an empty
                            // slot, it is rebuilt too, so the new half-width card can fill that
                            // slot in front of the full-span card.
                            if (previousRow != null && previousRow.findViewWithTag<View>(
                                    emptyViewTag
                                ) != null
                            ) {
                                rowsToRebuild.add(previousRow)
                                cardsToRearrange.addAll(getCardViewsExcept(previousRow, ""))
                            }
                        }
                        if (info.getView().layoutParams == null) {
                            info.getView().layoutParams = info.getWeightedLayoutParams()
                        }
                        cardsToRearrange.add(info.getView())
                        cardsToRearrange.add(child)
                    }
                    // From now on every remaining card is collected, because the insertion shifts
                    // their pairing.
                    shouldBuildNewLayout = true
                } else {
                    if (shouldBuildNewLayout) {
                        // 在新添加卡片之后，将所有其它卡片添加到新行
                        rowsToRebuild.add(row)
                        cardsToRearrange.add(child)
                    }
                }
                // allCards keeps every real card in screen order; its last entry gives the last
                // row for appending, and it is also used to check whether the card is already
                // shown.
                allCards.add(child)
                previousCardName = originCardName
            }
            previousRow = row
            rowIndex++
        }

        // No card has a greater order, so the new card belongs last: it fills the last row's empty
        // slot if it can, otherwise a new row is added at the end.
        if (insertionRowIndex == -1) {
            // 目标卡片始终保持在最后
            if (!useViewIfExist(allCards, info)) {
                addNewParentView(info, -1)
            }
        } else {
            if (allCards.isNotEmpty() && allCards.find { it.tag.toString() == info.getCardName() } != null) {
                // 卡片存在
                handler.sendEmptyMessage(nextCardWhat)
            } else if (CardFactory.isFullSpan(cardName) && !insertedMidRow) {
                // 创建新常规行
                addNewParentView(info, insertionRowIndex)
            } else {
                // 移除原有的布局
                rowsToRebuild.forEach {
                    // Emptying the rows frees the collected views from their parents before
                    // rebuildCardView re-adds them.
                    it.removeAllViews()
                    this.removeView(it)
                }
                // 重新构建卡片行
                rebuildCardView(cardsToRearrange)
                showCardWithAnimation(info.getView(), info)

            }
        }
        EZLog.d("reorganizeLayout ....... reorganizeLayout use Time ${System.currentTimeMillis() - startTime}")
    }

    /**
     * A 300 ms fade-in; its end starts the holder and posts nextCardWhat, which is the only thing
     * that releases cardShowing after a card is placed this way.
     */
    private fun showCardWithAnimation(view: View, info: CardViewInfo) {
        val animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        animator.duration = 300

        animator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    view.alpha = 0f
                    view.visibility = VISIBLE
                }

                // Alpha is set to 1 here as well, so the card ends fully opaque whether or not the
                // animator's last frame landed exactly on 1.
                override fun onAnimationEnd(animation: Animator?) {
                    view.alpha = 1f
                    info.showCard()
                    EZLog.d("reorganizeLayout ....... showCard ... ")
                    handler.sendEmptyMessage(nextCardWhat)
                }
            }
        )

        animator.start()
    }

    // 显示下一个卡片
    private fun showNextCard() {
        EZLog.d("reorganizeLayout ....... showNextCard ... currCardName :$currCardName  pendingShowViewKeys:$pendingShowViewKeys")
        // clearCurrentCard must run first so cardShowing is false; otherwise showNextPending
        // returns at once.
        clearCurrentCard()
        showNextPending()
    }

    // 显示下一个等待显示的卡片
    private fun showNextPending() {
        // The guard keeps to one card at a time; the animation end or a nextCardWhat message calls
        // this again through showNextCard.
        if (cardShowing) return
        if (pendingShowViewKeys.isNotEmpty()) {
            val cardName = pendingShowViewKeys.first()
            // If the head key has no queued info, nothing starts and the key stays at the head.
            val info = cardTasksByName[cardName]?.first()
            info?.let {
                this.currCardName = cardName
                cardShowing = true
                reorganizeLayout(cardName, it)
            }
        }
    }

    /**
     * Returns true when it handled the card, either by putting it into the last row's empty slot
     * and fading it in or, when the view already has a parent, by moving on to the next card. It
     * returns false for full-span cards, when there are no cards yet, or when the last row is
     * full.
     */
    private fun useViewIfExist(
        allCards: MutableList<View>, info: CardViewInfo
    ): Boolean {
        if (!CardFactory.isFullSpan(info.getCardName())) {
            if (allCards.isNotEmpty()) {
                // Only the row holding the last card in screen order is checked, so the card is
                // appended and never placed earlier.
                val row = allCards.last().parent as LinearLayout
                for (emptyIndex in 0 until row.childCount) {
                    val viewTemp = row.getChildAt(emptyIndex)
                    val cName = viewTemp.tag.toString()
                    EZLog.d("reorganizeLayout ....... useViewIfExist  cName :$cName")
                    if (cName == emptyViewTag) {
                        if (info.getView().parent == null) {
                            row.removeView(viewTemp)
                            if (info.getView().layoutParams == null) {
                                info.getView().layoutParams = info.getWeightedLayoutParams()
                            }
                            row.addView(
                                info.getView(),
                                LayoutParams(info.getView().layoutParams).apply {
                                    weight = 1f
                                })
                            showCardWithAnimation(info.getView(), info)
                        } else {
                            // The view is already in the layout, so it is not added twice and the
                            // queue simply advances.
                            handler.sendEmptyMessage(nextCardWhat)
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Builds a single-card row at the given index (-1 appends) and fades the card in; a view that
     * already has a parent is skipped and the queue advances.
     */
    private fun addNewParentView(info: CardViewInfo, position: Int) {
        val parent = info.getView().parent
        parent?.let {
            EZLog.d("reorganizeLayout ....... addNewParentView showNextCard return")
            handler.sendEmptyMessage(nextCardWhat)
            return
        }
        EZLog.d("reorganizeLayout ....... addNewParentView")
        val targetRow =
            LinearLayout(context)
        if (info.getView().layoutParams == null) {
            info.getView().layoutParams = info.getWeightedLayoutParams()
        }
        targetRow.addView(info.getView(), LayoutParams(info.getView().layoutParams).apply {
            weight = 1f
        })
        if (!CardFactory.isFullSpan(info.getCardName())) {
            // groupNum is how many slots the row has. For example, a span of 1 gives 2 / 1 = 2
            // slots, so one divider and one empty view follow the card; a span of 2 gives 1, so no
            // placeholders are added.
            val groupNum = 2 / CardFactory.getCardSpan(info.getCardName())
            EZLog.d("reorganizeLayout ....... addNewParentView cardName  :" + info.getCardName() + "  groupNum :" + groupNum)
            for (empty in 0 until groupNum - 1) {
                val spaceView = View(context)
                spaceView.tag = dividerViewTag
                targetRow.addView(spaceView, spacerParams)

                val emptyView = View(context)
                emptyView.tag = emptyViewTag
                targetRow.addView(emptyView, emptyParams)
            }
        }
        // Each row fills the width and keeps a dp10 gap below it.
        addView(targetRow, position, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp10)
        })
        rowLayouts.add(targetRow)
        showCardWithAnimation(info.getView(), info)
    }

    /**
     * Same row shape as addNewParentView, but always appended and without animation;
     * rebuildCardView uses it to lay out views again. The card's current layout params are copied
     * with weight 1, so the view must already have layout params.
     */
    private fun addCardInNewRow(cardName: String, card: View): LinearLayout {
        val row = LinearLayout(context)
        val newParams = LayoutParams(card.layoutParams).apply { this.weight = 1f }
        row.addView(card, newParams)
        if (!CardFactory.isFullSpan(cardName)) {
            val groupNum = 2 / CardFactory.getCardSpan(cardName)
            for (empty in 0 until groupNum - 1) {
                val spaceView = View(context)
                spaceView.tag = dividerViewTag
                row.addView(spaceView, spacerParams)
                val emptyView = View(context)
                emptyView.tag = emptyViewTag
                row.addView(emptyView, emptyParams)
            }
        }
        this.addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = resources.getDimensionPixelSize(R.dimen.dp10)
        })
        return row
    }

    /**
     * Non-full-span names go in fullWidthCardMap and full-span names in halfWidthCardMap;
     * findCachedCard uses the same split, so the two must stay in step.
     */
    private fun cacheCardView(currCardName: String, cardViewHolder: CardViewHolder) {
        if (!CardFactory.isFullSpan(currCardName)) {
            fullWidthCardMap[currCardName] = cardViewHolder
        } else {
            halfWidthCardMap[currCardName] = cardViewHolder
        }
    }

    private fun removeEmptyRows() {
        // Iterating from the last row down means removing a row does not shift the rows still left
        // to visit.
        for (rowIndex in childCount - 1 downTo 0) {
            val row = getChildAt(rowIndex) as LinearLayout
            var realChildCount = 0
            for (colIndex in 0 until row.childCount) {
                val child = row.getChildAt(colIndex)
                if (child != null) {
                    val tag = child.tag.toString()
                    if (tag != emptyViewTag && tag != dividerViewTag) {
                        realChildCount++
                    }
                }
            }

            if (realChildCount == 0) {
                this.removeView(row)
            }
        }
    }

    // 加载数据并处理动画
    private fun attachCard(cardDataHolder: CardData) {
        // Creates and caches a holder the first time a name appears; later attaches only refresh
        // its data.
        var cardViewHolder = findCachedCard(cardDataHolder.cardName)
        val currCardName = cardDataHolder.cardName
        if (cardViewHolder == null) {
            val holder = CardFactory.createCard(currCardName)
            holder.cardName = currCardName
            holder.inflateInto(this, layoutInflater)
            cacheCardView(cardDataHolder.cardName, holder)
            cardViewHolder = holder
        }
        cardViewHolder.setData(cardDataHolder.data)
        // A card already in the layout is just restarted with the new data; otherwise it waits its
        // turn in the ordered queue.
        if (isCardAttached(currCardName)) {
            cardViewHolder.start()
        } else {
            insertPendingCard(CardViewInfo(cardViewHolder))
        }
    }

    /**
     * True when any row holds a view tagged with this name; placeholder tags are skipped.
     */
    private fun isCardAttached(currCardName: String): Boolean {
        for (i in 0 until childCount) {
            val row = getChildAt(i) as LinearLayout
            for (j in 0 until row.childCount) {
                val child = row.getChildAt(j)
                val tag = child.tag.toString()
                if (tag == emptyViewTag || tag == dividerViewTag) continue
                if (tag == currCardName) return true
            }
        }
        return false
    }

    // 查找卡片缓存
    private fun findCachedCard(cardName: String): CardViewHolder? = if (!CardFactory.isFullSpan(cardName)) {
        // Looks up the map that cacheCardView writes for this kind of card.
        fullWidthCardMap[cardName]
    } else {
        halfWidthCardMap[cardName]
    }

    /**
     * Returns the real cards of the row in order, without placeholders; passing an empty name
     * keeps every card in the row.
     */
    private fun getCardViewsExcept(row: LinearLayout, excludeCardName: String): List<View> {
        val cards2 = mutableListOf<View>()

        for (i in 0 until row.childCount) {
            val child = row.getChildAt(i)
            child ?: continue
            val tag = child.tag.toString()
            if (tag == emptyViewTag || tag == dividerViewTag) continue
            if (tag == excludeCardName) continue
            cards2.add(child)
        }
        return cards2
    }

    /**
     * The index in CardFactory.cardNames is the display order; an unknown name gives -1 and so
     * sorts before every listed card.
     */
    private fun getCardOrder(cardName: String): Int =
        CardFactory.cardNames.indexOf(cardName)

    // 卡片被隐藏时发送移除任务
    private fun addCardIfHidden(cardName: String): Boolean {
        // Returns true after posting a removal task, either when the card belongs to a hidden
        // group or when it is "MensesDataCard" and the user's genderValue is set and is not 2. A
        // missing user counts as 2.
        val cardNames = hiddenCardNames.any {
            val group = CardFactory.getRelatedCards(it)
            group.contains(cardName)
        }
        // The card is not hidden, so it is kept unless the "MensesDataCard" case applies.
        if (!cardNames) {
            val userInfo = UserCacheManager.getInstance().getUserInfo()
            // 特例处理 女经期卡片显示特殊
            if ((userInfo?.genderValue ?: 2) == 2 || cardName != "MensesDataCard") {
                return false
            }
        }
        postAttachCard(cardName)
        return true
    }

    // 插入卡片 实现按指定顺序插入任务
    private fun insertPendingCard(viewInfo: CardViewInfo) {
        // Keeps pendingShowViewKeys sorted by order from the second entry on; the head is never
        // displaced, since it may be the card being shown.
        val cardName = viewInfo.getCardName()
        if (pendingShowViewKeys.isNotEmpty()) {
            val topCardName = pendingShowViewKeys.first()
            val order = getCardOrder(topCardName)
            val newCardOrder = getCardOrder(cardName)
            // A card ordered at or before the head goes right after it. For example, with keys
            // [A(3), C(7)], a new X(1) gives [A, X, C].
            if (newCardOrder <= order) {
                pendingShowViewKeys.add(1, cardName)
            } else {
                // Otherwise the card goes before the first key with a greater order, or at the
                // end. For example, with [A(3), C(7)], a new B(5) gives index 1, so the keys
                // become [A, B, C].
                val index =
                    pendingShowViewKeys.indexOfFirst { cardName -> getCardOrder(cardName) > newCardOrder }
                if (index >= 0) {
                    pendingShowViewKeys.add(index, cardName)
                } else {
                    pendingShowViewKeys.add(cardName)
                }
            }
        } else {
            pendingShowViewKeys.add(cardName)
        }
        // Each name keeps a FIFO list of infos, so repeated attaches of the same card are shown
        // one per key entry.
        var tasks: MutableList<CardViewInfo>? = cardTasksByName[cardName]
        if (tasks == null) {
            tasks = mutableListOf()
            cardTasksByName[cardName] = tasks
        }
        tasks.add(viewInfo)
    }

    /**
     * Passes visibility to every cached holder, including ones queued but not yet placed in a row.
     */
    fun setCardsVisible(visible: Boolean) {
        if (visible) {
            fullWidthCardMap.values.forEach { it.onResume() }
            halfWidthCardMap.values.forEach { it.onResume() }
        } else {
            fullWidthCardMap.values.forEach { it.onPause() }
            halfWidthCardMap.values.forEach { it.onPause() }
        }
    }

    // 添加卡片
    fun attachDataCard(dataHolder: CardData) {
        // A hidden card is turned into a removal task and its data is never attached.
        EZLog.d("reorganizeLayout ....... attachDataCard   cardName :" + dataHolder.cardName)
        if (addCardIfHidden(dataHolder.cardName)) {
            return
        }
        EZLog.d("reorganizeLayout ....... attachDataCard  cardName :" + dataHolder.cardName + "   sendToTarget")
        // The task goes through the handler, so this can be called from any thread and still runs
        // in order on the main looper.
        val msg = handler.obtainMessage(attachMessageWhat, CardTask(dataHolder))
        msg.sendToTarget()
    }

    /**
     * Dropping the queues stops queued cards from being shown later; existing rows, cached holders
     * and pendingTasks stay as they are.
     */
    override fun onDetachedFromWindow() {
        pendingShowViewKeys.clear()
        cardTasksByName.clear()
        super.onDetachedFromWindow()
    }

    // 内部数据类，封装卡片显示所需的信息
    private inner class CardViewInfo(private val cardViewHolder: CardViewHolder) {
        /**
         * Tagging the view with the card name is what every row scan uses to find, order and skip
         * cards, so it must happen before the view is placed.
         */
        init {
            cardViewHolder.view.tag = cardViewHolder.cardName
        }

        fun getCardName(): String = cardViewHolder.cardName

        // 获取布局参数，强制权重为1
        fun getWeightedLayoutParams(): LayoutParams =
            cardViewHolder.createLayoutParams().apply { this.weight = 1f }

        fun getView(): View = cardViewHolder.view

        // 直接显示卡片，外部父类展示动画
        fun showCard() {
            cardViewHolder.start()
        }

        override fun toString(): String {
            return "BaseViewInfo(cardName='${cardViewHolder.cardName}')"
        }
    }

    /**
     * Despite the name, this queues a non-immediate task, which removes the named card from the
     * layout.
     */
    fun postAttachCard(cardName: String) {
        val msg = handler.obtainMessage(attachMessageWhat, CardTask(CardData(cardName), false))
        msg.sendToTarget()
    }

    /**
     * Replaces the hidden list with the comma-separated names from preferences; a null or empty
     * value leaves the list empty.
     */
    fun loadHiddenCards(realtime: Boolean = true) {
        val hideCardName = SPUtils.readHideCard()
        hiddenCardNames.clear()
        if (!hideCardName.isNullOrEmpty()) {
            // The split keeps the names as stored, with no trimming of spaces around commas.
            hiddenCardNames.addAll(hideCardName.split(","))
        }
    }
}
