package d.h;

import d.k;

import java.util.concurrent.atomic.AtomicReference;

public final class a_2 implements k {
  public static a_2 CH() {
    return new a_2();
  }

  public static a_2 h(d.c.a_2 action) {
    return new a_2(action);
  }

  final AtomicReference<d.c.a_2> aCD;

  public a_2() {
    aCD = new AtomicReference<>();
  }

  private a_2(d.c.a_2 action) {
    aCD = new AtomicReference<>(action);
  }

  @Override public boolean BR() {
    return aCD.get() == aCE;
  }

  /**
   * getAndSet lets exactly one caller swap in the sentinel, so the stored action runs at most
   * once.
   */
  @Override public void qz() {
    if (aCD.get() != aCE) {
      d.c.a_2 onDispose = aCD.getAndSet(aCE);
      if (onDispose != null && onDispose != aCE) {
        onDispose.rB();
      }
    }
  }

  /**
   * Sentinel for the finished state; only compared by identity, never run.
   */
  static final d.c.a_2 aCE = new d.c.a_2() {
    @Override public void rB() {
    }
  };
}
