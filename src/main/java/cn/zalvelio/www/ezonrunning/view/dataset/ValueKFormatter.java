/*
 * Shows values in thousands with a K suffix: multiples of 1000 use integer division (5000 gives
 * "5K", 0 gives "0K"); others pass t / 1000, e.g. 1.5 for 1500, to
 * NumberUtils.formatKeepOneNumber.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

import com.cyrorio.lib.base.utils.NumberUtils;

public class ValueKFormatter implements IDataFormat {
    @Override
    public String format(float t) {
        int _value = (int) t;
        StringBuilder sb = new StringBuilder();
        sb.append(_value % 5000 == 0 ? (_value / 1000) : (_value % 1000 == 0 ? (_value / 1000) : NumberUtils.formatKeepOneNumber(t / 1000f)));
        sb.append("K");
        return String.valueOf(sb);
    }
}
