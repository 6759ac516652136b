package d.h;

import rx.Subscription;
import rx.functions.Action0;

public final class d_2 {
  public static Subscription CI() {
    return d.h.a_2.CH();
  }

  public static Subscription i(Action0 action) {
    return d.h.a_2.h(action);
  }

  private static final a_2 aCH = new a_2();

  /**
   * One shared instance whose isUnsubscribed() is always true and whose unsubscribe() does nothing.
   */
  public static Subscription CJ() {
    return aCH;
  }

  static final class a_2 implements Subscription {
    @Override public boolean isUnsubscribed() {
      return true;
    }

    @Override public void unsubscribe() {
    }
  }
}
