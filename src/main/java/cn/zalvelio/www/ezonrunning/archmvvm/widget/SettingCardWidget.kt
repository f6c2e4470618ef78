/*
 * Card for the settings entry: it inflates its own layout, fills the parent's width at content
 * height, and attaches the shared settings click listener to the whole card on every bind.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import cn.zalvelio.www.ezonrunning.common.R

class SettingCardWidget : CardViewHolder("SettingCard") {

    override fun createView(parent_card: ViewGroup): View = layoutInflater.inflate(R.layout.home_card_setting, parent_card, false)

    override fun bind() {
        view.setOnClickListener(SettingCardClickListener)

    }

    override fun createLayoutParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}
