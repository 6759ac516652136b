/*
 * Runs one deletion of a container item off the calling thread and reports the result through
 * RxJava. builder binds the item to a new DeleteNodeBuilder, whose execute checks it and then
 * builds an observable that calls TresorService.deleteItem on the work executor. The deleted item,
 * or the error, is delivered on the result scheduler. The subscription from the latest execute is
 * kept in one field shared by all builders of this instance, so dispose cancels only that one.
 */
package de.sydevia.tresor.model.status.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Delete a file or folder in container
 */
public class DeleteNodeUseCase {

	/**
	 * Shared by all instances, each call takes the next number to tie its started, finished and
	 * failed log lines together. The mask clears the sign bit of the truncated clock so the first
	 * number is never negative, e.g. an int of 0xFFFFFFFB starts at 0x7FFFFFFB; later increments
	 * wrap like any int.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	/**
	 * Starts as an empty subscription rather than null, so dispose can be called before any
	 * execute.
	 */
	private Subscription subscription = Subscriptions.empty();

	public DeleteNodeUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
	}

	public DeleteNodeBuilder builder(final TresorItem item) {
		return new DeleteNodeBuilder().setItem(item);
	}

	/**
	 * Unsubscribing stops further delivery to the observer; the field is cleared only when it was
	 * still active, and the next execute assigns it again.
	 */
	public void dispose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	/**
	 * Builder for deleting a file or folder
	 *
	 */
	public class DeleteNodeBuilder {
		private TresorItem item;

		private DeleteNodeBuilder() {
		}

		private void validate() {
			if (this.item == null) {
				throw new IllegalStateException("item is required");

			}

		}

		/**
		 * The observer receives the deleted item.
		 */
		public void execute(final Subscriber<TresorItem> observer) {
			// Fails fast with IllegalStateException on the caller's thread, before anything is
			// scheduled.
			this.validate();

			// Captured in a final local so the callable works on the item set at execute time,
			// even if setItem is called again afterwards.
			final TresorItem item = this.item;

			// subscribeOn runs the callable on the work executor, onBackpressureBuffer holds the
			// value until the observer requests it, and observeOn hands the value or error to the
			// result scheduler.
			subscription = Observable.fromCallable(new Callable<TresorItem>() {
				@Override
				public TresorItem call() throws Exception {
					final int num = callSequence.getAndIncrement();
					// Stays true unless deleteItem returns, so the finally block logs failed for
					// any exception; the exception still propagates and fromCallable turns it into
					// onError.
					boolean failed = true;
					try {
						Log2.tag("DeleteNodeUseCase").debug("started %x", num);
						fileSystem.deleteItem(item);
						failed = false;
						Log2.tag("DeleteNodeUseCase").debug("finished %x", num);
						return item;
					} finally {
						if (failed)
							Log2.tag("DeleteNodeUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		public DeleteNodeBuilder setItem(final TresorItem item) {
			this.item = item;
			return this;
		}
	}

}
