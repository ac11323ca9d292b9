package ads.loader;

/**
 * Shared stateless instance; every event passed to a is ignored.
 */
public final class NoOpCallback implements d.k.a.c.a.o {
  public static final NoOpCallback INSTANCE = new NoOpCallback();

  @Override
  public final void a(d.k.a.c.a.i0.b_2 event) {
    // noop
  }
}
