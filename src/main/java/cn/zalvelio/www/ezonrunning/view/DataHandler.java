package cn.zalvelio.www.ezonrunning.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import cn.zalvelio.www.ezonrunning.view.chart.ChartData;

/**
 * MultiLineChartView's data messages: what=1 stops the running render and animation; what=0 takes
 * the new data sets (msg.obj), marks the data ready and starts a render thread for them.
 */
class DataHandler extends Handler {

    private final MultiLineChartView view;

    DataHandler(MultiLineChartView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                view.stopRenderThread();
                synchronized (view.dataLock) {
                    view.dataSets.clear();
                    if (msg.obj != null) {
                        view.dataSets.addAll((List<ChartData>) msg.obj);
                    }
                }
                view.dataReady = true;
                view.startRenderThread();
                break;
            case 1:
                view.stopRenderThread();
                view.cancelAnimation();
                break;
            default:
                break;
        }
    }
}
