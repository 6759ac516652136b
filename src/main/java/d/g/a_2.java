package d.g;

import d.d.c.b_2;
import d.g_2;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Static factory only; it hands the given executor to a new b_2.
 */
public final class a_2 {
  private static final AtomicReference<a_2> azr = new AtomicReference<>();

  public static g_2 a(Executor executor) {
    return new b_2(executor);
  }
}
