/*
 * The invitation time is kept in a field. initView shows it when the view is built, and
 * setInvitationTime also writes it to the view once the view exists, so callers may set the time
 * before or after the dialog is shown. A single listener receives the acceptance.
 */
package cn.zalvelio.www.ezonrunning.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyrorio.lib.base.dialog.BaseDialog;

import cn.zalvelio.www.ezonrunning.R;

/**
 * Asks the user to accept a run invitation at the shown time; accepting tells the listener and
 * closes, cancelling only closes.
 */
public class InvitationAgreeDialog extends BaseDialog {

    private String invitationTime = "";
    private AgreeListener agreeListener;
    private TextView timeView;

    public InvitationAgreeDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_invitation_agree, null);
    }

    @Override
    protected void initView(View contentView) {
        timeView = contentView.findViewById(R.id.tv_invitation_time);
        timeView.setText(invitationTime);
        setClickListeners(contentView, R.id.tv_cancel, R.id.tv_ok);
    }

    /**
     * Works before or after initView: the field always holds the latest time, and the view is
     * updated only when it exists.
     */
    public void setInvitationTime(String invitationTime) {
        this.invitationTime = invitationTime;
        if (timeView != null) {
            timeView.setText(invitationTime);
        }
    }

    public void setAgreeListener(AgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * Only forwards to setAgreeListener, so both names replace the same single listener.
     */
    public void setOnAgreeListener(AgreeListener agreeListener) {
        setAgreeListener(agreeListener);
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss. Without a listener, OK behaves like cancel.
        if (v.getId() == R.id.tv_ok && agreeListener != null) {
            agreeListener.onAgree();
        }
        dismiss();
    }
}
