/*
 * Looks up the seven views of an HrFaqViewHolder by id after the base binding runs and stores them
 * in the holder's fields. unbind nulls the same seven fields before the base unbind and throws
 * IllegalStateException if the bindings were already cleared.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import cn.zalvelio.www.ezonrunning.common.R;

public class HrFaqViewHolder_ViewBinding extends BaseChartViewHolder_ViewBinding {
    private HrFaqViewHolder target;

    @UiThread
    public HrFaqViewHolder_ViewBinding(HrFaqViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws if the layout lacks the id or if the view found is not of the named
        // class; the quoted field name is what the error message reports.
        target.tv_chat_question = Utils.findRequiredViewAsType(source, R.id.tv_chat_question, "field 'tv_chat_question'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tv_chat_answer = Utils.findRequiredViewAsType(source, R.id.tv_chat_answer, "field 'tv_chat_answer'", TextView.class);
        target.tv_chat_comment = Utils.findRequiredViewAsType(source, R.id.tv_chat_comment, "field 'tv_chat_comment'", TextView.class);
        target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", LinearLayout.class);
        target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
        target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HrFaqViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields makes any later unbind call fail at the check
        // above.
        this.target = null;

        target.tv_chat_question = null;
        target.imageView = null;
        target.tv_chat_answer = null;
        target.tv_chat_comment = null;
        target.llComment = null;
        target.llQuestion = null;
        target.llAnswer = null;

        super.unbind();
    }
}
