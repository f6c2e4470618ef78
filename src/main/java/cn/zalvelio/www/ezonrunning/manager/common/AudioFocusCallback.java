/*
 * Two hooks an audio focus owner calls when focus is gained or lost.
 */
package cn.zalvelio.www.ezonrunning.manager.common;

public interface AudioFocusCallback {

	void onFocusGained();

	void onFocusLost();
}
