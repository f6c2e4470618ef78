/*
 * Builds and wires the object graph of the BLE client from one application Context, then hands out
 * a single RxBleClient and location-services observables. A builder checks the Context, and the
 * constructor wires every provider in a fixed order. Per-device components are made through a
 * builder that needs a MAC address. Each device component makes per-connection components through
 * its own builder, which needs an auto-connect flag, an operation-check flag and a Timeout. Inner
 * classes read client-level providers through the enclosing instance, so every device and
 * connection shares one client queue, executors and schedulers. Providers wrapped by DoubleCheck
 * keep one lazily created instance per component; the others create a new object on every get().
 */
package com.polidea.rxandroidble2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.polidea.rxandroidble2.internal.connection.ThrowingIllegalOperationHandler_Factory;
import com.polidea.rxandroidble2.internal.connection.LongWriteOperationBuilderImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.MtuBasedPayloadSizeLimit_Factory;
import com.polidea.rxandroidble2.internal.connection.MtuWatcher_Factory;
import com.polidea.rxandroidble2.internal.connection.NativeCallbackDispatcher_Factory;
import com.polidea.rxandroidble2.internal.connection.NotificationAndIndicationManager_Factory;
import com.polidea.rxandroidble2.internal.connection.RxBleConnectionImpl;
import com.polidea.rxandroidble2.internal.connection.RxBleConnectionImpl_Factory;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback;
import com.polidea.rxandroidble2.internal.connection.RxBleGattCallback_Factory;
import com.polidea.rxandroidble2.internal.connection.ServiceDiscoveryManager_Factory;
import com.polidea.rxandroidble2.internal.util.BleConnectionCompat;
import com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi18_Factory;

import bleshadow.dagger.internal.DelegateFactory;
import bleshadow.dagger.internal.DoubleCheck;
import bleshadow.dagger.internal.InstanceFactory;
import bleshadow.dagger.internal.Preconditions;
import bleshadow.dagger.internal.SetBuilder;
import bleshadow.javax.inject.Provider;

