package ads.loader;

import com.google.android.gms.internal.ads.zzaqp;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;

import ads.loader.ue;

public final class ReflectiveLoadTask implements Runnable {
  public final ue state;

  public ReflectiveLoadTask(ue state) {
    this.state = state;
  }

  @Override
  public final void run() {
    // The latch is released on every path, whether or not the method was found.
    try {
      // Both names come from state.a over state.a.f; any listed lookup failure is swallowed as a
      // miss.
      Class<?> loadedClass = state.a.d_4
        .loadClass(state.a(state.a.f, state.b));
      if (loadedClass == null) {
        state.f.countDown();
        return;
      }
      // state.d is set before the countdown, so a thread returning from await sees it.
      state.d = loadedClass.getMethod(state.a(state.a.f, state.c), state.e);
      CountDownLatch countDownLatch = state.f;
      if (state.d == null) {
        countDownLatch.countDown();
        return;
      }
      countDownLatch.countDown();
    } catch (zzaqp e) {
      state.f.countDown();
    } catch (UnsupportedEncodingException e) {
      state.f.countDown();
    } catch (ClassNotFoundException e) {
      state.f.countDown();
    } catch (NoSuchMethodException e) {
      state.f.countDown();
    } catch (NullPointerException e) {
      state.f.countDown();
    } catch (Throwable th) {
      state.f.countDown();
      // Unlisted throwables still propagate, after the release.
      throw th;
    }
  }
}
