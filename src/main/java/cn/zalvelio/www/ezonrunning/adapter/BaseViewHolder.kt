/*
 * Base holder that caches both contexts and resources when it is built, and leaves binding of a T
 * item to subclasses.
 */
package cn.zalvelio.www.ezonrunning.adapter

import android.content.Context
import android.content.res.Resources
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Application-wide context, unlike context below, which is the view's own.
     */
    val appContext: Context = itemView.context.applicationContext
    val resources: Resources = appContext.resources
    val context: Context = itemView.context

    abstract fun bindView(item: T, position: Int)
}
