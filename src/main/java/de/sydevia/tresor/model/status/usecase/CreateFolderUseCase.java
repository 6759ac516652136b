/*
 * Creates a subfolder and returns it as a FolderItem without blocking the caller. A caller gets a
 * CreateFolderBuilder from builder(parent), sets the name with named, then calls execute. execute
 * checks both values, then runs TresorService.createSubfolder followed by openFolder on the
 * TaskExecutor and delivers the result on the SchedulerProvider's scheduler. Each run's
 * Subscription replaces the shared subscription field that dispose cancels.
 */
package de.sydevia.tresor.model.status.usecase;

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
 * Create a folder in container
 */
public class CreateFolderUseCase {

	/**
	 * Seeded from the clock with the sign bit cleared, giving a first id between 0 and
	 * Integer.MAX_VALUE; each run takes the next value for its log lines.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	private Subscription subscription = Subscriptions.empty();

	public CreateFolderUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
	}

	/**
	 * Sets only the parent folder. named must still be called before execute.
	 */
	public CreateFolderBuilder builder(final FolderItem parent) {
		return new CreateFolderBuilder().setParent(parent);
	}

	public void dispose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	/**
	 * Builder for creating a folder
	 *
	 */
	public class CreateFolderBuilder {
		private FolderItem parent;
		private String name;

		private CreateFolderBuilder() {
		}

		/**
		 * Runs synchronously inside execute, so a missing parent or name throws
		 * IllegalStateException on the caller's thread before anything is scheduled.
		 */
		private void validate() {
			if (this.parent == null) {
				throw new IllegalStateException("parent is required");

			}
			if (this.name == null) {
				throw new IllegalStateException("name is required");

			}

		}

		public void execute(final Subscriber<FolderItem> observer) {
			this.validate();

			// Copying the builder's values means that calling named or setParent after execute
			// does not affect the scheduled run.
			final FolderItem parent = this.parent;
			final String name = this.name;

			subscription = Observable.fromCallable(new Callable<FolderItem>() {
				@Override
				public FolderItem call() throws Exception {
					final int num = callSequence.getAndIncrement();
					// Set to false only after both service calls return, so the finally block logs
					// failed when either of them throws.
					boolean failed = true;
					try {
						Log2.tag("CreateFolderUseCase").debug("started %x", num);
						// createSubfolder only names the new folder; openFolder creates it.
						final FolderItem folder = fileSystem.openFolder(fileSystem.createSubfolder(parent, name));
						failed = false;
						Log2.tag("CreateFolderUseCase").debug("finished %x", num);
						return folder;
					} finally {
						if (failed)
							Log2.tag("CreateFolderUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		public CreateFolderBuilder named(final String name) {
			this.name = name;
			return this;
		}

		public CreateFolderBuilder setParent(final FolderItem parent) {
			this.parent = parent;
			return this;
		}
	}

}
