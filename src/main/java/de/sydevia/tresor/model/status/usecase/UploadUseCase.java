/*
 * Uploads each entry of an UploadRequest into one container folder, in order, on the work
 * executor, and reports through Outcome events on the result scheduler. For each entry it reads
 * the source size with the Android Context, has TresorService create the file item and then upload
 * the content. Phase progress is forwarded as it comes, and each finished file is sent as a
 * completed progress carrying the uploaded item. A null value and onCompleted close the sequence;
 * any exception skips the remaining entries and goes to onError.
 */
package de.sydevia.tresor.model.status.usecase;

import android.content.Context;

import util.log.Log2;
import rx.subscriptions.Subscriptions;
import rx.schedulers.Schedulers;
import rx.Subscription;
import rx.Subscriber;
import rx.Observable;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;
import de.sydevia.tresor.model.executor.SchedulerProvider;
import de.sydevia.tresor.model.executor.TaskExecutor;
import de.sydevia.tresor.model.service.TresorService;
import de.sydevia.tresor.model.usecase.files.ProgressKind;
import de.sydevia.tresor.status.Outcome;
import de.sydevia.tresor.status.ProgressListener;
import de.sydevia.tresor.status.ThrottledProgressListener;
import de.sydevia.tresor.usecase.Progress;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Upload files into a folder of the container
 */
public class UploadUseCase {

	/**
	 * Per-call log number shared by all instances; masking keeps the start non-negative.
	 */
	private static final AtomicInteger callSequence = new AtomicInteger((int) System.currentTimeMillis() & Integer.MAX_VALUE);
	private final TaskExecutor workScheduler;
	private final SchedulerProvider resultScheduler;
	private final TresorService fileSystem;
	/**
	 * Used only to ask each source for its size.
	 */
	private final Context context;
	private Subscription subscription = Subscriptions.empty();

	public UploadUseCase(final TaskExecutor workScheduler, final SchedulerProvider resultScheduler, final TresorService fileSystem, final Context context) {
		this.workScheduler = workScheduler;
		this.resultScheduler = resultScheduler;
		this.fileSystem = fileSystem;
		this.context = context;
	}

	/**
	 * Sets only the target folder. request must still be called before execute.
	 */
	public UploadBuilder builder(final FolderItem folder) {
		return new UploadBuilder().setFolder(folder);
	}

	/**
	 * Stops the upload: files not yet started are no longer uploaded.
	 */
	public void dispose() {
		// Clears the field only when the subscription was still active.
		if (subscription != null && !subscription.isUnsubscribed()) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	/**
	 * Builder for uploading files
	 *
	 */
	public class UploadBuilder {
		private FolderItem folder;
		private UploadRequest request;

		private UploadBuilder() {
		}

		private void validate() {
			if (this.folder == null) {
				throw new IllegalStateException("folder is required");

			}
			if (this.request == null) {
				throw new IllegalStateException("request is required");

			}

		}

		/**
		 * The observer receives the progress of each file, then each uploaded file as a completed
		 * progress whose getUploadedFile is present, and at last an empty value.
		 */
		public void execute(final Subscriber<Outcome<Void, UploadProgressTarget>> observer) {
			// Throws IllegalStateException on the caller's thread if the folder or request is
			// missing.
			this.validate();

			final FolderItem folder = this.folder;
			final UploadRequest request = this.request;

			subscription = Observable.create(new Observable.OnSubscribe<Outcome<Void, UploadProgressTarget>>() {
				@Override
				public void call(final Subscriber<? super Outcome<Void, UploadProgressTarget>> subscriber) {
					final int num = callSequence.getAndIncrement();
					boolean failed = true;
					try {
						Log2.tag("UploadUseCase").debug("started %x", num);
						// One listener serves every entry, so phase progress of all files arrives
						// in the same sequence.
						ProgressListener<ProgressKind> listener = new ThrottledProgressListener<>(new ProgressListener<ProgressKind>() {
							@Override
							public void onProgress(final Progress<ProgressKind> progress) {
								// Every ProgressKind is an UploadProgressTarget.
								final Progress<UploadProgressTarget> uploadProgress = (Progress) progress;
								subscriber.onNext(Outcome.<Void, UploadProgressTarget>ofProgress(uploadProgress));
							}
						});
						for (UploadRequest.Entry entry : request.getEntries()) {
							// Checked only between entries: an upload already running is not
							// interrupted, and after a break the loop exits normally to the
							// finished log and final value.
							if (subscriber.isUnsubscribed()) {
								break;
							}
							// Read once per entry and used for both createFile and uploadFile.
							Optional<Long> size = entry.getSource().getSize(context);
							FileItem file = fileSystem.createFile(folder, entry.getName(), size);
							// An unknown size reaches uploadFile as -1, e.g. a source whose size
							// Optional is empty passes -1L; the overwrite flag comes from whether
							// the entry was added with overwrite or create.
							FileItem uploaded = fileSystem.uploadFile(file, entry.getSource(), listener, entry.isOverwrite(), size.orElse(-1L));
							// Sent after uploadFile returns, so each file is reported before the
							// next entry starts.
							subscriber.onNext(Outcome.<Void, UploadProgressTarget>ofProgress(Progress.<UploadProgressTarget>ofCompleted(new UploadedFile(uploaded))));
						}
						failed = false;
						Log2.tag("UploadUseCase").debug("finished %x", num);
						// The Void value only marks the end; the uploaded files were already sent
						// as progress events.
						subscriber.onNext(Outcome.<Void, UploadProgressTarget>ofValue(null));
						subscriber.onCompleted();
					} catch (Exception e) {
						// An exception in any entry ends the whole upload; entries after it are
						// not attempted.
						subscriber.onError(e);
					} finally {
						if (failed)
							Log2.tag("UploadUseCase").debug("failed %x", num);
					}
				}
			})
			.subscribeOn(Schedulers.from(workScheduler))
			.onBackpressureBuffer()
			.observeOn(resultScheduler.getScheduler())
			.subscribe(observer);

		}

		public UploadBuilder request(final UploadRequest request) {
			this.request = request;
			return this;
		}

		public UploadBuilder setFolder(final FolderItem folder) {
			this.folder = folder;
			return this;
		}
	}

	/**
	 * A file that has arrived in the folder.
	 */
	private static class UploadedFile implements UploadProgressTarget {
		/**
		 * Never null when built by execute, since it holds the return value of uploadFile.
		 */
		private final FileItem file;

		private UploadedFile(final FileItem file) {
			this.file = file;
		}

		@Override
		public Optional<FileItem> getUploadedFile() {
			// Always present, which is how an observer tells a finished file from a ProgressKind
			// phase.
			return Optional.of(file);
		}
	}

}
