/*
 * Shows race comment models in a RecyclerView and passes taps on each row's like icon to one
 * registered listener. setComments replaces the whole backing list and redraws every row. Each
 * bind hands the row's model to the holder and attaches a new click handler that captures that
 * model. The listener is dropped when the adapter is detached from its RecyclerView, so it has to
 * be set again after the adapter is reattached.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.protocbuf.entity.Race;

import java.util.List;
import java.util.Vector;

public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {


    private OnCommentLikeListener clickListener;
    private Vector<Race.CommentInfoModel> comments = new Vector<>();

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int po) {
        Race.CommentInfoModel commentInfoModel = comments.get(po);
        commentViewHolder.bind(commentInfoModel);

        // The handler reads clickListener at click time rather than bind time, so a listener set
        // or cleared after binding still takes effect. The model it reports is the one captured
        // for this position.
        commentViewHolder.getLikeIcon().setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCommentLike(commentInfoModel);
            }
        });


    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_training_camp_comment, viewGroup, false);
        return new CommentViewHolder(view);
    }

    public void setOnCommentLikeListener(OnCommentLikeListener l) {
        clickListener = l;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public void setComments(List<Race.CommentInfoModel> commentInfoModels) {
        // Clear and addAll run together under a lock on the class object, so another caller
        // locking on it never sees a half-replaced list.
        synchronized (CommentAdapter.class) {
            comments.clear();
            comments.addAll(commentInfoModels);
        }
        // The old and new lists are not compared, so every row is rebound. An empty input leaves
        // zero items.
        notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The listener is dropped here, so taps on rows that are still bound do nothing until
        // setOnCommentLikeListener is called again.
        clickListener = null;
    }

    public interface OnCommentLikeListener {
        void onCommentLike(Race.CommentInfoModel commentInfoModel);
    }
}
