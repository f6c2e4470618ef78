/*
 * Both constructors only store their arguments. updateRadar turns the list into RadarItem2 entries
 * and an axis-colour array of the same order and size. It sets them and the value-text flag on the
 * view, then passes animate through to setData; refresh is simply updateRadar(true).
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.zalvelio.protocbuf.entity.Movement;

import java.util.ArrayList;
import java.util.List;

import cn.zalvelio.www.ezonrunning.view.RadarView;

/**
 * Puts a record's radar values (each with its title and colour, values 0 to 5) on a RadarView.
 */
public class RadarChartBinder {

    private final RadarView radarView;
    /**
     * May be null, which draws an empty chart with an empty axis-colour array.
     */
    private final List<Movement.MovementRadar> radarList;
    /**
     * Ring colour of every axis dot; 0 = each axis in its own colour.
     */
    private final int axisColor;
    /**
     * Colour of the circle behind the chart; 0 = the view's own.
     */
    private final int backgroundColor;
    /**
     * Whether the values are written beside the titles.
     */
    private final boolean showValue;

    public RadarChartBinder(RadarView radarView, List<Movement.MovementRadar> radarList, int axisColor, boolean showValue) {
        this(radarView, radarList, axisColor, 0, showValue);
    }

    public RadarChartBinder(RadarView radarView, List<Movement.MovementRadar> radarList, int axisColor, int backgroundColor, boolean showValue) {
        this.radarView = radarView;
        this.radarList = radarList;
        this.axisColor = axisColor;
        this.backgroundColor = backgroundColor;
        this.showValue = showValue;
    }

    /**
     * The chart grows from the centre.
     */
    public void refresh() {
        updateRadar(true);
    }

    /**
     * @param animate true: the chart grows from the centre; false: a chart already shown morphs to
     *                the new values
     */
    public void updateRadar(boolean animate) {
        // Because 0 means unset, fully transparent black can never be passed as the fill.
        if (backgroundColor != 0) {
            radarView.setFillColor(backgroundColor);
        }
        List<RadarView.RadarItem2> items = new ArrayList<>();
        // Sized to the list so that axis colour i lines up with item i.
        int[] axisColors = new int[radarList == null ? 0 : radarList.size()];
        if (radarList != null) {
            for (int i = 0; i < radarList.size(); i++) {
                Movement.MovementRadar radar = radarList.get(i);
                int color = parseColor(radar.getColor());
                // A fixed axisColor changes only the axis dot; the item keeps the record's own
                // colour either way.
                axisColors[i] = axisColor != 0 ? axisColor : color;
                items.add(new RadarView.RadarItem2(radar.getValue(), radar.getTitle(), color, showValue,
                        Color.argb(0x99, Color.red(color), Color.green(color), Color.blue(color))));
            }
        }
        radarView.setAxisColors(axisColors);
        radarView.setDarwValueText(showValue);
        radarView.setData(items, animate);
    }

    private static int parseColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {
                // A missing '#' is added, so "FF8800" and "#FF8800" parse alike; Color.parseColor
                // accepts #RRGGBB and #AARRGGBB.
                return Color.parseColor(color.startsWith("#") ? color : "#" + color);
            } catch (IllegalArgumentException e) {
                // not a colour: gray below
            }
        }
        // Null, empty and unparseable colours all end here as gray.
        return Color.GRAY;
    }
}
