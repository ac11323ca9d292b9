/*
 * Wires a fixed graph of sd3 providers in one long constructor and exposes a few of them through
 * the overridden i71 accessors. The constructor takes an sf0 config plus ten other dependencies
 * and builds each provider from config fields, constructor arguments, static shared instances such
 * as rb2.a, and providers built earlier in the same body. Many providers are wrapped in hd3, and
 * groups of them are collected into qd3/od3 sets and ld3 maps keyed by zzfdp constants or strings.
 * The accessors a(), b() and e() call b() on the finished providers n1, r2 and g and cast the
 * result. d() and g() read the nv0 and qq0 arguments directly, and f() creates a per-request rg0
 * bound to the config and this graph. All fields are final, so the graph does not change after
 * construction.
 */
package d.k.a.c.i.a;

import com.google.android.gms.internal.ads.zzfdp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Provider graph that builds the loaders and renderers for an ad request.
 */
public final class tg0 extends i71 {
    /**
     * Holds this same instance. Field initializers run before the constructor body, so it is
     * already set when jd3.a(selfRef) runs and when f() later passes it to each rg0.
     */
    public final tg0 selfRef = this;
    /**
     * Kept so f() can pass the same config to every rg0 it creates. The constructor reads many of
     * its fields directly.
     */
    public final sf0 c;

