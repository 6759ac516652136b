package d.h;

import d.k;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class b_2 implements k {
  private volatile boolean azu;

  private Set<k> aCF;

  @Override public boolean BR() {
    return azu;
  }

  public void b(k disposable) {
    if (disposable.BR()) {
      return;
    }

    // Checked again under the lock. Once azu is set, new entries get qz() at once instead of being
    // stored.
    if (!azu) {
      synchronized (this) {
        if (!azu) {
          if (aCF == null) {
            aCF = new HashSet<>(4);
          }

          aCF.add(disposable);
          return;
        }
      }
    }
    disposable.qz();
  }

  public void c(k disposable) {
    if (azu) {
      return;
    }

    synchronized (this) {
      if (azu || aCF == null) {
        return;
      }

      // Only an entry actually held gets qz(); unknown entries are left alone.
      if (!aCF.remove(disposable)) {
        return;
      }
    }
    // removed
    disposable.qz();
  }

  @Override public void qz() {
    if (azu) {
      return;
    }

    Set<k> toDispose = null;
    // The set is detached under the lock and handled outside it, so no callback runs while the
    // monitor is held.
    synchronized (this) {
      if (azu) {
        return;
      }
      azu = true;

      toDispose = aCF;
      aCF = null;
    }

    a(toDispose);
  }

  private static void a(Collection<k> toDispose) {
    if (toDispose == null) {
      return;
    }

    List<Throwable> errors = null;

    // Every entry is tried even if earlier ones throw; the errors are collected and passed to w.
    for (k disposable : toDispose) {
      try {
        disposable.qz();
      } catch (Throwable e) {
        if (errors == null) {
          errors = new ArrayList<>();
        }
        errors.add(e);
      }
    }

    d.b.b_2.w(errors);
  }
}
