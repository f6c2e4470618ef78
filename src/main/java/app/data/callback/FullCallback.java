/*
 * Merges five callback interfaces; implementers must supply all their methods.
 */
package app.data.callback;

public interface FullCallback extends ValueCallback2,ControlCallback,ConnectCallback,ResetCallback,CancelCallback{

}