    /**
     * Every sd3 field is final and is read by simple name. Java's definite-assignment rule
     * therefore makes each provider compile only after all of its inputs have been assigned.
     * Moving a line above one of its inputs is a compile error, not a runtime change.
     */
    public tg0(
            sf0 config,
            mo0 googleAdvertisingHeaderProvider,
            ca2 rtdCache,
            xp0 xpHeaderProvider,
            gb1 videoUrlProcessor,
            nv0 rendererInfoFactory,
            qq0 adRequestClientInfoProvider,
            op1 apksProvider,
            w82 adInfoConfigProvider,
            i62 clock,
            m52 environmentProvider) {
        this.c = config;
        this.a = adRequestClientInfoProvider;
        this.b = rendererInfoFactory;
        // e wraps the qq0 argument and is one of the most widely shared inputs below. f and l are
        // both built from it.
        this.e = new xq0(adRequestClientInfoProvider);
        this.f = new m71(e);
        sd3 provider = new he2(config.I);
        Object unusedMarker = hd3.a;
        // The ternary wraps in hd3 only when the provider is not already an hd3, so nothing is
        // wrapped twice. Every field assigned through the local provider variable repeats this
        // check.
        this.g = provider instanceof hd3 ? provider : new hd3(provider);
        // Static instances such as ye1.a go through the same wrapping check as newly built
        // providers.
        provider = ye1.a;
        this.h = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new oa1(config.A, config.i0, e, h, f);
        this.i = provider instanceof hd3 ? provider : new hd3(provider);
        // rb2.a is one static instance handed to dozens of providers here, so they all share it
        // rather than each getting their own.
        this.j = new uf1(config.V, config.i, config.j, e, rb2.a, f, g, i);
        this.k = new bf1(config.i);
        this.l = new l71(e);
        provider = df1.a;
        this.m = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new v81(config.i, k, config.j, l, m);
        this.n = provider instanceof hd3 ? provider : new hd3(provider);
        provider = c91.a;
        this.o = provider instanceof hd3 ? provider : new hd3(provider);
        provider = e91.a;
        this.p = provider instanceof hd3 ? provider : new hd3(provider);
        int unusedMapConstant = ld3.b;
        // The map is a LinkedHashMap, so iteration follows insertion order: SIGNALS first, then
        // RENDERER. ld3 receives the map at q.
        LinkedHashMap map = new LinkedHashMap<>(d.k.a.c.a.c0.c.r0.S3(2));
        zzfdp signalsKey = zzfdp.SIGNALS;
        // Enum constants are never null, so this check always passes for SIGNALS and RENDERER. It
        // would throw a NullPointerException with the message "key" only for a null key.
        Objects.requireNonNull(signalsKey, "key");
        map.put(signalsKey, o);
        zzfdp rendererKey = zzfdp.RENDERER;
        Objects.requireNonNull(rendererKey, "key");
        map.put(rendererKey, p);
        this.q = new ld3(map);
        this.r = new aa1(n, q);
        provider = new g91(rb2.a, r);
        this.s = provider instanceof hd3 ? provider : new hd3(provider);
        int unusedSetConstant = qd3.a;
        // qd3 takes two lists. The first is filled one provider at a time, here ja1.a then la1.a.
        // The second is the immutable empty list.
        ArrayList individual = new ArrayList<>(2);
        List collections = Collections.emptyList();
        individual.add(ja1.a);
        individual.add(la1.a);
        this.t = new qd3(individual, collections);
        provider = new xa1(i, t, config.s);
        this.u = provider instanceof hd3 ? provider : new hd3(provider);
        individual = new ArrayList<>(1);
        collections = Collections.emptyList();
        individual.add(wj1.a);
        this.v = new qd3(individual, collections);
        provider = new ff1(m);
        this.w = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new ak1(v, w);
        this.x = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new ia1(u, rb2.a, x);
        this.y = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new rb1(config.j0, config.V);
        this.z = provider instanceof hd3 ? provider : new hd3(provider);
        this.A = new pb1(videoUrlProcessor, z, rb2.a);
        provider = nk1.a;
        this.B = provider instanceof hd3 ? provider : new hd3(provider);
        this.C = new fk1(config.i);
        this.D = new jk1(C, config.r);
        this.E = new rk1(D, config.k0);
        this.F = new zk1(B, E);
        provider = new dk1(F, rb2.a);
        this.G = provider instanceof hd3 ? provider : new hd3(provider);
        // Both lists are filled for H: individual gets y then G, and collectionList gets s then A.
        // The interleaved adds only fix the order within each list.
        individual = new ArrayList<>(2);
        ArrayList collectionList = new ArrayList<>(2);
        collectionList.add(s);
        individual.add(y);
        collectionList.add(A);
        individual.add(G);
        this.H = new qd3(individual, collectionList);
        this.I = new xc2(H);
        provider = new wc2(rb2.a, config.o, I);
        this.J = provider instanceof hd3 ? provider : new hd3(provider);
        this.K = new yi0(config.s0);
        this.L = new si0(config.R);
        // Keys are literal strings, and a repeated key would replace the earlier provider. The two
        // keys here and the seven in V are all distinct.
        map = new LinkedHashMap<>(d.k.a.c.a.c0.c.r0.S3(2));
        map.put("setAppMeasurementNPA", K);
        map.put("setInspectorServerData", L);
        this.M = new ld3(map);
        provider = new sq0(adRequestClientInfoProvider, config.i);
        this.N = provider instanceof hd3 ? provider : new hd3(provider);
        this.O = new aj0(N);
        this.P = new wi0(config.r0);
        provider = new mi0(config.k0);
        this.Q = provider instanceof hd3 ? provider : new hd3(provider);
        this.R = new oi0(config.k0);
        this.S = new ui0(config.i);
        this.T = new qi0(config.R);
        this.U = new cj0(config.R);
        map = new LinkedHashMap<>(d.k.a.c.a.c0.c.r0.S3(7));
        map.put("setCookie", O);
        map.put("setRenderInBrowser", P);
        map.put("contentUrlOptedOutSetting", Q);
        map.put("contentVerticalOptedOutSetting", R);
        map.put("setAppMeasurementConsentConfig", S);
        map.put("setInspectorGesture", T);
        map.put("setTestMode", U);
        this.V = new ld3(map);
        // W joins the two-entry map M and the seven-entry map V. W is later passed into r2.
        this.W = new ii0(M, V);
        this.X = new kp1(config.t0, config.u, config.a0, config.p);
        provider = new rq0(adRequestClientInfoProvider, h);
        this.Y = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new pp1(apksProvider, config.s, X, Y, config.Z);
        this.Z = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new fa2(config.i, config.i0);
        this.a0 = provider instanceof hd3 ? provider : new hd3(provider);
        this.b0 = new da2(rtdCache, a0);
        // jd3.c turns the plain i62 argument into an sd3 so it can feed providers such as m91
        // (through d0) and k02. V0 does the same for the m52 argument.
        this.c0 = jd3.c(clock);
        provider = new m91(n, c0);
        this.d0 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new x81(d0, rb2.a);
        this.e0 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new ea1(i, config.A);
        this.f0 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new tj1(w, config.p, config.i0);
        this.g0 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new ga1(f0, rb2.a, g0);
        this.h0 = provider instanceof hd3 ? provider : new hd3(provider);
        this.i0 = new ib1(videoUrlProcessor, z, rb2.a);
        this.j0 = new uv0(rendererInfoFactory);
        provider = new dd1(config.R, e, h);
        this.k0 = provider instanceof hd3 ? provider : new hd3(provider);
        this.l0 = new cd1(k0, rb2.a);
        this.m0 = new ve1(N);
        provider = new af1(N, m0);
        this.n0 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new te1(J, N);
        this.o0 = provider instanceof hd3 ? provider : new hd3(provider);
        this.p0 = new sw1(rb2.a);
        this.q0 = new ax1(p0, config.o);
        provider = new to0(config.s, config.i0, e);
        this.r0 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new vo0(config.s, r0);
        this.s0 = provider instanceof hd3 ? provider : new hd3(provider);
        this.t0 = new vq0(adRequestClientInfoProvider, s0);
        this.u0 = new aw1(t0, config.z, s0, a0, e, i);
        this.v0 = new yu1(config.n0, e, config.i, config.h0);
        this.w0 = new mu1(config.s, e);
        // The two od3 numbers equal the adds made to its a and b lists: one to a and none to b. x0
        // thus contains only f and feeds y0 and B0.
        od3 setBuilder = new od3(1, 0);
        setBuilder.a.add(f);
        this.x0 = setBuilder.c();
        this.y0 = new sy1(rb2.a, config.i, x0);
        this.z0 = new jv1(rb2.a, config.v, config.J, config.o0);
        this.A0 = new ix1(N, rb2.a);
        this.B0 = new bv1(x0);
        this.C0 = new tq0(adRequestClientInfoProvider);
        this.D0 = new az1(rb2.a, C0);
        this.E0 = new ex1(config.i, rb2.a);
        this.F0 = new wy1(m0, n0);
        this.G0 = new k02(c0);
        this.H0 = new nv1(rb2.a, e, config.j, config.i0);
        this.I0 = new ew1(rb2.a, config.i);
        provider = new se1(config.W, config.i, rb2.a);
        this.J0 = provider instanceof hd3 ? provider : new hd3(provider);
        this.K0 = new uu1(J0, rb2.a);
        this.L0 = new g02(rb2.a, config.i, config.j);
        this.M0 = new c12(rb2.a, config.i);
        this.N0 = new cy1(rb2.a);
        this.O0 = new c02(config.K, rb2.a, config.i);
        this.P0 = new mx1(rb2.a);
        this.Q0 = new gy1(rb2.a, config.r0);
        this.R0 = new rv1(rb2.a, config.h0);
        provider = new ur1(config.v);
        this.S0 = provider instanceof hd3 ? provider : new hd3(provider);
        this.T0 = new rz1(
                rb2.a, config.o, f, config.x, N, e, S0, config.v, config.E);
        this.U0 = new o02(rb2.a, config.i);
        this.V0 = jd3.c(environmentProvider);
        this.W0 = new mw1(V0);
        this.X0 = new iz1(m, h);
        this.Y0 = new ww1(rb2.a, config.L, e, f);
        this.Z0 = new yx1(rb2.a, config.R);
        this.a1 = new yz1(
                rb2.a, config.o, f, N, e, config.V);
        this.b1 = new qx1(rb2.a, e);
        this.c1 = new xv1(config.i, config.h0, config.o, rb2.a);
        this.d1 = new qu1(rb2.a, e, config.g0);
        this.e1 = new du1(config.i);
        this.f1 = new ez1(config.i, rb2.a, e);
        // Worked count: 35 adds go to a (u0 through f1) and one goes to b (q0), matching od3(35,
        // 1). Keep both numbers in step when adding or removing members.
        setBuilder = new od3(35, 1);
        setBuilder.b.add(q0);
        setBuilder.a.add(u0);
        setBuilder.a.add(v0);
        setBuilder.a.add(w0);
        setBuilder.a.add(y0);
        setBuilder.a.add(z0);
        setBuilder.a.add(A0);
        setBuilder.a.add(B0);
        setBuilder.a.add(D0);
        setBuilder.a.add(E0);
        setBuilder.a.add(F0);
        setBuilder.a.add(G0);
        setBuilder.a.add(H0);
        setBuilder.a.add(I0);
        setBuilder.a.add(K0);
        setBuilder.a.add(L0);
        // config.n0 and config.q0 enter the set straight from config. config.n0 is also an input
        // of v0 above.
        setBuilder.a.add(config.n0);
        setBuilder.a.add(M0);
        setBuilder.a.add(config.q0);
        setBuilder.a.add(N0);
        setBuilder.a.add(O0);
        setBuilder.a.add(P0);
        setBuilder.a.add(Q0);
        setBuilder.a.add(R0);
        setBuilder.a.add(T0);
        setBuilder.a.add(U0);
        setBuilder.a.add(W0);
        setBuilder.a.add(X0);
        setBuilder.a.add(Y0);
        setBuilder.a.add(Z0);
        setBuilder.a.add(a1);
        setBuilder.a.add(b1);
        setBuilder.a.add(c1);
        setBuilder.a.add(d1);
        setBuilder.a.add(e1);
        setBuilder.a.add(f1);
        // g1 starts the chain g1 → h1 → i1 → j1 → k1 → l1 → m1 → n1. Through it, every member of
        // this set reaches the result of a().
        this.g1 = setBuilder.c();
        this.h1 = new u02(config.i, rb2.a, g1, g, config.a0);
        this.i1 = new mq0(
                J, config.j, m0, k, we1.a, n0, o0, config.k0, m, h1, e);
        this.j1 = new xk1(config.i, i1, B, D, config.k0);
        provider = new lk1(j1, config.k0);
        this.k1 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new bk1(k1, rb2.a);
        this.l1 = provider instanceof hd3 ? provider : new hd3(provider);
        // Five adds to a (b0, e0, h0, l0, l1) and two to b (i0, j0) match od3(5, 2).
        setBuilder = new od3(5, 2);
        setBuilder.a.add(b0);
        setBuilder.a.add(e0);
        setBuilder.a.add(h0);
        setBuilder.b.add(i0);
        setBuilder.b.add(j0);
        setBuilder.a.add(l0);
        setBuilder.a.add(l1);
        this.m1 = setBuilder.c();
        provider = new ov0(rendererInfoFactory, m1);
        this.n1 = provider instanceof hd3 ? provider : new hd3(provider);
        this.o1 = new wq0(adRequestClientInfoProvider);
        provider = z82.a;
        this.p1 = provider instanceof hd3 ? provider : new hd3(provider);
        provider = new ve2(
                Z, config.j, t0, config.z, N, o1, p1, config.s, config.W);
        this.q1 = provider instanceof hd3 ? provider : new hd3(provider);
        // The graph passes itself into s1, u1, x1 and D1 while the constructor is still running.
        // Fields assigned after this point are still null until the constructor returns.
        this.r1 = jd3.a(selfRef);
        this.s1 = new oq1(N, config.q, r1);
        this.t1 = new xq1(
                J, config.l0, config.w, s1);
        this.u1 = new sp1(N, config.q, r1);
        this.v1 = new xq1(
                J, config.l0, config.v0, u1);
        this.w1 = new j71(t1, v1, e);
        this.x1 = new vp1(N, r1);
        this.y1 = new qq1(S0);
        this.z1 = new n71(
                J, config.l0, x1, y1);
        // From here on, config values are read through static sf0 accessors taking config instead
        // of direct field reads. Wrapping goes through hd3.c instead of the inline instanceof
        // check.
        this.A1 = hd3.c(new pn(
                sf0.M(config), sf0.W(config), sf0.O(config), g));
        this.B1 = new gq0(sf0.V(config));
        this.C1 = hd3.c(new c81(
                qh0.a, N, sf0.P(config),
                A1, sf0.H(config), sf0.J(config),
                n, B1));
        this.D1 = new iq1(
                N, sf0.H(config), e,
                sf0.D(config), r1, C1, bt.a);
        this.E1 = new yq0(adRequestClientInfoProvider);
        this.F1 = new hw0(rendererInfoFactory);
        this.G1 = new gp1(
                sf0.C(config), E1, F1, o1, Z, Y);
        // ld3.a(4) matches the four string-keyed renderers added. H1 then flows through I1 (gn0)
        // and J1 (np1) into r2.
        kd3 mapBuilder = ld3.a(4);
        mapBuilder.a("ThirdPartyRenderer", w1);
        mapBuilder.a("RtbRendererRewarded", z1);
        mapBuilder.a("FirstPartyRenderer", D1);
        mapBuilder.a("RecursiveRenderer", G1);
        this.H1 = mapBuilder.b();
        this.I1 = hd3.c(new gn0(H1));
        this.J1 = new np1(
                sf0.M(config), J, Z, n1, q1,
                sf0.I(config), I1, rb2.a,
                sf0.W(config), Y, g);
        this.K1 = new so0(googleAdvertisingHeaderProvider, s0);
        this.L1 = hd3.c(new z81(d0, rb2.a));
        // For builders from qd3.a, the first number equals the b() calls and the second the a()
        // calls. Here it is two b() calls, K1 and L1, and none to a().
        setBuilder = qd3.a(2, 0);
        setBuilder.b(K1);
        setBuilder.b(L1);
        this.M1 = setBuilder.c();
        this.N1 = hd3.c(new hv0(M1));
        this.O1 = jd3.c(null);
        this.P1 = new fg1(sf0.M(config));
        this.Q1 = new oj1(sf0.Q(config));
        this.R1 = new wi1(
                sf0.M(config), rb2.a, gf0.a,
                sf0.Y(config), Q1, sf0.K(config),
                df0.a, sf0.N(config));
        this.S1 = new yg1(
                rb2.a, P1, R1,
                sf0.N(config), sf0.M(config), sf0.H(config));
        this.T1 = new cf1(N);
        this.U1 = new oe1(vb2.a, rb2.a, T1, R1);
        this.V1 = new of1(
                sf0.M(config), e, U1, rb2.a,
                sf0.W(config), B, g);
        // A single-member set holding only V1. Through W1 it goes to j2 and then into r2.
        md3 singleSetBuilder = nd3.a();
        singleSetBuilder.a(V1);
        this.W1 = singleSetBuilder.b();
        this.X1 = new ro0(googleAdvertisingHeaderProvider, s0);
        this.Y1 = hd3.c(new b91(d0, rb2.a));
        this.Z1 = hd3.c(new wp0(
                sf0.M(config), e, sf0.H(config),
                sf0.A(config), sf0.B(config), sf0.N(config), f));
        this.a2 = hd3.c(new yp0(xpHeaderProvider, Z1));
        this.b2 = hd3.c(new fa1(f0, rb2.a, g0));
        this.c2 = new lb1(videoUrlProcessor, z, rb2.a);
        this.d2 = new ew0(rendererInfoFactory);
        this.e2 = new bd1(k0, rb2.a);
        this.f2 = new hg1(
                sf0.M(config), sf0.X(config));
        this.g2 = hd3.c(new ue1(f2, rb2.a));
        // Six b() calls (X1, Y1, a2, b2, e2, g2) and two a() calls (c2, d2) match qd3.a(6, 2). h2
        // reaches r2 through i2, j2 and q2.
        setBuilder = qd3.a(6, 2);
        setBuilder.b(X1);
        setBuilder.b(Y1);
        setBuilder.b(a2);
        setBuilder.b(b2);
        setBuilder.a(c2);
        setBuilder.a(d2);
        setBuilder.b(e2);
        setBuilder.b(g2);
        this.h2 = setBuilder.c();
        this.i2 = new au0(h2);
        this.j2 = new lg1(W1, rb2.a, i2);
        this.k2 = new ci1(
                sf0.M(config), sf0.W(config));
        this.l2 = new jh1(vb2.a, rb2.a, k2);
        this.m2 = new oh1(rb2.a, l2, J);
        this.n2 = new zh1(
                sf0.M(config), sf0.W(config));
        this.o2 = new gj1(
                sf0.M(config), sf0.F(config), sf0.E(config),
                df0.a, Q1, rb2.a, gf0.a);
        this.p2 = new dh1(vb2.a, rb2.a, n2, o2);
        this.q2 = new wh1(
                i2, p2, J, e,
                sf0.H(config), sf0.N(config), g,
                sf0.M(config), rb2.a);
        // r2 gathers j, e, J, W, J1, N1, O1, S1, i1, j2, Y, m2 and q2. It is the provider whose
        // result b() returns.
        this.r2 = hd3.c(new lo0(
                j, e, J, W, J1, N1,
                O1, S1, i1, rb2.a,
                j2, Y, m2, q2));
        this.s2 = new jb1(videoUrlProcessor, z, rb2.a);
        this.t2 = new pv0(rendererInfoFactory);
        this.u2 = new oo0(googleAdvertisingHeaderProvider, s0);
        this.v2 = new hb1(videoUrlProcessor, z, rb2.a);
        this.w2 = new yv0(rendererInfoFactory);
        this.x2 = hd3.c(bx0.a);
        this.y2 = new k71(x2);
        this.z2 = new uq0(adRequestClientInfoProvider);
        this.A2 = new po0(googleAdvertisingHeaderProvider, s0);
        this.B2 = hd3.c(new y81(d0, rb2.a));
        this.C2 = new ob1(videoUrlProcessor, z, rb2.a);
        this.D2 = new wv0(rendererInfoFactory);
        this.E2 = new dw0(rendererInfoFactory);
        this.F2 = new no0(googleAdvertisingHeaderProvider, s0);
        this.G2 = hd3.c(new w81(d0, rb2.a));
        this.H2 = new nb1(videoUrlProcessor, z, rb2.a);
        this.I2 = new tv0(rendererInfoFactory);
        this.J2 = new jw0(rendererInfoFactory);
        this.K2 = new gw0(rendererInfoFactory);
        this.L2 = hd3.c(new qo0(googleAdvertisingHeaderProvider, s0));
        this.M2 = hd3.c(new a91(d0, rb2.a));
        this.N2 = hd3.c(new ha1(f0, rb2.a, g0));
        this.O2 = new kb1(videoUrlProcessor, z, rb2.a);
        this.P2 = new zv0(rendererInfoFactory);
        this.Q2 = new qv0(rendererInfoFactory);
        this.R2 = hd3.c(new ck1(k1, rb2.a));
        this.S2 = new mb1(videoUrlProcessor, z, rb2.a);
        this.T2 = new fw0(rendererInfoFactory);
        // No b() calls and two a() calls (S2, T2) match qd3.a(0, 2). U2 feeds V2.
        setBuilder = qd3.a(0, 2);
        setBuilder.a(S2);
        setBuilder.a(T2);
        this.U2 = setBuilder.c();
        this.V2 = hd3.c(new vu0(U2));
        this.W2 = new rv0(rendererInfoFactory);
        this.X2 = new lw0(rendererInfoFactory);
        this.Y2 = new vv0(rendererInfoFactory);
        this.Z2 = new bw0(rendererInfoFactory);
        // One a() call for Z2 matches qd3.a(0, 1). a3 feeds b3.
        setBuilder = qd3.a(0, 1);
        setBuilder.a(Z2);
        this.a3 = setBuilder.c();
        this.b3 = hd3.c(new bt0(a3));
        this.c3 = new iw0(rendererInfoFactory);
        this.d3 = new sv0(rendererInfoFactory);
    }

