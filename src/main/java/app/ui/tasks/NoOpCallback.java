/*
 * Stateless Google Mobile Ads initialization callback that does nothing on completion; the shared
 * instance serves any caller that needs such a listener but has no work to do.
 */
package app.ui.tasks;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpCallback implements OnInitializationCompleteListener
{
    public static final NoOpCallback instance;
    
    static {
        instance = new NoOpCallback();
    }
    
    public NoOpCallback() {
    }
    
    @Override
    public final void onInitializationComplete(final InitializationStatus result) {
        // The result is ignored.
    }
}
