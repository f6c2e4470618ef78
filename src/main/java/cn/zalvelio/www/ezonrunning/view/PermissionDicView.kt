/*
 * Shows one permission entry. At construction it reads a title and a description from XML
 * attributes, inflates the item layout as this layout's children and fills both text views.
 * findCachedView remembers view lookups by id.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R

import java.util.HashMap

class PermissionDicView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet) {


    private var viewCache: HashMap<Int, View?>? = null
    private var title: String? = null
    private var desc: String? = null

    init {
        // The attributes are read before setupViews so the texts exist when the views are filled.
        // The TypedArray is recycled only after that.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PermissionDicView)
        title = typedArray.getString(1)
        desc = typedArray.getString(0)
        setupViews()
        typedArray.recycle()
    }

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.widget_permission_item, this)
        findViewById<TextView>(cn.zalvelio.www.http.R.id.tv_title).text = title
        (findCachedView(R.id.tv_desc) as TextView).text = desc
    }

    /**
     * The map is created on first use. A null result is stored, but it is looked up again on the
     * next call because only non-null entries short-circuit.
     */
    fun findCachedView(i: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view: View? = viewCache!![i]
        if (view == null) {
            view = findViewById<View>(i)
            viewCache!![i] = view
        }
        return view
    }
}
