/*
 * Shows the user's avatar and the comment, question and answer stored for the current movement in
 * a chat-style item. bindChart loads the icon from the cached user info, registers this holder as
 * the CommentManager callback, reads the comment by the movement's server id and fills the views
 * by the comment's type. When the manager reports a changed comment, onCommentChanged replaces the
 * question text and removes its click listener.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.sportchart;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.CommentEntity;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.http.CommentManager;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.utils.EZLog;

public class HrFaqViewHolder extends BaseChartViewHolder implements CommentManager.CommentCallback {

    @BindView(R.id.tv_chat_question)
    TextView tv_chat_question;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.tv_chat_answer)
    TextView tv_chat_answer;
    @BindView(R.id.tv_chat_comment)
    TextView tv_chat_comment;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;

    public HrFaqViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    private void showComment(CommentEntity commentEntity) {
        // falls through: a type also shows the parts of the types below it
        switch (commentEntity.getType()) {
            case 3:
                tv_chat_answer.setText("" + commentEntity.getAnswer());
                llAnswer.setVisibility(View.VISIBLE);
            case 2:
                tv_chat_question.setText(commentEntity.getQuestion());
            case 1:
                tv_chat_comment.setText("" + commentEntity.getComment());
                llComment.setVisibility(View.VISIBLE);
        }
        // Type 1 also gets the question text, plus a click listener on it; onCommentChanged later
        // removes that listener.
        if (commentEntity.getType() == 1) {
            tv_chat_question.setText(commentEntity.getQuestion());
            tv_chat_question.setOnClickListener(v -> {
                onQuestionClick(commentEntity);
            });
        }
    }

    private void loadUserIcon(){
        User.GetUserInfoResponse info = UserCacheManager.getInstance().getUserInfo();
        if(info != null){
            User.UserIcon icon = info.getIcon();
            // The icon loads only when cached user info exists and has a non-empty small path;
            // otherwise the image view keeps whatever it already shows.
            if(icon != null && !TextUtils.isEmpty(icon.getSmallPath())){
                EzonHttpApi.loadCircleUserIcon(icon.getSmallPath(), imageView);
            }
        }
    }

    private void onQuestionClick(CommentEntity commentEntity){
    }

    @Override
    public void onCommentChanged(CommentEntity commentEntity) {
        EZLog.d("onUpdateComment .............." + commentEntity);
        tv_chat_question.setText(commentEntity.getQuestion());
        tv_chat_question.setOnClickListener(null);
    }

    @Override
    protected View getChartView() {
        return null;
    }

    @Override
    public void bindChart(int position) {
        loadUserIcon();
        CommentManager.getInstance().setCallback(this);
        // Comments are looked up by the movement's server id as a string. With no stored comment,
        // the method returns before touching the comment views, so they are not reset here.
        CommentEntity commentEntity = DBDaoFactory.getCommentDao().getComment(movementEntity.getServerIdd()+"");
        if (commentEntity == null) {
                return;
        }
        showComment(commentEntity);
    }
}
