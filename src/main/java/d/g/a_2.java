package d.g;

import rx.internal.schedulers.ExecutorScheduler;
import rx.Scheduler;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Static factory only; it hands the given executor to a new ExecutorScheduler.
 */
public final class a_2 {
  private static final AtomicReference<a_2> azr = new AtomicReference<>();

  public static Scheduler a(Executor executor) {
    return new ExecutorScheduler(executor);
  }
}
