package ads.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.loader.ag;

/**
 * Captures one activity creation so it can be replayed to any callbacks passed to a.
 */
public final class ActivityCreateEvent implements ag {
  public final Activity activity;
  public final Bundle savedState;

  public ActivityCreateEvent(Activity activity, Bundle bundle) {
    this.activity = activity;
    savedState = bundle;
  }

  @Override
  public final void a(Application.ActivityLifecycleCallbacks callbacks) {
    callbacks.onActivityCreated(activity, savedState);
  }
}
