/*
 * Shows a login prompt card. Tapping anywhere on it opens login through LoginClickListener, and
 * its close icon asks for the card's removal through LoginCloseListener.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.common.R

class LoginCard : CardViewHolder("LoginCard") {
    override fun createView(parent_card: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_login, parent_card, false)
    }

    override fun createLayoutParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind() {
        val tvLoginReg = view.findViewById<TextView>(R.id.tv_login_reg)
        val content = SpannableString(resources.getString(R.string.text_login_reg))
        // The span runs from index 0 to the string's length, so every character is underlined.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        tvLoginReg.text = content
        // Both listeners are shared single instances, so rebinding creates no new objects.
        view.setOnClickListener(LoginClickListener.instance)
        view.findViewById<View>(R.id.iv_close).setOnClickListener(LoginCloseListener.instance)
    }

}
