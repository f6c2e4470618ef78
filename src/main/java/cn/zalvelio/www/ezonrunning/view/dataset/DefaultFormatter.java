/*
 * Formats values as truncated integers, so -3.5 gives "-3", and shows "---" for zero, or for
 * values at or below -1000 when isAlti is set.
 */
package cn.zalvelio.www.ezonrunning.view.dataset;

public class DefaultFormatter implements IDataFormat {
    private boolean isAlti = false;

    public DefaultFormatter(boolean isAlti) {
        this.isAlti = isAlti;
    }

    public DefaultFormatter() {
        this(false);
    }

    @Override
    public String format(float t) {
        return isAlti ? (t <= -1000 ? "---" : String.valueOf((int) t)) : ((t == 0) ? "---" : String.valueOf((int) t));
    }
}
