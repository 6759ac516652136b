package d.h;

import d.k;

/**
 * Both calls delegate to the single held d.d.d.a_2 instance.
 */
public final class c_2 implements k {
  final d.d.d.a_2 aCG = new d.d.d.a_2();

  @Override public boolean BR() {
    return aCG.BR();
  }

  @Override public void qz() {
    aCG.qz();
  }
}
