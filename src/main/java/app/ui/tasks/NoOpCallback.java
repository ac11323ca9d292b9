package app.ui.tasks;

/**
 * A shared callback for callers that must pass one but do not use the result.
 */
public final class NoOpCallback implements d.k.a.c.a.b0.b_2
{
    public static final NoOpCallback instance;
    
    static {
        instance = new NoOpCallback();
    }
    
    public NoOpCallback() {
    }
    
    @Override
    public final void a(final d.k.a.c.a.b0.a result) {
        // The result is ignored.
    }
}
