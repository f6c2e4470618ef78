package cn.zalvelio.www.ezonrunning.archmvvm.utils

import cn.zalvelio.www.ezonrunning.archmvvm.widget.BloodPressureCardViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.widget.CardViewHolder
import cn.zalvelio.www.ezonrunning.archmvvm.widget.ItemResolver
import cn.zalvelio.www.ezonrunning.archmvvm.widget.LastHRDataCardViewHolder

/**
 * The home page's card resolver (CardFactory.cardCreator): builds the health data cards of the
 * app; other names return null so CardFactory's own mapping is used.
 */
class CardDelegate : ItemResolver {

    override fun resolve(name: String): CardViewHolder? {
        return when (name) {
            "HRDataCard" -> LastHRDataCardViewHolder()
            "BPDataCard" -> BloodPressureCardViewHolder()
            else -> null
        }
    }
}
