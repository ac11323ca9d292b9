/*
 * Builds a fixed graph of sd3 providers once, in the constructor, and then serves a few of them
 * through the overridden qk0 methods. Each provider is made from constructor arguments, fields or
 * static accessors of the component c, shared static instances such as ye1.a, and providers
 * assigned earlier, so statement order follows dependencies. Many providers are wrapped in hd3,
 * either by the instanceof ternary or by hd3.c. Related providers are grouped into ld3 and kd3
 * maps keyed by zzfdp constants or strings, and into qd3 and od3 sets. Callers get a new tf0 from
 * a(...), call b() on m2, l1 or f, or receive b.o or xq0.c(a).
 */
package d.k.a.c.i.a;

import com.google.android.gms.internal.ads.zzfdp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Implements qk0 with the shared component c, the two collaborators a and b, and a long run of
 * final sd3 fields that the constructor assigns once and never changes afterwards.
 */
public final class vf0 extends qk0 {
    /**
     * Java runs field initializers before the constructor body, so self is already set when
     * jd3.a(self) runs near the end of the constructor, even though later fields are still
     * unassigned at that point; a(...) also passes self on to every tf0.
     */
    public final vf0 self = this;
    /**
     * Read through its own fields (c.I, c.i, c.j and many more) and through static accessors such
     * as sf0.M(c); a(...) passes it unchanged into each tf0 it creates.
     */
    public final sf0 c;
    public final qq0 a;
    /**
     * Source for every provider built from b alone (h0, y1, o2, w2 and others), and read directly
     * by d() on each call.
     */
    public final nv0 b;
    /**
     * Java's definite-assignment rule for final fields makes the compiler reject any statement
     * that reads one of these before it is assigned, which fixes much of the statement order in
     * the constructor.
     */
    public final sd3 e;
    public final sd3 f;
    public final sd3 g;
    public final sd3 h;
    public final sd3 i;
    public final sd3 j;
    public final sd3 k;
    public final sd3 l;
    public final sd3 m;
    public final sd3 n;
    public final sd3 o;
    public final sd3 p;
    public final sd3 q;
    public final sd3 r;
    public final sd3 s;
    public final sd3 t;
    public final sd3 u;
    public final sd3 v;
    public final sd3 w;
    public final sd3 x;
    public final sd3 y;
    public final sd3 z;
    public final sd3 A;
    public final sd3 B;
    public final sd3 C;
    public final sd3 D;
    public final sd3 E;
    public final sd3 F;
    public final sd3 G;
    public final sd3 H;
    public final sd3 I;
    public final sd3 J;
    public final sd3 K;
    public final sd3 L;
    public final sd3 M;
    public final sd3 N;
    public final sd3 O;
    public final sd3 P;
    public final sd3 Q;
    public final sd3 R;
    public final sd3 S;
    public final sd3 T;
    public final sd3 U;
    public final sd3 V;
    public final sd3 W;
    public final sd3 X;
    public final sd3 Y;
    public final sd3 Z;
    public final sd3 a0;
    public final sd3 b0;
    public final sd3 c0;
    public final sd3 d0;
    public final sd3 e0;
    public final sd3 f0;
    public final sd3 g0;
    public final sd3 h0;
    public final sd3 i0;
    public final sd3 j0;
    public final sd3 k0;
    public final sd3 l0;
    public final sd3 m0;
    public final sd3 n0;
    public final sd3 o0;
    public final sd3 p0;
    public final sd3 q0;
    public final sd3 r0;
    public final sd3 s0;
    public final sd3 t0;
    public final sd3 u0;
    public final sd3 v0;
    public final sd3 w0;
    public final sd3 x0;
    public final sd3 y0;
    public final sd3 z0;
    public final sd3 A0;
    public final sd3 B0;
    public final sd3 C0;
    public final sd3 D0;
    public final sd3 E0;
    public final sd3 F0;
    public final sd3 G0;
    public final sd3 H0;
    public final sd3 I0;
    public final sd3 J0;
    public final sd3 K0;
    public final sd3 L0;
    public final sd3 M0;
    public final sd3 N0;
    public final sd3 O0;
    public final sd3 P0;
    public final sd3 Q0;
    public final sd3 R0;
    public final sd3 S0;
    public final sd3 T0;
    public final sd3 U0;
    public final sd3 V0;
    public final sd3 W0;
    public final sd3 X0;
    public final sd3 Y0;
    public final sd3 Z0;
    public final sd3 a1;
    public final sd3 b1;
    public final sd3 c1;
    public final sd3 d1;
    public final sd3 e1;
    public final sd3 f1;
    public final sd3 g1;
    public final sd3 h1;
    public final sd3 i1;
    public final sd3 j1;
    public final sd3 k1;
    public final sd3 l1;
    public final sd3 m1;
    public final sd3 n1;
    public final sd3 o1;
    public final sd3 p1;
    public final sd3 q1;
    public final sd3 r1;
    public final sd3 s1;
    public final sd3 t1;
    public final sd3 u1;
    public final sd3 v1;
    public final sd3 w1;
    public final sd3 x1;
    public final sd3 y1;
    public final sd3 z1;
    public final sd3 A1;
    public final sd3 B1;
    public final sd3 C1;
    public final sd3 D1;
    public final sd3 E1;
    public final sd3 F1;
    public final sd3 G1;
    public final sd3 H1;
    public final sd3 I1;
    public final sd3 J1;
    public final sd3 K1;
    public final sd3 L1;
    public final sd3 M1;
    public final sd3 N1;
    public final sd3 O1;
    public final sd3 P1;
    public final sd3 Q1;
    public final sd3 R1;
    public final sd3 S1;
    public final sd3 T1;
    public final sd3 U1;
    public final sd3 V1;
    public final sd3 W1;
    public final sd3 X1;
    public final sd3 Y1;
    public final sd3 Z1;
    public final sd3 a2;
    public final sd3 b2;
    public final sd3 c2;
    public final sd3 d2;
    public final sd3 e2;
    public final sd3 f2;
    public final sd3 g2;
    public final sd3 h2;
    public final sd3 i2;
    public final sd3 j2;
    public final sd3 k2;
    public final sd3 l2;
    public final sd3 m2;
    public final sd3 n2;
    public final sd3 o2;
    public final sd3 p2;
    public final sd3 q2;
    public final sd3 r2;
    public final sd3 s2;
    public final sd3 t2;
    public final sd3 u2;
    public final sd3 v2;
    public final sd3 w2;
    public final sd3 x2;
    public final sd3 y2;
    public final sd3 z2;
    public final sd3 A2;
    public final sd3 B2;
    public final sd3 C2;
    public final sd3 D2;
    public final sd3 E2;
    public final sd3 F2;
    public final sd3 G2;
    public final sd3 H2;
    public final sd3 I2;
    public final sd3 J2;
    public final sd3 K2;
    public final sd3 L2;
    public final sd3 M2;
    public final sd3 N2;
    public final sd3 O2;
    public final sd3 P2;
    public final sd3 Q2;
    public final sd3 R2;
    public final sd3 S2;
    public final sd3 T2;
    public final sd3 U2;
    public final sd3 V2;
    public final sd3 W2;

