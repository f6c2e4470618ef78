/*
 * Builds a radar chart from a list of Movement.MovementRadar records. The constructor keeps the
 * target RadarView, the data and a background colour. setupRadar copies each record's colour,
 * value and title into parallel arrays, styles the view's axes, and hands the view one
 * RadarView.RadarItem2 per record. Colours and dimensions are resolved through the RadarView's own
 * Resources.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.res.Resources;
import android.graphics.Color;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.view.RadarView;

import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.List;

public class RadarLoadUtil {
    private RadarView mRadarView;
    private List<Movement.MovementRadar> mMovementRadar;

    private int mBgColor = Color.WHITE;

    public RadarLoadUtil(RadarView radarView, List<Movement.MovementRadar> radarData, int bgColor) {
        this.mRadarView = radarView;
        this.mMovementRadar = radarData;
        this.mBgColor = bgColor;
    }

    public void setupRadar() {
        int [] colors = new int[mMovementRadar.size()];
        final float [] value = new float [mMovementRadar.size()];
        final String [] radarText = new String [mMovementRadar.size()];
        // Fill colours are chosen by position: record i gets the i-th of these five resource
        // colours.
        final int [] fillColors = new int[]{
                R.color.radar_color1,
                R.color.radar_color2,
                R.color.radar_color3,
                R.color.radar_color4,
                R.color.radar_color5,
        };

        for (int i = 0; i < mMovementRadar.size(); i++) {
            Movement.MovementRadar data = mMovementRadar.get(i);
            // The record's colour is a hex string without the leading '#'; Color.parseColor throws
            // IllegalArgumentException if the joined string is not a valid colour.
            colors[i] = Color.parseColor("#" + data.getColor());
            value[i] = data.getValue();
            radarText[i] = data.getTitle();
        }
        mRadarView.setBackgroundColor(mBgColor);
        mRadarView.setAxisCircleLineWidth(getResources().getDimensionPixelSize(R.dimen.dp1));
        mRadarView.setAxisCircleRadius(getResources().getDimensionPixelSize(R.dimen.dp3));
        // All five axes get the same grey.
        mRadarView.setAxisColors(new int[]{getResources().getColor(R.color.text_gray),
                getResources().getColor(R.color.text_gray),
                getResources().getColor(R.color.text_gray),
                getResources().getColor(R.color.text_gray),
                getResources().getColor(R.color.text_gray)});

        List<RadarView.RadarItem2> radarEntries = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            radarEntries.add(new RadarView.RadarItem2(value[i], radarText[i], colors[i], true, getResources().getColor(fillColors[i])));
        }
        mRadarView.setData(radarEntries, true);
    }

    /**
     * Uses the view's Resources so the helper needs no Context of its own.
     */
    private Resources getResources(){
        return mRadarView.getResources();
    }

}
