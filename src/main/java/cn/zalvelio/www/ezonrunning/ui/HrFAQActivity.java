/*
 * Lets the user write a question about a comment passed in the launching Intent under "comment"
 * and submit it with that comment's movement id. The screen shows the comment text, opens the
 * keyboard on the question field shortly after each resume, and hides it when leaving. On success
 * the response goes to CommentManager and the screen closes. On failure only a toast is shown.
 */
package cn.zalvelio.www.ezonrunning.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zalvelio.www.database.entity.CommentEntity;
import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.http.CommentManager;
import cn.zalvelio.www.http.EzonHttpApi;

import com.zalvelio.protocbuf.entity.Comment;
import com.cyrorio.lib.base.ui.base.BaseActivity;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.InputMethodUtils;
import com.cyrorio.lib.base.widget.ToastUtils;

/**
 * 我要提问
 */
public class HrFAQActivity extends BaseActivity {

    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(com.crrepa.ble.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_chat_comment)
    TextView tvChatComment;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.et_question)
    EditText etQuestion;

    /**
     * Read from the "comment" extra in initView. Submitting uses its movement id.
     */
    private CommentEntity comment;

    @Override
    protected int activityResId() {
        return R.layout.fragment_hr_faq;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        comment = getIntent().getParcelableExtra("comment");
        // String concatenation shows a null comment text as "null" instead of failing.
        tvChatComment.setText(comment.getComment() + "");
    }

    @Override
    protected void setupPage(Bundle savedInstanceState) {
        getTitleTopBar().setBackgroundResource(R.color.bg_white);
        getTitleTopBar().setLeftImage(0);
        getTitleTopBar().setTitle(getString(R.string.msg_hr_title));
        getTitleTopBar().getTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text_size));
        getTitleTopBar().getTitleTextView().setTextColor(getResources().getColor(R.color.title_color));
        getTitleTopBar().getLeftTextView().setTextColor(getResources().getColor(R.color.title_color));
        getTitleTopBar().getRightTextView().setTextColor(getResources().getColorStateList(getColorResIdFromAttr(R.attr.title_color_selector)));
        getTitleTopBar().setOnTopBarClickCallback(this);
    }

    @Override
    public void onLeftClick() {
        InputMethodUtils.hideEditTextInput(this,etQuestion);
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onTitileClick() {

    }

    @Override
    protected int topBarId() {
        return cn.zalvelio.www.http.R.id.title_bar;
    }

    @Override
    public void onDestroy() {
        InputMethodUtils.hideEditTextInput(this,etQuestion);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 500 ms after every resume, the field takes focus and the keyboard opens, so it also
        // reopens when the user returns to this screen.
        postRunnableDelayed(() -> {
            etQuestion.requestFocus();
            etQuestion.callOnClick();
            InputMethodUtils.showEditTextInput(this,etQuestion);
        },500);
    }

    @OnClick(R.id.tv_submit)
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty, which shows the empty-input toast.
        String question = etQuestion.getText().toString().trim();
        if (!TextUtils.isEmpty(question)) {
            long id = comment.getMovementId();
            submitQuestion(id,question);
        } else {
            ToastUtils.show(getString(R.string.text_input_empty));
        }
    }

    private void submitQuestion(long id, String question) {
        Comment.UserQuestionRequest request = Comment.UserQuestionRequest.newBuilder()
                .setMovementId(id)
                .setContent(question)
                .build();
        showLoading();
        // Hides the loading indicator before checking retCode, so both outcomes clear it.
        EzonHttpApi.getUserQuestion(this, request, (retCode, message, response) -> {
            hideLoading();
            if (retCode == 0) {
                ToastUtils.show(getString(R.string.text_faq_submit));
                EZLog.d("userQuestion..................... >>> " + response);
                // Hands the server's answer to CommentManager before the screen closes.
                CommentManager.getInstance().saveResponse(response);
                InputMethodUtils.hideEditTextInput(HrFAQActivity.this,etQuestion);
                finish();
            } else {
                ToastUtils.show(getString(R.string.text_faq_submit_fail));
            }
        });
    }

}