import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class y implements com.polidea.rxandroidble2.ClientComponent {
    private com.polidea.rxandroidble2.internal.scan.AndroidScanObjectsConverter_Factory A;
    private com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi21_Factory B;
    private com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi23_Factory C;
    private Provider<com.polidea.rxandroidble2.internal.scan.ScanSetupBuilder> D;
    private com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi18_Factory E;
    private com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi24_Factory F;
    private ClientComponent_ClientModule_ProvideScanPreconditionVerifierFactory G;
    private com.polidea.rxandroidble2.internal.scan.InternalToExternalScanResultConverter_Factory H;
    /**
     * Scheduler for Bluetooth callbacks; one instance shared by the connector, every GATT callback
     * and the finalization closeable.
     */
    private Provider<io.reactivex.Scheduler> I;
    /**
     * Executor for per-connection operation queues; one instance shared by all connections.
     */
    private Provider<ExecutorService> J;
    private ClientComponent_ClientModule_ProvideFinalizationCloseableFactory K;
    private com.polidea.rxandroidble2.internal.scan.BackgroundScannerImpl_Factory L;
    private RxBleClientImpl_Factory M;
    private Provider<RxBleClient> N;
    private ClientComponent_ClientModule_ProvideBluetoothManagerFactory O;
    /**
     * Application context kept for BleConnectionCompat, which each connect operation builds anew.
     */
    private Context a;
    private Provider<Context> b;
    private ClientComponent_ClientModule_ProvideContentResolverFactory c;
    private ClientComponent_ClientModule_ProvideLocationManagerFactory d;
    private com.polidea.rxandroidble2.internal.util.CheckerLocationProvider_Factory e;
    private ClientComponent_ClientModule_ProvideTargetSdkFactory f;
    private ClientComponent_ClientModule_ProvideRecommendedScanRuntimePermissionNamesFactory g_3;
    private Provider<com.polidea.rxandroidble2.internal.util.CheckerLocationPermission> h_2;
    private ClientComponent_ClientModule_ProvideIsAndroidWearFactory i_3;
    private com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi23_Factory j_3;
    private com.polidea.rxandroidble2.internal.util.RxBleAdapterWrapper_Factory k_2;
    /**
     * Executor behind the Bluetooth interaction scheduler m_2; one instance, also given to the
     * finalization closeable.
     */
    private Provider<ExecutorService> l_2;
    private Provider<io.reactivex.Scheduler> m_2;
    private com.polidea.rxandroidble2.internal.serialization.ClientOperationQueueImpl_Factory n_2;
    /**
     * Memoized client operation queue, so every device connector and disconnect action feeds one
     * shared queue.
     */
    private Provider<com.polidea.rxandroidble2.internal.serialization.ClientOperationQueue> o_2;
    private RxBleAdapterStateObservable_Factory p_2;
    private ClientComponent_ClientModule_ProvideLocationServicesStatusFactory q_2;
    private com.polidea.rxandroidble2.internal.util.LocationServicesOkObservableApi23Factory_Factory r_2;
    private ClientComponent_ClientModule_ProvideLocationServicesOkObservableFactory s_2;
    private com.polidea.rxandroidble2.internal.util.ClientStateObservable_Factory t_2;
    private Provider<com.polidea.rxandroidble2.internal.cache.DeviceComponentCache> u_2;
    /**
     * Gives a new device-component builder on every get(); w_2 receives it together with the
     * device cache u_2.
     */
    private Provider<com.polidea.rxandroidble2.internal.DeviceComponent.Builder> v_2;
    private Provider<com.polidea.rxandroidble2.internal.RxBleDeviceProvider> w_2;
    private Provider<com.polidea.rxandroidble2.internal.scan.InternalScanResultCreator> x_2;
    private com.polidea.rxandroidble2.internal.scan.ScanSettingsEmulator_Factory y_2;
    private com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi18_Factory z_2;

    /**
     * Reachable only through the builder's build(), which has already rejected a missing context.
     */
    private y(y.b_2 builder) {
        m(builder);
    }

    /**
     * Entry point: applicationContext must be set on the returned builder before build(), or
     * build() throws IllegalStateException.
     */
    public static com.polidea.rxandroidble2.ClientComponent.Builder k() {
        return new y.b_2();
    }

    /**
     * Builds a new adapter wrapper on each call; device components use it to turn a MAC address
     * into a BluetoothDevice.
     */
    private com.polidea.rxandroidble2.internal.util.RxBleAdapterWrapper l() {
        return new com.polidea.rxandroidble2.internal.util.RxBleAdapterWrapper(com.polidea.rxandroidble2.ClientComponent.ClientModule.provideBluetoothAdapter());
    }

    /**
     * Order matters: each factory is created from fields assigned earlier in this method, so
     * moving a line above the fields it reads would wire in null providers. Factories not wrapped
     * by DoubleCheck, such as q_2, s_2 and t_2, give a new object to each consumer.
     */
    @SuppressWarnings("unchecked")
    private void m(y.b_2 builder) {
        a = builder.a;
        // b is assigned inline here, and nearly every later context-based factory reads it.
        c = ClientComponent_ClientModule_ProvideContentResolverFactory.create(b = InstanceFactory.create(builder.a));
        d = ClientComponent_ClientModule_ProvideLocationManagerFactory.create(b);
        e = com.polidea.rxandroidble2.internal.util.CheckerLocationProvider_Factory.create(c, d);
        f = ClientComponent_ClientModule_ProvideTargetSdkFactory.create(b);
        // Permission names are derived from both the device SDK and the target SDK read from the
        // context.
        g_3 = ClientComponent_ClientModule_ProvideRecommendedScanRuntimePermissionNamesFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(), f);
        // Memoized so the location-services check and the client share one permission checker.
        h_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.util.CheckerLocationPermission_Factory.create(b, g_3));
        i_3 = ClientComponent_ClientModule_ProvideIsAndroidWearFactory.create(b, ClientComponent_ClientModule_ProvideDeviceSdkFactory.create());
        j_3 = com.polidea.rxandroidble2.internal.util.LocationServicesStatusApi23_Factory.create(e, h_2, f, i_3);
        k_2 = com.polidea.rxandroidble2.internal.util.RxBleAdapterWrapper_Factory.create(com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideBluetoothAdapterFactory.create());
        // Chain from inside out: one executor (l_2), one scheduler on it (m_2), then the client
        // queue on that scheduler, memoized as o_2.
        o_2 = DoubleCheck.provider((Provider) (n_2 = com.polidea.rxandroidble2.internal.serialization.ClientOperationQueueImpl_Factory.create(m_2 = DoubleCheck.provider(
                ClientComponent_ClientModule_ProvideBluetoothInteractionSchedulerFactory.create(l_2 = DoubleCheck.provider(com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideBluetoothInteractionExecutorServiceFactory.create()))))));
        p_2 = RxBleAdapterStateObservable_Factory.create(b);
        // Picks between the API 18 and API 23 location-status implementations using the device
        // SDK.
        q_2 = ClientComponent_ClientModule_ProvideLocationServicesStatusFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(), LocationServicesStatusApi18_Factory.create(), j_3);
        r_2 = com.polidea.rxandroidble2.internal.util.LocationServicesOkObservableApi23Factory_Factory.create(b, q_2);
        s_2 = ClientComponent_ClientModule_ProvideLocationServicesOkObservableFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(), r_2);
        // Not memoized, so each get() builds a new client-state observable over the adapter,
        // adapter state and location status.
        t_2 = com.polidea.rxandroidble2.internal.util.ClientStateObservable_Factory.create(k_2, (Provider) p_2, s_2, q_2, ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
        u_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.cache.DeviceComponentCache_Factory.create());
        // y.c_2 is named in full because inside the device component c_2 means the connection
        // component; a new builder per get() gives each MAC its own device component.
        v_2 = new Provider<com.polidea.rxandroidble2.internal.DeviceComponent.Builder>() {
            @Override
            public com.polidea.rxandroidble2.internal.DeviceComponent.Builder get() {
                return new y.c_2();
            }
        };
        w_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.RxBleDeviceProvider_Factory.create(u_2, v_2));
        x_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.scan.InternalScanResultCreator_Factory.create(com.polidea.rxandroidble2.internal.util.UUIDUtil_Factory.create()));
        y_2 = com.polidea.rxandroidble2.internal.scan.ScanSettingsEmulator_Factory.create(ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
        z_2 = com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi18_Factory.create(k_2, x_2, y_2);
        A = com.polidea.rxandroidble2.internal.scan.AndroidScanObjectsConverter_Factory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create());
        B = com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi21_Factory.create(k_2, x_2, y_2, A);
        C = com.polidea.rxandroidble2.internal.scan.ScanSetupBuilderImplApi23_Factory.create(k_2, x_2, y_2, A);
        // Memoized choice among the API 18, 21 and 23 scan setup builders, by device SDK; all
        // three share k_2, x_2 and y_2.
        D = DoubleCheck.provider(ClientComponent_ClientModule_ProvideScanSetupProviderFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(), z_2, B, C));
        // E is assigned inline first because the API 24 verifier wraps the API 18 one.
        F = com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi24_Factory.create(E = com.polidea.rxandroidble2.internal.scan.ScanPreconditionsVerifierApi18_Factory.create(k_2, q_2), ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
        G = ClientComponent_ClientModule_ProvideScanPreconditionVerifierFactory.create(ClientComponent_ClientModule_ProvideDeviceSdkFactory.create(), E, F);
        H = com.polidea.rxandroidble2.internal.scan.InternalToExternalScanResultConverter_Factory.create(w_2);
        I = DoubleCheck.provider(com.polidea.rxandroidble2.ClientComponent_ClientModule_ProvideBluetoothCallbacksSchedulerFactory.create());
        J = DoubleCheck.provider(ClientComponent_ClientModule_ProvideConnectionQueueExecutorServiceFactory.create());
        // Built from the three executor and scheduler providers so they can be closed together.
        K = ClientComponent_ClientModule_ProvideFinalizationCloseableFactory.create(l_2, I, J);
        L = com.polidea.rxandroidble2.internal.scan.BackgroundScannerImpl_Factory.create(k_2, A, x_2, H);
        // Memoized, so every rxBleClient() call on this component returns the same client; raw
        // casts bridge factory types to the constructor's parameter types.
        N = DoubleCheck.provider((Provider) (M = RxBleClientImpl_Factory.create(k_2, o_2, (Provider) p_2,
                com.polidea.rxandroidble2.internal.util.UUIDUtil_Factory.create(), q_2, t_2, w_2, D, G, (Provider) H, m_2,
                K, (Provider) L, h_2)));
        // Assigned last; it is read only when a connection component wires its disconnect
        // operation, which happens after construction.
        O = ClientComponent_ClientModule_ProvideBluetoothManagerFactory.create(b);
    }

    @Override
    public RxBleClient rxBleClient() {
        return N.get();
    }

    @Override
    public com.polidea.rxandroidble2.helpers.LocationServicesOkObservable locationServicesOkObservable() {
        // s_2 is not memoized, so each call wraps a freshly built observable.
        return com.polidea.rxandroidble2.helpers.LocationServicesOkObservable_Factory.newLocationServicesOkObservable(s_2.get());
    }

    /**
     * Per-device component bound to one MAC string; it reads client-level providers through
     * y.this.
     */
    private final class d_2 implements com.polidea.rxandroidble2.internal.DeviceComponent {
        /**
         * MAC address, assigned late in i(); read only by g(), which runs after construction.
         */
        private String a;
        /**
         * Provider of the MAC string, shared with the disconnection router, connection queue and
         * disconnect operation of every connection.
         */
        private Provider<String> b;
        private com.polidea.rxandroidble2.internal.DeviceModule_ProvideBluetoothDeviceFactory c;
        private Provider<com.polidea.rxandroidble2.internal.connection.ConnectionComponent.Builder> d;
        private com.polidea.rxandroidble2.internal.connection.ConnectorImpl_Factory e;
        private Provider<com.jakewharton.rxrelay2.BehaviorRelay<RxBleConnection.RxBleConnectionState>> f;
        private Provider g_3;
        private Provider<com.polidea.rxandroidble2.internal.connection.ConnectionStateChangeListener> h_2;
        private com.polidea.rxandroidble2.internal.DeviceModule_ProvidesDisconnectTimeoutConfFactory i_3;

        private d_2(y.c_2 builder) {
            i(builder);
        }

        /**
         * Resolves the device again on each call, using this MAC and a new adapter wrapper;
         * connectOperation() calls it.
         */
        private BluetoothDevice g() {
            return com.polidea.rxandroidble2.internal.DeviceModule_ProvideBluetoothDeviceFactory.proxyProvideBluetoothDevice(a, y.this.l());
        }

        /**
         * Connect timeout built on the computation scheduler, new on each call.
         */
        private com.polidea.rxandroidble2.internal.operations.TimeoutConfiguration h() {
            return com.polidea.rxandroidble2.internal.DeviceModule_ProvidesConnectTimeoutConfFactory.proxyProvidesConnectTimeoutConf(ClientComponent_ClientModule_ProvideComputationSchedulerFactory.proxyProvideComputationScheduler());
        }

        @SuppressWarnings("unchecked")
        private void i(y.c_2 builder) {
            // b is assigned inline here because later connection wiring reads it.
            c = com.polidea.rxandroidble2.internal.DeviceModule_ProvideBluetoothDeviceFactory.create(b = InstanceFactory.create(builder.a), y.this.k_2);
            // Inside this class b_2 means the connection builder, so each get() gives a new
            // connection builder to ConnectorImpl.
            d = new Provider<com.polidea.rxandroidble2.internal.connection.ConnectionComponent.Builder>() {
                @Override
                public com.polidea.rxandroidble2.internal.connection.ConnectionComponent.Builder get() {
                    return new b_2();
                }
            };
            e = com.polidea.rxandroidble2.internal.connection.ConnectorImpl_Factory.create(y.this.o_2, d, y.this.I);
            // One relay per device, shared by the device object and the state-change listener h_2.
            f = DoubleCheck.provider(com.polidea.rxandroidble2.internal.DeviceModule_ProvideConnectionStateRelayFactory.create());
            // Memoized, so provideDevice() returns the same device object for this component.
            g_3 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.RxBleDeviceImpl_Factory.create(c, (Provider) e, f));
            a = builder.a;
            h_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.DeviceModule_ProvideConnectionStateChangeListenerFactory.create(f));
            // Disconnect timeout, read by DisconnectOperation wiring in each connection component.
            i_3 = com.polidea.rxandroidble2.internal.DeviceModule_ProvidesDisconnectTimeoutConfFactory.create(ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create());
        }

        @Override
        public RxBleDevice provideDevice() {
            // Cast is needed because g_3 is a raw Provider.
            return (RxBleDevice) g_3.get();
        }

        /**
         * Per-connection component; its providers live as long as the component, so each
         * connection gets its own GATT callback, queue and connection object.
         */
        private final class c_2 implements com.polidea.rxandroidble2.internal.connection.ConnectionComponent {
            /**
             * Auto-connect flag from the builder, passed straight to the connect operation.
             */
            private Boolean a;
            private Provider<com.polidea.rxandroidble2.internal.connection.BluetoothGattProvider> b;
            private Provider c;
            private Provider<RxBleGattCallback> d;
            private Provider<com.polidea.rxandroidble2.internal.serialization.ConnectionOperationQueueImpl> e;
            private com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideBluetoothGattFactory f;
            private com.polidea.rxandroidble2.internal.logger.LoggerUtilBluetoothServices_Factory g_3;
            private Provider<Timeout> h_2;
            private com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvidesOperationTimeoutConfFactory i_3;
            private com.polidea.rxandroidble2.internal.operations.ReadRssiOperation_Factory j_3;
            private com.polidea.rxandroidble2.internal.operations.OperationsProviderImpl_Factory k_2;
            private Provider l_2;
            private Provider m_2;
            private Provider n_2;
            private Provider o;
            /**
             * Starts as a DelegateFactory so the payload-size limit and long-write builder can
             * hold it before the connection itself exists.
             */
            private Provider<RxBleConnectionImpl> p;
            private Provider q;
            private LongWriteOperationBuilderImpl_Factory r;
            private Provider<Boolean> s_2;
            private com.polidea.rxandroidble2.internal.connection.IllegalOperationMessageCreator_Factory t;
            private com.polidea.rxandroidble2.internal.connection.LoggingIllegalOperationHandler_Factory u_2;
            private ThrowingIllegalOperationHandler_Factory v;
            private com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideIllegalOperationHandlerFactory w;
            private com.polidea.rxandroidble2.internal.connection.IllegalOperationChecker_Factory x_2;
            private com.polidea.rxandroidble2.internal.operations.DisconnectOperation_Factory y_2;
            private Provider z_2;

            private c_2(b_2 builder) {
                f(builder);
            }

            /**
             * New compat helper on each call, built on the client's application context.
             */
            private BleConnectionCompat e() {
                return new BleConnectionCompat(y.this.a);
            }

            /**
             * d and e must exist before the operations and managers that take them; p is replaced
             * after everything that depends on it is built.
             */
            @SuppressWarnings("unchecked")
            private void f(b_2 builder) {
                b = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.BluetoothGattProvider_Factory.create());
                c = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.DisconnectionRouter_Factory.create(d_2.this.b,
                        y.this.k_2, (Provider) y.this.p_2));
                // Memoized GATT callback shared by connectOperation(), gattCallback(), the
                // operations provider and MTU watcher.
                d = DoubleCheck.provider(RxBleGattCallback_Factory.create(y.this.I, b, c, NativeCallbackDispatcher_Factory.create()));
                a = builder.a;
                // Connection queue for this MAC, driven by the shared connection executor J and
                // Bluetooth scheduler m_2.
                e = DoubleCheck.provider(com.polidea.rxandroidble2.internal.serialization.ConnectionOperationQueueImpl_Factory.create(d_2.this.b,
                        c, y.this.J, y.this.m_2));
                f = com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideBluetoothGattFactory.create(b);
                g_3 = com.polidea.rxandroidble2.internal.logger.LoggerUtilBluetoothServices_Factory.create(com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideCharacteristicPropertiesParserFactory.create());
                // Wraps the operation Timeout from the builder; operation timeouts are derived
                // from it.
                h_2 = InstanceFactory.create(builder.c);
                i_3 = com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvidesOperationTimeoutConfFactory.create(ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create(), h_2);
                j_3 = com.polidea.rxandroidble2.internal.operations.ReadRssiOperation_Factory.create(d, f, i_3);
                // Not memoized, so each consumer gets its own operations provider.
                k_2 = com.polidea.rxandroidble2.internal.operations.OperationsProviderImpl_Factory.create(d, f, g_3,
                        i_3, y.this.m_2, ClientComponent_ClientModule_ProvideComputationSchedulerFactory.create(), j_3);
                l_2 = DoubleCheck.provider(ServiceDiscoveryManager_Factory.create((Provider) e, f, (Provider) k_2));
                m_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.DescriptorWriter_Factory.create((Provider) e,
                        (Provider) k_2));
                n_2 = DoubleCheck.provider(NotificationAndIndicationManager_Factory.create(ClientComponent_ClientModule_ProvideEnableNotificationValueFactory.create(), ClientComponent_ClientModule_ProvideEnableIndicationValueFactory.create(), ClientComponent_ClientModule_ProvideDisableNotificationValueFactory.create(), f, d, m_2));
                o = DoubleCheck.provider(MtuWatcher_Factory.create(d, com.polidea.rxandroidble2.internal.connection.ConnectionModule_MinimumMtuFactory.create()));
                // p is reassigned to a fresh DelegateFactory inline; it must not be resolved until
                // its delegate is set below.
                q = DoubleCheck.provider(MtuBasedPayloadSizeLimit_Factory.create((Provider) (p = new DelegateFactory<>()),
                        com.polidea.rxandroidble2.internal.connection.ConnectionModule_GattWriteMtuOverheadFactory.create()));
                r = LongWriteOperationBuilderImpl_Factory.create((Provider) e, q, (Provider) p, (Provider) k_2);
                // Wraps the flag from suppressOperationChecks; the handler factory receives it
                // together with the logging and throwing handlers.
                s_2 = InstanceFactory.create(builder.b);
                u_2 = com.polidea.rxandroidble2.internal.connection.LoggingIllegalOperationHandler_Factory.create(t = com.polidea.rxandroidble2.internal.connection.IllegalOperationMessageCreator_Factory.create(com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideCharacteristicPropertiesParserFactory.create()));
                v = ThrowingIllegalOperationHandler_Factory.create(t);
                x_2 = com.polidea.rxandroidble2.internal.connection.IllegalOperationChecker_Factory.create(w = com.polidea.rxandroidble2.internal.connection.ConnectionModule_ProvideIllegalOperationHandlerFactory.create(s_2,
                        u_2, v));
                // the delegate handed out above now gets the real provider, closing the dependency cycle
                ((DelegateFactory) p)
                        .setDelegatedProvider(p = DoubleCheck.provider(RxBleConnectionImpl_Factory.create((Provider) e, d, f, l_2, n_2, o,
                        m_2, (Provider) k_2, (Provider) r, y.this.m_2, x_2)));
                // Disconnect operation takes the GATT callback, GATT provider, MAC, Bluetooth
                // manager O, scheduler m_2 and the device's disconnect timeout and state listener.
                y_2 = com.polidea.rxandroidble2.internal.operations.DisconnectOperation_Factory.create(d, b, d_2.this.b, y.this.O, y.this.m_2, d_2.this.i_3,
                        d_2.this.h_2);
                // Memoized disconnect action, run through the shared client queue o_2.
                z_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.DisconnectAction_Factory.create(y.this.o_2, y_2));
            }

            /**
             * Collects the MTU watcher, disconnect action and connection queue; all three are
             * memoized, so repeated calls give the same instances.
             */
            @Override
            public Set<com.polidea.rxandroidble2.internal.connection.ConnectionSubscriptionWatcher> connectionSubscriptionWatchers() {
                SetBuilder<com.polidea.rxandroidble2.internal.connection.ConnectionSubscriptionWatcher> setBuilder = SetBuilder.newSetBuilder(3);
                setBuilder.add((com.polidea.rxandroidble2.internal.connection.ConnectionSubscriptionWatcher) o.get());
                setBuilder.add((com.polidea.rxandroidble2.internal.connection.ConnectionSubscriptionWatcher) z_2.get());
                setBuilder.add(e.get());
                return setBuilder.build();
            }

            @Override
            public com.polidea.rxandroidble2.internal.operations.ConnectOperation connectOperation() {
                // New connect operation each call, combining the resolved device, compat helper,
                // shared callback and GATT provider, a fresh connect timeout, the auto-connect
                // flag and the device state listener.
                return com.polidea.rxandroidble2.internal.operations.ConnectOperation_Factory.newConnectOperation(d_2.this.g(), e(), d.get(), b.get(), d_2.this.h(), a,
                        d_2.this.h_2.get());
            }

            @Override
            public RxBleGattCallback gattCallback() {
                return d.get();
            }

            @Override
            public RxBleConnection rxBleConnection() {
                // After wiring, p holds the memoized connection provider, so one connection object
                // is returned per component.
                return p.get();
            }
        }

        /**
         * Connection builder; build() refuses to proceed until all three values are set.
         */
        private final class b_2 implements com.polidea.rxandroidble2.internal.connection.ConnectionComponent.Builder {
            private Boolean a;
            private Boolean b;
            private Timeout c;

            @Override
            public com.polidea.rxandroidble2.internal.connection.ConnectionComponent.Builder autoConnect(boolean autoConnect) {
                g(autoConnect);
                return this;
            }

            @Override
            public com.polidea.rxandroidble2.internal.connection.ConnectionComponent.Builder suppressOperationChecks(boolean needsBonding) {
                i(needsBonding);
                return this;
            }

            @Override
            public com.polidea.rxandroidble2.internal.connection.ConnectionComponent build() {
                // Each missing value yields an IllegalStateException naming only its type, so the
                // two Boolean checks give the same message.
                if (a == null) {
                    throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
                }
                if (b == null) {
                    throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
                }
                if (c == null) {
                    throw new IllegalStateException(Timeout.class.getCanonicalName() + " must be set");
                }
                return new c_2(this);
            }

            @Override
            public com.polidea.rxandroidble2.internal.connection.ConnectionComponent.Builder operationTimeout(Timeout timeoutConfiguration) {
                h(timeoutConfiguration);
                return this;
            }

            public b_2 g(boolean autoConnect) {
                this.a = Preconditions.checkNotNull(autoConnect);
                return this;
            }

            public b_2 h(Timeout timeoutConfiguration) {
                this.c = Preconditions.checkNotNull(timeoutConfiguration);
                return this;
            }

            public b_2 i(boolean needsBonding) {
                this.b = Preconditions.checkNotNull(needsBonding);
                return this;
            }
        }
    }

    /**
     * Device builder; a MAC address is required before build().
     */
    private final class c_2 implements com.polidea.rxandroidble2.internal.DeviceComponent.Builder {
        private String a;

        @Override
        public com.polidea.rxandroidble2.internal.DeviceComponent.Builder macAddress(String macAddress) {
            this.c(macAddress);
            return this;
        }

        @Override
        public com.polidea.rxandroidble2.internal.DeviceComponent build() {
            if (a == null) {
                throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
            }
            return new d_2(this);
        }

        public y.c_2 c(String macAddress) {
            // A null MAC is rejected here by checkNotNull rather than at build().
            this.a = Preconditions.checkNotNull(macAddress);
            return this;
        }
    }

    /**
     * Static because it must exist before any client component instance does.
     */
    private static final class b_2 implements com.polidea.rxandroidble2.ClientComponent.Builder {
        private Context a;

        @Override
        public com.polidea.rxandroidble2.ClientComponent.Builder applicationContext(Context context) {
            this.c(context);
            return this;
        }

        @Override
        public com.polidea.rxandroidble2.ClientComponent build() {
            if (a == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            return new y(this);
        }

        public y.b_2 c(Context context) {
            // A null context is rejected here, so build() only sees an unset value if c() was
            // never called.
            this.a = Preconditions.checkNotNull(context);
            return this;
        }
    }
}
