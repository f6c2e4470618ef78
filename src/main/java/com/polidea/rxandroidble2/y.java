package com.polidea.rxandroidble2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.polidea.rxandroidble2.internal.connection.a1;
import com.polidea.rxandroidble2.internal.connection.h0;
import com.polidea.rxandroidble2.internal.connection.j0;
import com.polidea.rxandroidble2.internal.connection.m0;
import com.polidea.rxandroidble2.internal.connection.o0;
import com.polidea.rxandroidble2.internal.connection.r0;
import com.polidea.rxandroidble2.internal.connection.t0;
import com.polidea.rxandroidble2.internal.connection.u0;
import com.polidea.rxandroidble2.internal.connection.v0;
import com.polidea.rxandroidble2.internal.connection.w0;
import com.polidea.rxandroidble2.internal.connection.y0;
import com.polidea.rxandroidble2.internal.util.BleConnectionCompat;
import com.polidea.rxandroidble2.internal.util.r;

import bleshadow.dagger.internal.DelegateFactory;
import bleshadow.dagger.internal.DoubleCheck;
import bleshadow.dagger.internal.InstanceFactory;
import bleshadow.dagger.internal.Preconditions;
import bleshadow.dagger.internal.SetBuilder;
import bleshadow.javax.inject.Provider;

import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Dagger-style component wiring for the client. Field initialisation order in m matters: each
 * factory takes providers built on earlier lines, so reordering can hand a factory a null
 * provider.
 */
public final class y implements com.polidea.rxandroidble2.a_2 {
    private com.polidea.rxandroidble2.internal.r.b_2 A;
    private com.polidea.rxandroidble2.internal.r.a0 B;
    private com.polidea.rxandroidble2.internal.r.c0 C;
    private Provider<com.polidea.rxandroidble2.internal.r.w> D;
    private com.polidea.rxandroidble2.internal.r.o E;
    private com.polidea.rxandroidble2.internal.r.q F;
    private u G;
    private com.polidea.rxandroidble2.internal.r.j H;
    private Provider<io.reactivex.s> I;
    private Provider<ExecutorService> J;
    private n K;
    private com.polidea.rxandroidble2.internal.r.d_2 L;
    private d0 M;
    private Provider<RxBleClient> N;
    private f_2 O;
    private Context a;
    private Provider<Context> b;
    private i c;
    private p d;
    private com.polidea.rxandroidble2.internal.util.j e;
    private w f;
    private t g_3;
    private Provider<com.polidea.rxandroidble2.internal.util.g> h_2;
    private o i_3;
    private com.polidea.rxandroidble2.internal.util.t j_3;
    private com.polidea.rxandroidble2.internal.util.x k_2;
    private Provider<ExecutorService> l_2;
    private Provider<io.reactivex.s> m_2;
    private com.polidea.rxandroidble2.internal.serialization.c_2 n_2;
    private Provider<com.polidea.rxandroidble2.internal.serialization.a_2> o_2;
    private b0 p_2;
    private s q_2;
    private com.polidea.rxandroidble2.internal.util.o r_2;
    private q s_2;
    private com.polidea.rxandroidble2.internal.util.l t_2;
    private Provider<com.polidea.rxandroidble2.internal.o.b_2> u_2;
    private Provider<com.polidea.rxandroidble2.internal.a_2.a_3> v_2;
    private Provider<com.polidea.rxandroidble2.internal.l> w_2;
    private Provider<com.polidea.rxandroidble2.internal.r.g> x_2;
    private com.polidea.rxandroidble2.internal.r.u y_2;
    private com.polidea.rxandroidble2.internal.r.y z_2;

    private y(y.b_2 builder) {
        m(builder);
    }

    public static com.polidea.rxandroidble2.a_2.a_3 k() {
        return new y.b_2();
    }

