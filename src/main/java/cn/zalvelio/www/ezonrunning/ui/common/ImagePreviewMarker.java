/*
 * Empty interface that declares no methods or behavior.
 */
package cn.zalvelio.www.ezonrunning.ui.common;

public interface ImagePreviewMarker {
}
