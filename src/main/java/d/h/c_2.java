package d.h;

import rx.Subscription;
import rx.internal.subscriptions.SequentialSubscription;

/**
 * Both calls delegate to the single held SequentialSubscription instance.
 */
public final class c_2 implements Subscription {
  final SequentialSubscription aCG = new SequentialSubscription();

  @Override public boolean isUnsubscribed() {
    return aCG.isUnsubscribed();
  }

  @Override public void unsubscribe() {
    aCG.unsubscribe();
  }
}