    private com.polidea.rxandroidble2.internal.util.w l() {
        return new com.polidea.rxandroidble2.internal.util.w(com.polidea.rxandroidble2.a_2.c_2.a());
    }

    /**
     * Builds the whole object graph once, in dependency order. Providers wrapped in DoubleCheck
     * hand out one shared instance for the lifetime of this component; the others create a new
     * instance on every get().
     */
    @SuppressWarnings("unchecked")
    private void m(y.b_2 builder) {
        a = builder.a;
        // The Context is held both as a plain field, used for BleConnectionCompat, and as a
        // provider for the factories.
        c = i.a(b = InstanceFactory.create(builder.a));
        d = p.a(b);
        e = com.polidea.rxandroidble2.internal.util.j.a(c, d);
        f = w.a(b);
        g_3 = t.a(j.a(), f);
        h_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.util.h.a(b, g_3));
        i_3 = o.a(b, j.a());
        j_3 = com.polidea.rxandroidble2.internal.util.t.a(e, h_2, f, i_3);
        k_2 = com.polidea.rxandroidble2.internal.util.x.a(com.polidea.rxandroidble2.b_2.a());
        // The l_2 executor feeds m_2, which feeds n_2 and then o_2; all three are cached, so every
        // device component shares the same scheduler and queue instances.
        o_2 = DoubleCheck.provider(n_2 = com.polidea.rxandroidble2.internal.serialization.c_2.a(m_2 = DoubleCheck.provider(
                e_2.a(l_2 = DoubleCheck.provider(com.polidea.rxandroidble2.d_2.a())))));
        p_2 = b0.a(b);
        q_2 = s.a(j.a(), r.a(), j_3);
        r_2 = com.polidea.rxandroidble2.internal.util.o.a(b, q_2);
        s_2 = q.a(j.a(), r_2);
        // The raw Provider casts satisfy generic factory signatures and are only as sound as the
        // types the factories actually return.
        t_2 = com.polidea.rxandroidble2.internal.util.l.a(k_2, (Provider) p_2, s_2, q_2, g.a());
        u_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.o.c_2.a());
        // Each get() returns a fresh c_2 builder, so device builds never share builder state.
        v_2 = new Provider<com.polidea.rxandroidble2.internal.a_2.a_3>() {
            @Override
            public com.polidea.rxandroidble2.internal.a_2.a_3 get() {
                return new y.c_2();
            }
        };
        w_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.m.a(u_2, v_2));
        x_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.r.h.a(com.polidea.rxandroidble2.internal.util.z.a()));
        y_2 = com.polidea.rxandroidble2.internal.r.u.a(g.a());
        z_2 = com.polidea.rxandroidble2.internal.r.y.a(k_2, x_2, y_2);
        A = com.polidea.rxandroidble2.internal.r.b_2.a(j.a());
        B = com.polidea.rxandroidble2.internal.r.a0.a(k_2, x_2, y_2, A);
        C = com.polidea.rxandroidble2.internal.r.c0.a(k_2, x_2, y_2, A);
        D = DoubleCheck.provider(v.a(j.a(), z_2, B, C));
        F = com.polidea.rxandroidble2.internal.r.q.a(E = com.polidea.rxandroidble2.internal.r.o.a(k_2, q_2), g.a());
        G = u.a(j.a(), E, F);
        H = com.polidea.rxandroidble2.internal.r.j.a(w_2);
        I = DoubleCheck.provider(com.polidea.rxandroidble2.c_2.a());
        J = DoubleCheck.provider(h.a());
        K = n.a(l_2, I, J);
        L = com.polidea.rxandroidble2.internal.r.d_2.a(k_2, A, x_2, H);
        // N is built last because it takes nearly every provider above; being cached, a() returns
        // the same RxBleClient on every call.
        N = DoubleCheck.provider(M = d0.a(k_2, o_2, (Provider) p_2,
                com.polidea.rxandroidble2.internal.util.z.a(), q_2, t_2, w_2, D, G, (Provider) H, m_2,
                K, (Provider) L, h_2));
        O = f_2.a(b);
    }

    /**
     * Repeated calls return one instance, created on the first call.
     */
    @Override
    public RxBleClient a() {
        return N.get();
    }

    /**
     * Per-device subcomponent. Its providers are cached per device, and it reuses the client's
     * shared providers through y.this.
     */
    private final class d_2 implements com.polidea.rxandroidble2.internal.a_2 {
        private String a;
        private Provider<String> b;
        private com.polidea.rxandroidble2.internal.c_2 c;
        private Provider<com.polidea.rxandroidble2.internal.connection.c_2.a_2> d;
        private com.polidea.rxandroidble2.internal.connection.p e;
        private Provider<com.jakewharton.rxrelay2.b_2<RxBleConnection.RxBleConnectionState>> f;
        private Provider g_3;
        private Provider<com.polidea.rxandroidble2.internal.connection.l> h_2;
        private com.polidea.rxandroidble2.internal.g i_3;

        private d_2(y.c_2 builder) {
            i(builder);
        }

        /**
         * Creates the device from the stored address each time it is called; it is not cached.
         */
        private BluetoothDevice g() {
            return com.polidea.rxandroidble2.internal.c_2.c(a, y.this.l());
        }

        private com.polidea.rxandroidble2.internal.q.s h() {
            return com.polidea.rxandroidble2.internal.f_2.a(g.c());
        }

        /**
         * a is only read later, through g(), so assigning it after c and g_3 are built is
         * harmless.
         */
        @SuppressWarnings("unchecked")
        private void i(y.c_2 builder) {
            c = com.polidea.rxandroidble2.internal.c_2.a(b = InstanceFactory.create(builder.a), y.this.k_2);
            d = new Provider<com.polidea.rxandroidble2.internal.connection.c_2.a_2>() {
                @Override
                public com.polidea.rxandroidble2.internal.connection.c_2.a_2 get() {
                    return new b_2();
                }
            };
            e = com.polidea.rxandroidble2.internal.connection.p.a(y.this.o_2, d, y.this.I);
            f = DoubleCheck.provider(com.polidea.rxandroidble2.internal.e_2.a());
            g_3 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.k.a(c, (Provider) e, f));
            a = builder.a;
            h_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.d_2.a(f));
            i_3 = com.polidea.rxandroidble2.internal.g.a(g.a());
        }

        /**
         * g_3 is cached, so each device subcomponent returns one e0.
         */
        @Override
        public e0 a() {
            return (e0) g_3.get();
        }

        /**
         * Per-connection subcomponent. Providers cached here live only as long as this
         * connection's component.
         */
        private final class c_2 implements com.polidea.rxandroidble2.internal.connection.c_2 {
            private Boolean a;
            private Provider<com.polidea.rxandroidble2.internal.connection.a_2> b;
            private Provider c;
            private Provider<v0> d;
            private Provider<com.polidea.rxandroidble2.internal.serialization.e_2> e;
            private com.polidea.rxandroidble2.internal.connection.g f;
            private com.polidea.rxandroidble2.internal.p.d_2 g_3;
            private Provider<g0> h_2;
            private com.polidea.rxandroidble2.internal.connection.j i_3;
            private com.polidea.rxandroidble2.internal.q.n j_3;
            private com.polidea.rxandroidble2.internal.q.l k_2;
            private Provider l_2;
            private Provider m_2;
            private Provider n_2;
            private Provider o;
            private Provider<t0> p;
            private Provider q;
            private h0 r;
            private Provider<Boolean> s_2;
            private com.polidea.rxandroidble2.internal.connection.c0 t;
            private com.polidea.rxandroidble2.internal.connection.f0 u_2;
            private a1 v;
            private com.polidea.rxandroidble2.internal.connection.i w;
            private com.polidea.rxandroidble2.internal.connection.z x_2;
            private com.polidea.rxandroidble2.internal.q.g y_2;
            private Provider z_2;

            private c_2(b_2 builder) {
                f(builder);
            }

            private BleConnectionCompat e() {
                return new BleConnectionCompat(y.this.a);
            }

            /**
             * The order is load-bearing. p starts as an empty DelegateFactory because q and r need
             * it before u0 can be built, and u0 in turn needs r.
             */
            @SuppressWarnings("unchecked")
            private void f(b_2 builder) {
                b = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.b_2.a());
                c = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.x.a(d_2.this.b,
                        y.this.k_2, (Provider) y.this.p_2));
                d = DoubleCheck.provider(w0.a(y.this.I, b, c, o0.a()));
                a = builder.a;
                e = DoubleCheck.provider(com.polidea.rxandroidble2.internal.serialization.f_2.a(d_2.this.b,
                        c, y.this.J, y.this.m_2));
                f = com.polidea.rxandroidble2.internal.connection.g.a(b);
                g_3 = com.polidea.rxandroidble2.internal.p.d_2.a(com.polidea.rxandroidble2.internal.connection.h.a());
                h_2 = InstanceFactory.create(builder.c);
                i_3 = com.polidea.rxandroidble2.internal.connection.j.a(g.a(), h_2);
                j_3 = com.polidea.rxandroidble2.internal.q.n.a(d, f, i_3);
                k_2 = com.polidea.rxandroidble2.internal.q.l.a(d, f, g_3,
                        i_3, y.this.m_2, g.a(), j_3);
                l_2 = DoubleCheck.provider(y0.a((Provider) e, f, (Provider) k_2));
                m_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.s.a((Provider) e,
                        (Provider) k_2));
                n_2 = DoubleCheck.provider(r0.a(m.a(), l.a(), k.a(), f, d, m_2));
                o = DoubleCheck.provider(m0.a(d, com.polidea.rxandroidble2.internal.connection.f_2.a()));
                // q receives the not-yet-filled delegate; calling get() on it before
                // setDelegatedProvider below would fail.
                q = DoubleCheck.provider(j0.a(p = new DelegateFactory<>(),
                        com.polidea.rxandroidble2.internal.connection.e_2.a()));
                r = h0.a((Provider) e, q, (Provider) p, (Provider) k_2);
                s_2 = InstanceFactory.create(builder.b);
                u_2 = com.polidea.rxandroidble2.internal.connection.f0.a(t = com.polidea.rxandroidble2.internal.connection.c0.a(com.polidea.rxandroidble2.internal.connection.h.a()));
                v = a1.a(t);
                x_2 = com.polidea.rxandroidble2.internal.connection.z.a(w = com.polidea.rxandroidble2.internal.connection.i.a(s_2,
                        u_2, v));
                // the delegate handed out above now gets the real provider, closing the dependency cycle
                ((DelegateFactory) p)
                        .setDelegatedProvider(p = DoubleCheck.provider(u0.a((Provider) e, d, f, l_2, n_2, o,
                        m_2, (Provider) k_2, (Provider) r, y.this.m_2, x_2)));
                // y_2 reads d_2's cached h_2 and i_3, so connection-level code shares device-level
                // state.
                y_2 = com.polidea.rxandroidble2.internal.q.g.a(d, b, d_2.this.b, y.this.O, y.this.m_2, d_2.this.i_3,
                        d_2.this.h_2);
                z_2 = DoubleCheck.provider(com.polidea.rxandroidble2.internal.connection.u.a(y.this.o_2, y_2));
            }

            /**
             * Collects three values into one set. A duplicate, for example the same instance
             * returned twice, would give a set of fewer than three.
             */
            @Override
            public Set<com.polidea.rxandroidble2.internal.connection.m> a() {
                SetBuilder<com.polidea.rxandroidble2.internal.connection.m> setBuilder = SetBuilder.newSetBuilder(3);
                setBuilder.add((com.polidea.rxandroidble2.internal.connection.m) o.get());
                setBuilder.add((com.polidea.rxandroidble2.internal.connection.m) z_2.get());
                setBuilder.add(e.get());
                return setBuilder.build();
            }

            /**
             * Each call creates a new BleConnectionCompat and looks up the device again, while d,
             * b and h_2 return their cached instances.
             */
            @Override
            public com.polidea.rxandroidble2.internal.q.c_2 b() {
                return com.polidea.rxandroidble2.internal.q.d_2.a(d_2.this.g(), e(), d.get(), b.get(), d_2.this.h(), a,
                        d_2.this.h_2.get());
            }

            @Override
            public v0 c() {
                return d.get();
            }

            /**
             * Returns the same instance that the delegate handed to q and r.
             */
            @Override
            public RxBleConnection d() {
                return p.get();
            }
        }

        /**
         * Collects connection options. All three must be set before build(), otherwise it throws
         * IllegalStateException.
         */
        private final class b_2 implements com.polidea.rxandroidble2.internal.connection.c_2.a_2 {
            private Boolean a;
            private Boolean b;
            private g0 c;

            @Override
            public com.polidea.rxandroidble2.internal.connection.c_2.a_2 a(boolean autoConnect) {
                g(autoConnect);
                return this;
            }

            @Override
            public com.polidea.rxandroidble2.internal.connection.c_2.a_2 b(boolean needsBonding) {
                i(needsBonding);
                return this;
            }

            /**
             * The messages name only the type, so a missing autoConnect and a missing needsBonding
             * both report Boolean.
             */
            @Override
            public com.polidea.rxandroidble2.internal.connection.c_2 build() {
                if (a == null) {
                    throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
                }
                if (b == null) {
                    throw new IllegalStateException(Boolean.class.getCanonicalName() + " must be set");
                }
                if (c == null) {
                    throw new IllegalStateException(g0.class.getCanonicalName() + " must be set");
                }
                return new c_2(this);
            }

            @Override
            public com.polidea.rxandroidble2.internal.connection.c_2.a_2 c(g0 timeoutConfiguration) {
                h(timeoutConfiguration);
                return this;
            }

            /**
             * autoConnect is autoboxed, so the null check can never fail here. It only records
             * that the value was set.
             */
            public b_2 g(boolean autoConnect) {
                this.a = Preconditions.checkNotNull(autoConnect);
                return this;
            }

            public b_2 h(g0 timeoutConfiguration) {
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
     * Builder for a per-device subcomponent. The address is required and is checked at build time.
     */
    private final class c_2 implements com.polidea.rxandroidble2.internal.a_2.a_3 {
        private String a;

        @Override
        public com.polidea.rxandroidble2.internal.a_2.a_3 a(String macAddress) {
            this.c(macAddress);
            return this;
        }

        @Override
        public com.polidea.rxandroidble2.internal.a_2 build() {
            if (a == null) {
                throw new IllegalStateException(String.class.getCanonicalName() + " must be set");
            }
            return new d_2(this);
        }

        /**
         * A null address fails immediately here rather than later in build().
         */
        public y.c_2 c(String macAddress) {
            this.a = Preconditions.checkNotNull(macAddress);
            return this;
        }
    }

    /**
     * Root builder. A Context must be supplied before build(), otherwise it throws
     * IllegalStateException.
     */
    private static final class b_2 implements com.polidea.rxandroidble2.a_2.a_3 {
        private Context a;

        @Override
        public com.polidea.rxandroidble2.a_2.a_3 a(Context context) {
            this.c(context);
            return this;
        }

        @Override
        public com.polidea.rxandroidble2.a_2 build() {
            if (a == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            return new y(this);
        }

        public y.b_2 c(Context context) {
            this.a = Preconditions.checkNotNull(context);
            return this;
        }
    }
}
