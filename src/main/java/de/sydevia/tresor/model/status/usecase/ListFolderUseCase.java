/*
 * Reads the items of one container folder on the work executor and delivers the list once on the
 * result scheduler. list binds the folder to a new ListFolderBuilder, and execute checks it, wraps
 * TresorService.listItems in fromCallable so an exception becomes onError, and subscribes the
 * observer. The latest subscription is stored in a field that dispose cancels.
 */
package de.sydevia.tresor.model.status.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.TresorItem;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * List the items of a folder in container
 */
public class ListFolderUseCase {

	/**
	 * Per-call log number shared by all instances; masking makes the starting value non-negative.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	private Subscription subscription = Subscriptions.empty();

	public ListFolderUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
	}

	public ListFolderBuilder list(final FolderItem folder) {
		return new ListFolderBuilder().setFolder(folder);
	}

	/**
	 * Clears the field only when the subscription was active; a later execute replaces it.
	 */
	public void dispose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	/**
	 * Builder for listing a folder
	 *
	 */
	public class ListFolderBuilder {
		private FolderItem folder;

		private ListFolderBuilder() {
		}

		private void validate() {
			if (this.folder == null) {
				throw new IllegalStateException("folder is required");

			}

		}

		/**
		 * The observer gets exactly one list followed by onCompleted, or only onError; a missing
		 * folder throws here instead, on the caller's thread.
		 */
		public void execute(final Subscriber<List<TresorItem>> observer) {
			this.validate();

			// Captured so a later setFolder call cannot change the folder this call lists.
			final FolderItem folder = this.folder;

			// Listing runs on the work executor, the list is buffered until requested, and
			// delivery happens on the result scheduler.
			subscription = Observable.fromCallable(new Callable<List<TresorItem>>() {
				@Override
				public List<TresorItem> call() throws Exception {
					final int num = callSequence.getAndIncrement();
					// Becomes false only after listItems returns, so any exception is logged as
					// failed before fromCallable reports it.
					boolean failed = true;
					try {
						Log2.tag("ListFolderUseCase").debug("started %x", num);
						final List<TresorItem> items = fileSystem.listItems(folder);
						failed = false;
						Log2.tag("ListFolderUseCase").debug("finished %x", num);
						return items;
					} finally {
						if (failed)
							Log2.tag("ListFolderUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		public ListFolderBuilder setFolder(final FolderItem folder) {
			this.folder = folder;
			return this;
		}
	}

}
