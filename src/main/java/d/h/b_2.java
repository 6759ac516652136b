package d.h;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class b_2 implements Subscription {
  private volatile boolean azu;

  private Set<Subscription> aCF;

  @Override public boolean isUnsubscribed() {
    return azu;
  }

  public void b(Subscription disposable) {
    if (disposable.isUnsubscribed()) {
      return;
    }

    // Checked again under the lock. Once azu is set, new entries get unsubscribe() at once instead of being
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
    disposable.unsubscribe();
  }

  public void c(Subscription disposable) {
    if (azu) {
      return;
    }

    synchronized (this) {
      if (azu || aCF == null) {
        return;
      }

      // Only an entry actually held gets unsubscribe(); unknown entries are left alone.
      if (!aCF.remove(disposable)) {
        return;
      }
    }
    // removed
    disposable.unsubscribe();
  }

  @Override public void unsubscribe() {
    if (azu) {
      return;
    }

    Set<Subscription> toDispose = null;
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

  private static void a(Collection<Subscription> toDispose) {
    if (toDispose == null) {
      return;
    }

    List<Throwable> errors = null;

    // Every entry is tried even if earlier ones throw; the errors are collected and passed to w.
    for (Subscription disposable : toDispose) {
      try {
        disposable.unsubscribe();
      } catch (Throwable e) {
        if (errors == null) {
          errors = new ArrayList<>();
        }
        errors.add(e);
      }
    }

    Exceptions.throwIfAny(errors);
  }
}
