/*
 * Moves a container file into another folder on the work executor and delivers the moved file on
 * the result scheduler. builder takes the destination folder and setSourceFile the file; execute
 * checks both. It then asks TresorService.findFile for the item under that folder with the
 * source's name and passes it to moveFile, whose return value is what the observer receives.
 * Errors from either call reach the observer as onError, and dispose cancels the subscription of
 * the last execute.
 */
package de.sydevia.tresor.model.status.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Move a file in container
 */
public class MoveFileUseCase {

	/**
	 * Per-call log number shared by all instances; the mask keeps its first value non-negative.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	private Subscription subscription = Subscriptions.empty();

	public MoveFileUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
	}

	/**
	 * Sets only the parent folder. setSourceFile must still be called before execute.
	 */
	public MoveFileBuilder builder(final FolderItem folder) {
		return new MoveFileBuilder().setParentFolder(folder);
	}

	/**
	 * Only an active subscription is unsubscribed and cleared; execute assigns a new one each
	 * time.
	 */
	public void dispose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	/**
	 * Builder for moving a file
	 *
	 */
	public class MoveFileBuilder {
		private FileItem sourceFile;
		private FolderItem parentFolder;

		private MoveFileBuilder() {
		}

		/**
		 * Both fields are needed; the source is checked first, so when both are missing the
		 * message names the source.
		 */
		private void validate() {
			if (this.sourceFile == null) {
				throw new IllegalStateException("sourceFile is required");

			}
			if (this.parentFolder == null) {
				throw new IllegalStateException("parent is required");

			}

		}

		/**
		 * The observer gets one FileItem and onCompleted, or onError; a validation failure throws
		 * here on the caller's thread.
		 */
		public void execute(final Subscriber<FileItem> observer) {
			this.validate();

			// Both values are captured, so setter calls made after execute do not affect this
			// move.
			final FileItem sourceFile = this.sourceFile;
			final FolderItem parentFolder = this.parentFolder;

			subscription = Observable.fromCallable(new Callable<FileItem>() {
				@Override
				public FileItem call() throws Exception {
					final int num = callSequence.getAndIncrement();
					// Cleared only after both findFile and moveFile return, so an exception from
					// either is logged as failed.
					boolean failed = true;
					try {
						Log2.tag("MoveFileUseCase").debug("started %x", num);
						// The target keeps the file's name inside the new parent.
						final FileItem target = fileSystem.findFile(parentFolder, sourceFile.getName());
						// The item returned by moveFile, not sourceFile, is what the observer
						// receives.
						final FileItem newFile = fileSystem.moveFile(sourceFile, target);
						failed = false;
						Log2.tag("MoveFileUseCase").debug("finished %x", num);
						return newFile;
					} finally {
						if (failed)
							Log2.tag("MoveFileUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		public MoveFileBuilder setSourceFile(final FileItem sourceFile) {
			this.sourceFile = sourceFile;
			return this;
		}

		public MoveFileBuilder setParentFolder(final FolderItem parentFolder) {
			this.parentFolder = parentFolder;
			return this;
		}
	}

}
