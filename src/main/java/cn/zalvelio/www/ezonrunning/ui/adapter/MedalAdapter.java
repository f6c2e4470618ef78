/*
 * Lists medals: each row shows the medal's small icon and title and, for single-type medals with a
 * nonzero count, that count. Medals with a zero count are drawn faded. Clicks are forwarded by
 * position to an optional listener.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.http.EzonHttpApi;

import com.zalvelio.protocbuf.entity.Medal;

import java.util.ArrayList;
import java.util.List;

public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.MedalViewHolder> {
    private Context context;
    private List<Medal.MedalInfo> medals = new ArrayList<>();
    private MedalItemClickListener itemClickListener;

    public MedalAdapter(Context context,List<Medal.MedalInfo> medals) {
        this.context = context;
        // Uses the caller's list directly, without copying.
        this.medals = medals;
    }

    @Override
    public void onBindViewHolder(MedalViewHolder holder, final int position) {
        holder.bind(medals.get(position));
        // A new click listener is set on every bind, so a recycled row reports the position it was
        // last bound to; with no listener set the click is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public MedalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_medal, parent, false);
        return new MedalViewHolder(view);
    }

    public void setItemClickListener(MedalItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class MedalViewHolder extends RecyclerView.ViewHolder {
        private ImageView medalIcon;
        private TextView timesText;
        private TextView descText;
        public MedalViewHolder(View itemView) {
            super(itemView);
            medalIcon = itemView.findViewById(R.id.iv_medal);
            timesText = itemView.findViewById(R.id.tv_times);
            descText = itemView.findViewById(R.id.tv_desTxt);
        }

        public void bind(Medal.MedalInfo medal) {

            // The last argument is true when the medal's count is zero.
            EzonHttpApi.loadMedalIcon(medal.getSmallPath(),medalIcon,R.mipmap.icon_medal_default_small,medal.getNum()==0);
            // Example: a SINGLE medal with count 3 shows "x3"; other types, or a count of 0, hide
            // the label.
            if(medal.getType() == Medal.MedalType.SINGLE && medal.getNum() != 0){
                timesText.setVisibility(View.VISIBLE);
                timesText.setText("x" + medal.getNum());
            }else{
                timesText.setVisibility(View.GONE);
            }
            // A zero count draws the icon at 30% opacity; any other count draws it fully opaque.
            medalIcon.setAlpha(medal.getNum() == 0 ? 0.3f:1f);
            descText.setText(medal.getTitle());
        }
    }

    public interface MedalItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }
}
