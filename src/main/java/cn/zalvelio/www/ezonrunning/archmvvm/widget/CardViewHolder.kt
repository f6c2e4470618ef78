/*
 * Base for one home-screen card: the caller runs inflateInto to capture context, resources and
 * inflater and build the view, then start to mark the card live and run the subclass bind. setData
 * stores the payload and the visibility flag, and it rebinds at once only after start. So
 * inflateInto must come before start, and because the binds shown read anyData, data must be set
 * before start.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cn.zalvelio.www.ezonrunning.common.R
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.skin.ThemeManager as SkinManager

abstract class CardViewHolder(var cardName : String) {

    /** card的视图 */
    lateinit var view: View
    lateinit var anyData : Any
    lateinit var context : Context
    lateinit var resources: Resources
    lateinit var layoutInflater : LayoutInflater

    /**
     * Read once per instance from application resources and used only by the default layout
     * params.
     */
    private val defaultHeight = LibApplication.getApplication().resources.getDimensionPixelSize(R.dimen.dp100)

    /**
     * Stays false until start. Until then setData just stores data, so bind never runs against a
     * view that is not built.
     */
    private var started = false
    /**
     * Set by setData, defaulting to true. Subclasses read it through isVisible.
     */
    private var visible = true

    protected val isVisible: Boolean
        get() = visible

    protected abstract fun bind()

    open fun start() {
        started = true
        bind()
    }

    @JvmOverloads
    fun setData(data : Any, visible : Boolean = true) {
        anyData = data
        this.visible = visible
        if (started) {
            bind()
        }
    }

    fun inflateInto(parent_card : ViewGroup, inflater : LayoutInflater) {
        context = parent_card.context
        resources = context.resources
        layoutInflater = inflater
        view = createView(parent_card)
        onViewCreated(view)

        // 日间主题下图标完全显示，其他主题下近乎透明
        val ivCardType = view.findViewById<View>(R.id.ivCardType)
        if (ivCardType != null){
            val isDayMode = SkinManager.getInstance().dayTheme
            ivCardType.alpha = if (isDayMode) 1.0f else 0.05f
        }
    }

    /**
     * card的创建
     */
    abstract fun createView(parent_card : ViewGroup) : View

    /**
     * Full width with the fixed dp100 height. Subclasses override this for other sizes.
     */
    open fun createLayoutParams() : LinearLayout.LayoutParams{
        return LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, defaultHeight)
    }

    open fun onViewCreated(view: View) {

    }

    open fun onResume(){

    }
    open fun onPause(){

    }
}
