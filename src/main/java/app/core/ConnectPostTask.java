/*
 * Runnable that turns on watch notifications through the manager, using the address and error
 * callback held by the handler.
 */
package app.core;

class ConnectPostTask implements Runnable {
    final ConnectResponseHandler callback;

    ConnectPostTask(ConnectResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.enableNotify(callback.address,callback.errorCallback);
    }
}
