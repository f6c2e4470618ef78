/*
 * Footer row for a paged list with three display states: loading with a spinner, no more data, and
 * load failed. Each state sets the label text and the spinner's visibility.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.common.R

/**
 * 加载更多
 */
class LoadingMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * True only after showLoadFailed; the other two states reset it, so isFailed tells a caller
     * whether the last state shown was a failure.
     */
    private var failed = false
    private val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
    private val loadingText = itemView.findViewById<TextView>(R.id.tvLoading)


    fun isFailed(): Boolean {
        return failed;
    }

    fun showNoMore() {
        failed = false
        progressBar.visibility = View.GONE
        loadingText.setText(R.string.no_more)
    }

    fun showLoadFailed() {
        failed = true
        progressBar.visibility = View.GONE
        loadingText.setText(R.string.load_failed)
    }

    fun showLoading() {
        failed = false
        progressBar.visibility = View.VISIBLE
        loadingText.setText(R.string.loadding)
    }


}