    /**
     * Returns whatever n1 produces, cast to jr0. A result of another type would throw
     * ClassCastException.
     */
    @Override
    public final jr0 a() {
        return (jr0) n1.b();
    }

    /**
     * Returns r2's result cast to ko0. r2 is the provider assembled from most of the graph.
     */
    @Override
    public final ko0 b() {
        return (ko0) r2.b();
    }

    /**
     * Reads field o of the nv0 argument directly, without going through any provider.
     */
    @Override
    public final b62 d() {
        return b.o;
    }

    /**
     * g was built at the start from config.I through he2. The result is cast to ge2.
     */
    @Override
    public final ge2 e() {
        return (ge2) g.b();
    }

    /**
     * Builds a new rg0 on every call, with nothing cached. Each one shares this graph and its
     * config while taking its own request and options.
     */
    @Override
    public final g71 f(rn0 request, h71 options) {
        return new rg0(c, selfRef, request, options);
    }

    /**
     * Uses xq0's static c on the stored qq0 argument, the same argument that the xq0 instance e
     * wraps.
     */
    @Override
    public final e92 g() {
        return xq0.c(a);
    }

    /**
     * a and b keep the qq0 and nv0 constructor arguments for g() and d(). They are declared here
     * but assigned first in the constructor.
     */
    public final qq0 a;
    public final nv0 b;
    /**
     * Each sd3 field below is assigned exactly once in the constructor, which the language
     * requires for final fields. None of them can be replaced afterward.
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
    public final sd3 X2;
    public final sd3 Y2;
    public final sd3 Z2;
    public final sd3 a3;
    public final sd3 b3;
    public final sd3 c3;
    public final sd3 d3;
}
