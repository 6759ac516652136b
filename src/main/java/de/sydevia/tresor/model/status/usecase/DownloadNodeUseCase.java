/*
 * Downloads one container file into a caller-supplied OutputStream on the work executor and
 * streams Outcome events to the observer on the result scheduler. The builder needs the file and,
 * through to, the target stream; execute checks both, then TresorService.downloadFile writes into
 * the stream while each progress callback becomes an Outcome progress event. The stream is closed
 * once the download ends, whether it succeeded or not. A final Outcome value with the file plus
 * onCompleted, or else onError, ends the sequence, and dispose cancels the subscription of the
 * most recent execute.
 */
package de.sydevia.tresor.model.status.usecase;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.model.usecase.files.ProgressKind;
import de.sydevia.tresor.status.Outcome;
import de.sydevia.tresor.status.ProgressListener;
import de.sydevia.tresor.status.ThrottledProgressListener;
import de.sydevia.tresor.usecase.Progress;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Download and decrypt a file of the container into a stream
 */
public class DownloadNodeUseCase {

	/**
	 * Per-call log number shared by all instances; the mask keeps its start non-negative.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	private Subscription subscription = Subscriptions.empty();

	public DownloadNodeUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
	}

	/**
	 * Sets only the file. to must still be called before execute.
	 */
	public DownloadNodeBuilder builder(final FileItem file) {
		return new DownloadNodeBuilder().setFile(file);
	}

	/**
	 * Clears the field only if the subscription was still active; the next execute sets it again.
	 */
	public void dispose() {
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	/**
	 * Builder for downloading a file
	 *
	 */
	public class DownloadNodeBuilder {
		private FileItem file;
		private OutputStream target;

		private DownloadNodeBuilder() {
		}

		private void validate() {
			if (this.file == null) {
				throw new IllegalStateException("file is required");

			}
			if (this.target == null) {
				throw new IllegalStateException("target is required");

			}

		}

		/**
		 * The observer receives the progress of the download, then the file as value. The target
		 * stream is closed when the download ends.
		 */
		public void execute(final Subscriber<Outcome<FileItem, ProgressKind>> observer) {
			// Throws on the caller's thread before scheduling; the target stream is not closed in
			// that case.
			this.validate();

			final FileItem file = this.file;
			final OutputStream target = this.target;

			// Observable.create is used instead of fromCallable because the download emits many
			// progress events before its single value.
			subscription = Observable.create(new Observable.OnSubscribe<Outcome<FileItem, ProgressKind>>() {
				@Override
				public void call(final Subscriber<? super Outcome<FileItem, ProgressKind>> subscriber) {
					final int num = callSequence.getAndIncrement();
					boolean failed = true;
					try {
						Log2.tag("DownloadNodeUseCase").debug("started %x", num);
						try {
							// The listener is called from inside downloadFile, so progress events
							// are emitted on the work thread; observeOn later moves them to the
							// result scheduler.
							fileSystem.downloadFile(file, target, new ThrottledProgressListener<>(new ProgressListener<ProgressKind>() {
								@Override
								public void onProgress(final Progress<ProgressKind> progress) {
									subscriber.onNext(Outcome.<FileItem, ProgressKind>ofProgress(progress));
								}
							}));
						} finally {
							// Runs even when downloadFile throws, so the stream is closed on every
							// path past this point; an exception from close itself replaces any
							// earlier one and goes to onError.
							target.close();
						}
						// Reached only if both the download and close succeeded.
						failed = false;
						Log2.tag("DownloadNodeUseCase").debug("finished %x", num);
						// The file value always follows every progress event and comes right
						// before onCompleted.
						subscriber.onNext(Outcome.<FileItem, ProgressKind>ofValue(file));
						subscriber.onCompleted();
					} catch (Exception e) {
						// Every exception, including one from close, ends the sequence with
						// onError; failed is still true here, so the finally block also logs
						// failed.
						subscriber.onError(e);
					} finally {
						if (failed)
							Log2.tag("DownloadNodeUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		/**
		 * Required before execute; execute closes this stream once the download has run.
		 */
		public DownloadNodeBuilder to(final OutputStream target) {
			this.target = target;
			return this;
		}

		public DownloadNodeBuilder setFile(final FileItem file) {
			this.file = file;
			return this;
		}
	}

}
