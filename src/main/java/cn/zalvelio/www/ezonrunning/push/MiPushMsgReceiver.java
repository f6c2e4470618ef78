/*
 * Receiver for Xiaomi push messages that keeps all of its base behaviour.
 */
package cn.zalvelio.www.ezonrunning.push;

import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MiPushMsgReceiver extends PushMessageReceiver {
}
