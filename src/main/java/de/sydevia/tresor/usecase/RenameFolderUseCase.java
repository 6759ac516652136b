/*
 * Renames a folder off the caller's thread. builder(folder) returns a RenameFolderBuilder, and
 * setNewName must be set before execute. execute checks both values, wraps a RenameFolderOperation
 * in an Observable that runs on the work executor, and hands the result tagged with the old name,
 * or the error, to the observer on the result scheduler. dispose cancels the subscription execute
 * stored last.
 */
package de.sydevia.tresor.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.status.TaggedValue;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Rename a folder in container
 */
public class RenameFolderUseCase {

	/**
	 * Static counter seeded from the clock with Integer.MAX_VALUE as a mask, which keeps it
	 * non-negative; each call takes the next value as its id for the started, finished and failed
	 * log lines.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	/**
	 * Holds only the latest subscription; an earlier rename keeps running after a newer execute
	 * replaces it here.
	 */
	private Subscription subscription = Subscriptions.empty();

	public RenameFolderUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
	}

	public RenameFolderBuilder builder(final FolderItem folder) {
		return new RenameFolderBuilder().setFolder(folder);
	}

	public void dispose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			// Nulling it makes later dispose calls do nothing until execute stores a new
			// subscription.
			subscription = null;
		}
	}

	/**
	 * Builder for renaming a folder
	 *
	 */
	public class RenameFolderBuilder {
		private String newName;
		private FolderItem folder;

		private RenameFolderBuilder() {
		}

		private void validate() {
			if (this.folder == null) {
				throw new IllegalStateException("folder is required");

			}
			if (this.newName == null) {
				throw new IllegalStateException("newName is required");

			}

		}

		public void execute(final Subscriber<TaggedValue<FolderItem>> observer) {
			// Missing folder or name throws IllegalStateException right here, on the calling
			// thread.
			this.validate();

			// Captures the folder and name at this moment; setters called afterwards do not affect
			// this run.
			final RenameFolderOperation renameOperation = new RenameFolderOperation(fileSystem, folder, newName);

			subscription = Observable.fromCallable(new Callable<TaggedValue<FolderItem>>() {
				@Override
				public TaggedValue<FolderItem> call() throws Exception {
					final int num = callSequence.getAndIncrement();
					// Becomes false only once execute returns, so an exception makes the finally
					// block log "failed" before it reaches onError.
					boolean failed = true;
					try {
						Log2.tag("RenameFolderUseCase").debug("started %x", num);
						TaggedValue<FolderItem> newFolder = renameOperation.execute();
						failed = false;
						Log2.tag("RenameFolderUseCase").debug("finished %x", num);
						return newFolder;
					} finally {
						if (failed)
							Log2.tag("RenameFolderUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		public RenameFolderBuilder setNewName(final String newName) {
			this.newName = newName;
			return this;
		}

		public RenameFolderBuilder setFolder(final FolderItem folder) {
			this.folder = folder;
			return this;
		}
	}

}
