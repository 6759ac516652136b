package d.h;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements Subscription {
  public static a_2 CH() {
    return new a_2();
  }

  public static a_2 h(Action0 action) {
    return new a_2(action);
  }

  final AtomicReference<Action0> aCD;

  public a_2() {
    aCD = new AtomicReference<>();
  }

  private a_2(Action0 action) {
    aCD = new AtomicReference<>(action);
  }

  @Override public boolean isUnsubscribed() {
    return aCD.get() == aCE;
  }

  /**
   * getAndSet lets exactly one caller swap in the sentinel, so the stored action runs at most
   * once.
   */
  @Override public void unsubscribe() {
    if (aCD.get() != aCE) {
      Action0 onDispose = aCD.getAndSet(aCE);
      if (onDispose != null && onDispose != aCE) {
        onDispose.call();
      }
    }
  }

  /**
   * Sentinel for the finished state; only compared by identity, never run.
   */
  static final Action0 aCE = new Action0() {
    @Override public void call() {
    }
  };
}
