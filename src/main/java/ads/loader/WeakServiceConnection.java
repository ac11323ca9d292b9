package ads.loader;

import android.content.ComponentName;

import java.lang.ref.WeakReference;

import ads.loader.nn;

public final class WeakServiceConnection extends c.d.b.e_2 {
  /**
   * Weak so this connection does not keep the client reachable.
   */
  public final WeakReference<nn> owner;

  public WeakServiceConnection(nn client) {
    owner = new WeakReference<nn>(client);
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    nn client = owner.get();
    // Skipped once the client has been collected.
    if (client != null) {
      client.b = null;
      client.a = null;
    }
  }
}
