/*
 * Resolves a card name to a view holder: only the exact name "FindRunnerCard" gives a new
 * FindRunnerCard on each call, and any other name returns null.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.widget.FindRunnerCard
import cn.zalvelio.www.ezonrunning.archmvvm.widget.ItemResolver

class CardFactory : ItemResolver {

    override fun resolve(cardName: String): CardViewHolder? {
        if(cardName == "FindRunnerCard") {
            return FindRunnerCard()
        }
        return null
    }
}
