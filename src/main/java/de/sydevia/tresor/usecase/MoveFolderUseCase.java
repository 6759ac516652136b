/*
 * Moves a folder off the caller's thread. builder(parent) returns a MoveFolderBuilder, and
 * setSourceFolder must be called before execute. execute checks both folders, runs a FolderMover
 * inside an Observable on the work executor, and delivers the moved folder or the error on the
 * result scheduler. The subscription is kept in a field so dispose can cancel it.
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

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Move a folder in container
 */
public class MoveFolderUseCase {

	/**
	 * Shared by all instances and seeded from the clock with the sign bit cleared, so the hex ids
	 * in the debug log start non-negative; it grows by one per move.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	/**
	 * Each execute overwrites this, so dispose reaches only the most recent move.
	 */
	private Subscription subscription = Subscriptions.empty();

	public MoveFolderUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
	}

	public MoveFolderBuilder builder(final FolderItem folder) {
		return new MoveFolderBuilder().setParentFolder(folder);
	}

	public void dispose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			// Once this is null, later dispose calls do nothing until execute assigns a new
			// subscription.
			subscription = null;
		}
	}

	/**
	 * Builder for moving a folder
	 *
	 */
	public class MoveFolderBuilder {
		private FolderItem sourceFolder;
		private FolderItem parentFolder;

		private MoveFolderBuilder() {
		}

		private void validate() {
			if (this.sourceFolder == null) {
				throw new IllegalStateException("sourceFolder is required");

			}
			if (this.parentFolder == null) {
				throw new IllegalStateException("parent is required");

			}

		}

		public void execute(final Subscriber<FolderItem> observer) {
			// Throws IllegalStateException on the caller's thread, before anything is scheduled.
			this.validate();

			final FolderMover folderMover = new FolderMover(fileSystem, this.sourceFolder, parentFolder);

			subscription = Observable.fromCallable(new Callable<FolderItem>() {
				@Override
				public FolderItem call() throws Exception {
					final int num = callSequence.getAndIncrement();
					// Stays true unless moveFolder returns, so the finally block logs "failed"
					// when it throws; the exception still reaches the observer through onError.
					boolean failed = true;
					try {
						Log2.tag("MoveFolderUseCase").debug("started %x", num);
						FolderItem newFolder = folderMover.moveFolder();
						failed = false;
						Log2.tag("MoveFolderUseCase").debug("finished %x", num);
						return newFolder;
					} finally {
						if (failed)
							Log2.tag("MoveFolderUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		public MoveFolderBuilder setSourceFolder(final FolderItem sourceFolder) {
			this.sourceFolder = sourceFolder;
			return this;
		}

		public MoveFolderBuilder setParentFolder(final FolderItem parentFolder) {
			this.parentFolder = parentFolder;
			return this;
		}
	}

}
