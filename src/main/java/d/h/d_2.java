package d.h;

import d.k;

public final class d_2 {
  public static k CI() {
    return d.h.a_2.CH();
  }

  public static k i(d.c.a_2 action) {
    return d.h.a_2.h(action);
  }

  private static final a_2 aCH = new a_2();

  /**
   * One shared instance whose BR() is always true and whose qz() does nothing.
   */
  public static k CJ() {
    return aCH;
  }

  static final class a_2 implements k {
    @Override public boolean BR() {
      return true;
    }

    @Override public void qz() {
    }
  }
}
