// Stand-in for the uni-app mini-program SDK (io.dcloud), which no registry serves.
package io.dcloud.common.DHInterface;

public interface ICallBack {
    Object onCallBack(int code, Object args);
}
