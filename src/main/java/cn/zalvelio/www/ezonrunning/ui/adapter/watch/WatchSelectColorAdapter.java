/*
 * Shows a fixed set of color swatches in a RecyclerView, each a bitmap filled with one hex color
 * plus a check icon, and tracks which one the user picked. Selection lives in a position-to-flag
 * map set to false for every color at construction. A click toggles that position, clears the rest
 * and redraws. getSelectedColorValue turns the chosen hex into a packed int and also records the
 * hex that getSelectedColorHex returns, so the hex is only current after that call.
 */
package cn.zalvelio.www.ezonrunning.ui.adapter.watch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.view.circle.Circle;

import com.cyrorio.lib.base.utils.EZLog;

import java.util.HashMap;
import java.util.Map;

public class WatchSelectColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private HashMap<Integer, Boolean> selectedMap = new HashMap();
    /**
     * The 20 swatches in display order; a row's position indexes both this array and the selection
     * map.
     */
    private String[] colors = {"#00FFFF", "#55FFFF", "#AAFF00", "#FFFFFF", "#0000FF", "#0000AD",
            "#000057", "#000000", "#004DFF", "#0052AD", "#005555", "#005600", "#00A8FF",
            "#00AAAB", "#00AB51", "#00AC00", "#FF50AA", "#FF5350", "#FF5400", "#FF0000"};
    /**
     * Only getSelectedColorValue writes this field. It keeps its initial value until that method
     * finds a selection, and it is not reset when the selection is later cleared.
     */
    private String selectedColorHex ="";
    private Context context;

    public WatchSelectColorAdapter(Context context) {
        System.out.println("dev watch WatchSelectColorAdapter context");
        this.context = context;
        initSelection();
    }

    private void initSelection() {
        System.out.println("dev watch initDate getIsSelected().put false");
        for (int i = 0; i < colors.length; ++i) {
            getSelectedMap().put(i, false);
        }
    }


    public HashMap<Integer, Boolean> getSelectedMap() {
        return (this.selectedMap);
    }

    /**
     * Returns -1 when no flag is true. Otherwise it splits the parsed color into channels of 0 to
     * 255 and combines them as red<<4 | green<<2 | blue. For example, "#0000FF" gives 255 and
     * "#FF0000" gives 4080.
     */
    public int getSelectedColorValue() {
        for (Map.Entry<Integer, Boolean> entry : getSelectedMap().entrySet()) {
            if (entry.getValue()) {
                selectedColorHex=colors[entry.getKey()];
                int color= Color.parseColor(selectedColorHex);
                int red=Color.red(color);
                int green=Color.green(color);
                int blue=Color.blue(color);
                int value=(red<<4|green<<2|blue);
                EZLog.d("dev color: "+color+" red: "+red+" green:"+green+" blue:"+blue+" redHxStr: "+Integer.toHexString(red)+" greenHxStr:"+Integer.toHexString(green)+" blueHxStr:"+Integer.toHexString(blue)+" result:"+value);
                return value;
            }
        }
        return -1;
    }


    @Override
    public int getItemCount() {
        return colors.length;
    }

    public String getSelectedColorHex() {
        return selectedColorHex;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        if (getSelectedMap().get(position))
            holder.ivGou.setBackgroundResource(R.mipmap.blue_gou);
        else
            holder.ivGou.setBackgroundResource(R.mipmap.blue_gou_no);

        // A new 90x90 bitmap is made and filled with the swatch color on every bind. Redrawing all
        // rows after a click therefore allocates one bitmap per row that is bound.
        Bitmap bmp = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.parseColor(colors[position]));
        holder.ivBg.setImageBitmap(bmp);

        holder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The clicked position flips and every other becomes false. A second click on the
                // selected swatch leaves none selected, and getSelectedColorValue then returns -1.
                for (int i = 0; i < colors.length; ++i) {
                    if (i == position) {
                        boolean state = getSelectedMap().get(i);
                        getSelectedMap().put(i, !state);
                    } else {
                        getSelectedMap().put(i, false);
                    }
                }

                System.out.println("dev watch initDate getIsSelected().put true");

                // All rows are redrawn because another swatch's check icon may have just been
                // cleared.
                WatchSelectColorAdapter.this.notifyDataSetChanged();

            }
        });

    }

    /**
     * One layout serves every swatch, so the second argument is ignored.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = (LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_watch_bg, viewGroup, false));
        return new ViewHolder(v);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_watch_bg_color_gou)
        ImageView ivGou;
        @BindView(R.id.iv_item_watch_bg_color)
        Circle ivBg;
        @BindView(R.id.lay_item_watch_bg_color)
        LinearLayout frameLayout;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