    /**
     * Assigns c, a and b first because the next statements read a and c.I. After that, every
     * provider is built only from arguments, component fields, static instances and providers
     * created above it. Moving a statement above one it depends on will not compile for final
     * fields, and it changes which object is passed for local values such as provider and
     * setBuilder.
     */
    public vf0(sf0 component, mo0 advertisingIdentifierCache, ca2 connectionStatus, xp0 context, gb1 instant, nv0 scheduledExecutorServiceSupplier, qq0 executor, op1 appSettingManager, w82 certTrustManager, i62 directoryManager, m52 eulaManager) {
        this.c = component;
        this.a = executor;
        this.b = scheduledExecutorServiceSupplier;
        // Left unwrapped and passed into many later providers, including h, i, p0, s0, F0, g1, Q1
        // and m2.
        this.e = new xq0(a);
        sd3 provider = new he2(c.I);
        Object initializationMarker = hd3.a;
        // providers that are not hd3 yet get wrapped in one
        f = provider instanceof hd3 ? provider : new hd3(provider);
        // Same wrap-unless-already-hd3 rule as above; the ternaries in this constructor are
        // written both ways round with the same effect, so no provider gets an hd3 around an hd3.
        provider = ye1.a;
        g = provider instanceof hd3 ? provider : new hd3(provider);
        uk0 commonFactory = tk0.a;
        // Needs g from the line above; h is then passed on to i, s, d0, s0 and the other providers
        // that read it.
        provider = new oa1(c.A, c.i0, this.e, g, commonFactory);
        this.h = !(provider instanceof hd3) ? new hd3(provider) : provider;
        sb2 executorFactory = rb2.a;
        // Combines f and h with component fields; it is read again only when m2 is built.
        this.i = new uf1(c.V, c.i, c.j, this.e, executorFactory, commonFactory, f, this.h);
        this.j = new bf1(c.i);
        provider = df1.a;
        k = !(provider instanceof hd3) ? new hd3(provider) : provider;
        // l is passed on to p together with the map o, and later to b0 and to c81 for v1.
        provider = new v81(c.i, this.j, c.j, rk0.a, k);
        l = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = c91.a;
        this.m = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = e91.a;
        n = !(provider instanceof hd3) ? new hd3(provider) : provider;
        int mapSizeMarker = ld3.b;
        // LinkedHashMap keeps insertion order, so SIGNALS comes before RENDERER in the map given
        // to ld3; the capacity comes from r0.S3 called with the entry count 2.
        LinkedHashMap map = new LinkedHashMap<>(d.k.a.c.a.c0.c.r0.S3(2));
        // requireNonNull throws NullPointerException with the message key before put runs, so a
        // null constant stops construction here instead of entering the map.
        Objects.requireNonNull(zzfdp.SIGNALS, "key");
        map.put(zzfdp.SIGNALS, this.m);
        Objects.requireNonNull(zzfdp.RENDERER, "key");
        map.put(zzfdp.RENDERER, n);
        this.o = new ld3(map);
        // Joins provider l with the two-entry map o; q then wraps it through g91 with
        // executorFactory.
        this.p = new aa1(l, this.o);
        provider = new g91(executorFactory, this.p);
        this.q = !(provider instanceof hd3) ? new hd3(provider) : provider;
        int setSizeMarker = qd3.a;
        // qd3 takes two lists. Here the first holds the two static providers ja1.a and la1.a, and
        // the second is Collections.emptyList(), which cannot be added to.
        ArrayList individualProviders = new ArrayList<>(2);
        List noCollectionProviders = Collections.emptyList();
        individualProviders.add(ja1.a);
        individualProviders.add(la1.a);
        this.r = new qd3(individualProviders, noCollectionProviders);
        provider = new xa1(this.h, this.r, this.c.s);
        this.s = !(provider instanceof hd3) ? new hd3(provider) : provider;
        individualProviders = new ArrayList<>(1);
        noCollectionProviders = Collections.emptyList();
        individualProviders.add(wj1.a);
        t = new qd3(individualProviders, noCollectionProviders);
        provider = new ff1(k);
        this.u = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new ak1(t, this.u);
        this.v = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new ia1(this.s, executorFactory, this.v);
        this.w = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new rb1(c.j0, c.V);
        this.x = !(provider instanceof hd3) ? new hd3(provider) : provider;
        y = new pb1(instant, this.x, executorFactory);
        provider = nk1.a;
        this.z = !(provider instanceof hd3) ? new hd3(provider) : provider;
        A = new fk1(c.i);
        B = new jk1(A, c.r);
        C = new rk1(B, c.k0);
        D = new zk1(this.z, C);
        provider = new dk1(D, executorFactory);
        E = !(provider instanceof hd3) ? new hd3(provider) : provider;
        // The adds alternate between the two lists, but each list keeps its own order: the first
        // gets w then E, and the second gets q then y.
        individualProviders = new ArrayList<>(2);
        ArrayList collectionProviders = new ArrayList<>(2);
        collectionProviders.add(this.q);
        individualProviders.add(this.w);
        collectionProviders.add(y);
        individualProviders.add(E);
        F = new qd3(individualProviders, collectionProviders);
        G = new xc2(F);
        provider = new wc2(executorFactory, c.o, G);
        H = !(provider instanceof hd3) ? new hd3(provider) : provider;
        I = new yi0(c.s0);
        J = new si0(c.R);
        LinkedHashMap serverDataSetters = new LinkedHashMap<>(d.k.a.c.a.c0.c.r0.S3(2));
        serverDataSetters.put("setAppMeasurementNPA", I);
        serverDataSetters.put("setInspectorServerData", J);
        K = new ld3(serverDataSetters);
        provider = new sq0(a, c.i);
        L = !(provider instanceof hd3) ? new hd3(provider) : provider;
        M = new aj0(L);
        N = new wi0(c.r0);
        provider = new mi0(c.k0);
        O = !(provider instanceof hd3) ? new hd3(provider) : provider;
        P = new oi0(c.k0);
        Q = new ui0(c.i);
        R = new qi0(c.R);
        S = new cj0(c.R);
        // Sized through S3(7) for the seven string-keyed setters put next; LinkedHashMap keeps
        // them in the order written.
        LinkedHashMap settingSetters = new LinkedHashMap<>(d.k.a.c.a.c0.c.r0.S3(7));
        settingSetters.put("setCookie", M);
        settingSetters.put("setRenderInBrowser", N);
        settingSetters.put("contentUrlOptedOutSetting", O);
        settingSetters.put("contentVerticalOptedOutSetting", P);
        settingSetters.put("setAppMeasurementConsentConfig", Q);
        settingSetters.put("setInspectorGesture", R);
        settingSetters.put("setTestMode", S);
        T = new ld3(settingSetters);
        // Combines the two string-keyed maps K and T into U, which is read again only as an
        // argument to m2.
        U = new ii0(K, T);
        V = new kp1(c.t0, c.u, c.a0, c.p);
        // W joins a with g; it is passed to X, z1, E1 and m2.
        provider = new rq0(a, g);
        W = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new pp1(appSettingManager, c.s, V, W, c.Z);
        X = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new fa2(c.i, c.i0);
        Y = !(provider instanceof hd3) ? new hd3(provider) : provider;
        // Z joins the connectionStatus argument with Y and becomes the first a entry of the k1
        // set.
        Z = new da2(connectionStatus, Y);
        // a0 wraps the directoryManager argument through jd3.c and feeds b0 and E0.
        this.a0 = jd3.c(directoryManager);
        provider = new m91(l, this.a0);
        b0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new x81(b0, executorFactory);
        c0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new ea1(this.h, c.A);
        d0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new tj1(this.u, c.p, c.i0);
        e0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new ga1(d0, executorFactory, e0);
        f0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        // First of several providers built from instant, x and executorFactory (others are y, X1,
        // n2, q2, v2, A2, H2 and L2), each a separate instance.
        this.g0 = new ib1(instant, this.x, executorFactory);
        this.h0 = new uv0(b);
        provider = new dd1(c.R, this.e, g);
        this.i0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        this.j0 = new cd1(this.i0, executorFactory);
        this.k0 = new ve1(L);
        provider = new af1(L, this.k0);
        this.l0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new te1(H, L);
        m0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        this.n0 = new sw1(executorFactory);
        this.o0 = new ax1(this.n0, c.o);
        provider = new to0(c.s, c.i0, this.e);
        p0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new vo0(c.s, p0);
        this.q0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        r0 = new vq0(a, this.q0);
        // Needs r0, Y, e and h, so it has to come after the q0 chain and after Y at the fa2 step.
        this.s0 = new aw1(r0, c.z, this.q0, Y, this.e, this.h);
        this.t0 = new yu1(c.n0, this.e, c.i, c.h0);
        this.u0 = new mu1(c.s, this.e);
        // od3(1, 0) matches its contents: one add to setBuilder.a and none to b. The resulting v0
        // is shared by w0 and z0.
        od3 setBuilder = new od3(1, 0);
        setBuilder.a.add(commonFactory);
        this.v0 = setBuilder.c();
        w0 = new sy1(executorFactory, c.i, this.v0);
        x0 = new jv1(executorFactory, c.v, c.J, c.o0);
        y0 = new ix1(L, executorFactory);
        z0 = new bv1(this.v0);
        A0 = new tq0(a);
        B0 = new az1(executorFactory, A0);
        C0 = new ex1(c.i, executorFactory);
        D0 = new wy1(this.k0, this.l0);
        E0 = new k02(this.a0);
        F0 = new nv1(executorFactory, this.e, c.j, c.i0);
        G0 = new ew1(executorFactory, c.i);
        provider = new se1(c.W, c.i, executorFactory);
        H0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        I0 = new uu1(H0, executorFactory);
        J0 = new g02(executorFactory, c.i, c.j);
        K0 = new c12(executorFactory, c.i);
        L0 = new cy1(executorFactory);
        M0 = new c02(c.K, executorFactory, c.i);
        N0 = new mx1(executorFactory);
        O0 = new gy1(executorFactory, c.r0);
        P0 = new rv1(executorFactory, c.h0);
        provider = new ur1(c.v);
        Q0 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        // R0 takes nine arguments, among them Q0 from the line above and L from the sq0 step.
        R0 = new rz1(executorFactory, c.o, commonFactory, c.x, L, this.e, Q0, c.v, c.E);
        S0 = new o02(executorFactory, c.i);
        T0 = jd3.c(eulaManager);
        U0 = new mw1(T0);
        V0 = new iz1(k, g);
        W0 = new ww1(executorFactory, c.L, this.e, commonFactory);
        X0 = new yx1(executorFactory, c.R);
        Y0 = new yz1(executorFactory, c.o, commonFactory, L, this.e, c.V);
        Z0 = new qx1(executorFactory, this.e);
        this.a1 = new xv1(c.i, c.h0, c.o, executorFactory);
        this.b1 = new qu1(executorFactory, this.e, c.g0);
        this.c1 = new du1(c.i);
        d1 = new ez1(c.i, executorFactory, this.e);
        // The counts match the adds that follow: 35 calls on setBuilder.a and one on setBuilder.b
        // (o0). Two of the a entries, c.n0 and c.q0, come straight from the component.
        setBuilder = new od3(35, 1);
        setBuilder.b.add(this.o0);
        setBuilder.a.add(this.s0);
        setBuilder.a.add(this.t0);
        setBuilder.a.add(this.u0);
        setBuilder.a.add(w0);
        setBuilder.a.add(x0);
        setBuilder.a.add(y0);
        setBuilder.a.add(z0);
        setBuilder.a.add(B0);
        setBuilder.a.add(C0);
        setBuilder.a.add(D0);
        setBuilder.a.add(E0);
        setBuilder.a.add(F0);
        setBuilder.a.add(G0);
        setBuilder.a.add(I0);
        setBuilder.a.add(J0);
        setBuilder.a.add(this.c.n0);
        setBuilder.a.add(K0);
        setBuilder.a.add(this.c.q0);
        setBuilder.a.add(L0);
        setBuilder.a.add(M0);
        setBuilder.a.add(N0);
        setBuilder.a.add(O0);
        setBuilder.a.add(P0);
        setBuilder.a.add(R0);
        setBuilder.a.add(S0);
        setBuilder.a.add(U0);
        setBuilder.a.add(V0);
        setBuilder.a.add(W0);
        setBuilder.a.add(X0);
        setBuilder.a.add(Y0);
        setBuilder.a.add(Z0);
        setBuilder.a.add(this.a1);
        setBuilder.a.add(this.b1);
        setBuilder.a.add(this.c1);
        setBuilder.a.add(d1);
        // e1 feeds f1, which is an argument of g1, so this whole set must be complete before g1 is
        // built.
        this.e1 = setBuilder.c();
        f1 = new u02(c.i, executorFactory, this.e1, f, c.a0);
        // g1 starts the chain g1, h1, i1, j1 that ends in the k1 set and in l1, which c() returns;
        // g1 is also passed to m2.
        g1 = new mq0(H, c.j, this.k0, this.j, we1.a, this.l0, m0, c.k0, k, f1, this.e);
        h1 = new xk1(c.i, g1, this.z, B, c.k0);
        provider = new lk1(h1, c.k0);
        this.i1 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        provider = new bk1(this.i1, executorFactory);
        this.j1 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        // Counts again match the adds: five on a (Z, c0, f0, j0, j1) and two on b (g0, h0).
        setBuilder = new od3(5, 2);
        setBuilder.a.add(Z);
        setBuilder.a.add(c0);
        setBuilder.a.add(f0);
        setBuilder.b.add(this.g0);
        setBuilder.b.add(this.h0);
        setBuilder.a.add(this.j0);
        setBuilder.a.add(this.j1);
        k1 = setBuilder.c();
        // l1 joins b with the k1 set; c() calls b() on this provider.
        provider = new ov0(b, k1);
        l1 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        m1 = new wq0(a);
        provider = z82.a;
        n1 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new ve2(X, c.j, r0, c.z, L, m1, n1, c.s, c.W);
        this.o1 = !(provider instanceof hd3) ? new hd3(provider) : provider;
        // Hands this still-incomplete instance to jd3.a; the result p1 is shared by q1, w1 and A1.
        this.p1 = jd3.a(self);
        q1 = new rm1(L, this.p1);
        r1 = new qq1(Q0);
        this.s1 = new vk0(H, c.l0, q1, r1);
        provider = new pn(c.i, c.o, c.u0, f);
        t1 = provider instanceof hd3 ? provider : new hd3(provider);
        u1 = new gq0(c.E0);
        provider = new c81(qh0.a, L, c.W, t1, c.j, c.X, l, u1);
        this.v1 = provider instanceof hd3 ? provider : new hd3(provider);
        w1 = new jm1(this.p1, L, c.q, this.v1, this.e, c.j, bt.a);
        this.x1 = new yq0(a);
        y1 = new hw0(b);
        this.z1 = new ap1(c.V, this.x1, y1, X, W);
        A1 = new om1(L, this.p1, executorFactory);
        B1 = new xq1(H, c.l0, c.v0, A1);
        // Created with 4 for the four renderer entries that follow. Two are put into the
        // underlying map directly and two through kd3.a, and only s1 gets a requireNonNull check
        // first.
        kd3 rendererMapBuilder = new kd3(4);
        LinkedHashMap rendererMap = rendererMapBuilder.a;
        Objects.requireNonNull(this.s1, "provider");
        rendererMap.put("RtbRendererAppOpenInterstitial", this.s1);
        rendererMapBuilder.a.put("FirstPartyRendererAppOpenInterstitial", w1);
        rendererMapBuilder.a("RecursiveRendererAppOpenInterstitial", this.z1);
        rendererMapBuilder.a("ThirdPartyRendererAppOpenInterstitial", B1);
        C1 = rendererMapBuilder.b();
        // D1 wraps gn0 over the renderer map C1 and is one of the eleven arguments of E1, which m2
        // later receives.
        D1 = hd3.c(new gn0(C1));
        E1 = new np1(c.i, H, X, l1, this.o1, c.Z, D1, executorFactory, sf0.W(c), W, f);
        F1 = new so0(advertisingIdentifierCache, this.q0);
        G1 = hd3.c(new z81(b0, executorFactory));
        // qd3.a(2, 0) matches the two b(...) calls (F1, G1) and no a(...) calls that follow.
        setBuilder = qd3.a(2, 0);
        setBuilder.b(F1);
        setBuilder.b(G1);
        H1 = setBuilder.c();
        I1 = hd3.c(new hv0(H1));
        J1 = jd3.c(certTrustManager);
        K1 = new fg1(sf0.M(c));
        L1 = new oj1(sf0.Q(c));
        hf0 sharedFactory = gf0.a;
        ef0 fallbackFactory = df0.a;
        // M1 is built from component accessors, the two static factories above, executorFactory
        // and L1; N1 and P1 both reuse it.
        M1 = new wi1(sf0.M(c), executorFactory, sharedFactory, sf0.Y(c), L1, sf0.K(c), fallbackFactory, sf0.N(c));
        N1 = new yg1(executorFactory, K1, M1, sf0.N(c), sf0.M(c), sf0.H(c));
        O1 = new cf1(L);
        wb2 sequentialFactory = vb2.a;
        P1 = new oe1(sequentialFactory, executorFactory, O1, M1);
        Q1 = new of1(sf0.M(c), this.e, P1, executorFactory, sf0.W(c), this.z, f);
        // The map built here holds a single entry, Q1, and R1 feeds e2 together with d2.
        md3 mapBuilder = nd3.a();
        mapBuilder.a(Q1);
        R1 = mapBuilder.b();
        S1 = new ro0(advertisingIdentifierCache, this.q0);
        T1 = hd3.c(new b91(b0, executorFactory));
        U1 = hd3.c(new wp0(sf0.M(c), this.e, sf0.H(c), sf0.A(c), sf0.B(c), sf0.N(c), commonFactory));
        V1 = hd3.c(new yp0(context, U1));
        W1 = hd3.c(new fa1(d0, executorFactory, e0));
        X1 = new lb1(instant, this.x, executorFactory);
        Y1 = new ew0(b);
        Z1 = new bd1(this.i0, executorFactory);
        this.a2 = new hg1(sf0.M(c), sf0.X(c));
        b2 = hd3.c(new ue1(this.a2, executorFactory));
        // qd3.a(6, 2) matches six b(...) calls (S1, T1, V1, W1, Z1, b2) and two a(...) calls (X1,
        // Y1).
        setBuilder = qd3.a(6, 2);
        setBuilder.b(S1);
        setBuilder.b(T1);
        setBuilder.b(V1);
        setBuilder.b(W1);
        setBuilder.a(X1);
        setBuilder.a(Y1);
        setBuilder.b(Z1);
        setBuilder.b(b2);
        this.c2 = setBuilder.c();
        d2 = new au0(this.c2);
        this.e2 = new lg1(R1, executorFactory, d2);
        f2 = new ci1(sf0.M(c), sf0.W(c));
        g2 = new jh1(sequentialFactory, executorFactory, f2);
        h2 = new oh1(executorFactory, g2, H);
        this.i2 = new zh1(sf0.M(c), sf0.W(c));
        this.j2 = new gj1(sf0.M(c), sf0.F(c), sf0.E(c), fallbackFactory, L1, executorFactory, sharedFactory);
        k2 = new dh1(sequentialFactory, executorFactory, this.i2, this.j2);
        l2 = new wh1(d2, k2, H, this.e, sf0.H(c), sf0.N(c), f, sf0.M(c), executorFactory);
        // m2 is the last link of the chain that b() reads. It depends on i, U, E1, I1, J1, N1, g1,
        // e2, h2 and l2, all of which must already be assigned.
        m2 = hd3.c(new lo0(this.i, this.e, H, U, E1, I1, J1, N1, g1, executorFactory, this.e2, W, h2, l2));
        // The remaining statements repeat the patterns above: instant with x and executorFactory,
        // b alone, advertisingIdentifierCache with q0, and b0 with executorFactory.
        n2 = new jb1(instant, this.x, executorFactory);
        this.o2 = new pv0(b);
        p2 = new oo0(advertisingIdentifierCache, this.q0);
        q2 = new hb1(instant, this.x, executorFactory);
        r2 = new yv0(b);
        this.s2 = new uq0(a);
        t2 = new po0(advertisingIdentifierCache, this.q0);
        u2 = hd3.c(new y81(b0, executorFactory));
        this.v2 = new ob1(instant, this.x, executorFactory);
        w2 = new wv0(b);
        x2 = new dw0(b);
        y2 = new no0(advertisingIdentifierCache, this.q0);
        z2 = hd3.c(new w81(b0, executorFactory));
        A2 = new nb1(instant, this.x, executorFactory);
        B2 = new tv0(b);
        C2 = new jw0(b);
        D2 = new gw0(b);
        E2 = hd3.c(new qo0(advertisingIdentifierCache, this.q0));
        F2 = hd3.c(new a91(b0, executorFactory));
        G2 = hd3.c(new ha1(d0, executorFactory, e0));
        H2 = new kb1(instant, this.x, executorFactory);
        I2 = new zv0(b);
        J2 = new qv0(b);
        K2 = hd3.c(new ck1(this.i1, executorFactory));
        L2 = new mb1(instant, this.x, executorFactory);
        M2 = new fw0(b);
        // qd3.a(0, 2) matches the two a(...) calls and no b(...) calls; N2 then goes into O2
        // through vu0.
        setBuilder = qd3.a(0, 2);
        setBuilder.a(L2);
        setBuilder.a(M2);
        N2 = setBuilder.c();
        O2 = hd3.c(new vu0(N2));
        P2 = new rv0(b);
        Q2 = new lw0(b);
        R2 = new vv0(b);
        S2 = new bw0(b);
        // A one-entry set holding S2, matching qd3.a(0, 1), which U2 then wraps through bt0.
        setBuilder = qd3.a(0, 1);
        setBuilder.a(S2);
        T2 = setBuilder.c();
        U2 = hd3.c(new bt0(T2));
        V2 = new iw0(b);
        W2 = new sv0(b);
    }

    @Override
    public final ok0 a(rn0 store, ny0 request, pk0 objectStoreType) {
        return new tf0(c, self, store, request, objectStoreType);
    }

    @Override
    public final ko0 b() {
        // Calls b() on m2 each time and casts the result; a value of another type would throw
        // ClassCastException.
        return (ko0) m2.b();
    }

    @Override
    public final jr0 c() {
        // Same pattern as above, but on l1, whose chain runs through the k1 set built from g1.
        return (jr0) l1.b();
    }

    @Override
    public final b62 d() {
        // Reads b.o at call time instead of storing a copy, so it reflects whatever b holds then.
        return b.o;
    }

    @Override
    public final ge2 e() {
        // Calls b() on f, the hd3-wrapped he2 built from c.I at the start of the constructor.
        return (ge2) f.b();
    }

    @Override
    public final e92 g() {
        // Passes the constructor's a argument to the static xq0.c on each call; it does not read
        // the field e.
        return xq0.c(a);
    }
}
