package de.sydevia.tresor.usecase;

/**
 * Value object for all active tasks
 *
 * @param <T> What do we work on
 */
public class Progress<T extends ProgressTarget> {
	private final T file;
	private final boolean completed;
	private final int value;

	private Progress(final T file, final int percent, final boolean completed) {
		this.file = file;
		this.completed = completed;

		// Limits the stored value to 0..100 whatever percent the caller computes.
		this.value = Math.min(100, Math.max(0, percent));
	}

	public static <T extends ProgressTarget> ProgressBuilder<T> builder(T file) {
		return new ProgressBuilder<>(file);
	}

	/**
	 * With min 0 and max 1 the value is max, so the percent is 100.
	 */
	public static <T extends ProgressTarget> Progress<T> ofCompleted(final T file) {
		return builder(file)
				.setMin(0)
				.setMax(1)
				.buildCompleted();
	}

	/**
	 * Value 0 of the range 0..1 gives 0 percent and not completed.
	 */
	public static <T extends ProgressTarget> Progress<T> ofStart(final T file) {
		return Progress.<T>builder(file)
				.setMin(0)
				.setMax(1)
				.buildAt(0);
	}

	/**
	 * All active task completed
	 *
	 * @param <T>
	 * @return progress
	 */
	public static <T extends ProgressTarget> Progress<T> ofCompletedWithoutFile() {
		// A null file marks the end of all tasks, which isCompletedWithoutFile detects.
		return Progress.<T>builder(null)
				.setMin(0)
				.setMax(1)
				.buildCompleted();
	}

	/**
	 * @param old old progress value
	 * @return true if the file or the completion state has changed
	 */
	public boolean stateChanged(final Progress<T> old) {
		// Files are compared by reference, not equals. A null old value counts as a change.
		return old == null || old.file != this.file || old.completed != this.completed;
	}

	/**
	 * @param old old progress value
	 * @return true if percentage value has changed
	 */
	public boolean percentChanged(final Progress<T> old) {
		return old == null || old.getPercent() != this.getPercent();
	}

	/**
	 * Always between 0 and 100
	 *
	 * @return percentage
	 */
	public int getPercent() {
		return value;
	}

	public T getFile() {
		return file;
	}

	public boolean isCompletedWithoutFile() {
		return this.completed && file == null;
	}

	@Override
	public String toString() {
		// A completed progress prints "completed" instead of its percentage.
		final StringBuilder builder = new StringBuilder();
		if (file != null) {
			builder.append(file);
			builder.append(": ");
		}
		if (completed) {
			builder.append("completed");
		} else {
			builder.append(value);
			builder.append('%');
		}
		return builder.toString();
	}

	public static class ProgressBuilder<T extends ProgressTarget> {
		private T file;
		private long min = 0;
		private long max = 100;

		private ProgressBuilder(final T file) {
			this.file = file;
		}

		private Progress<T> buildProgress(final long progressValue, boolean completed) {

			// Clamps the raw value into [min, max] before scaling.
			long value = progressValue >= max ? max : progressValue <= min ? min : progressValue;

			// Example: min 0, max 200, value 50 gives round(100.0 * 50 / 200) = 25. When min
			// equals max this is 0.0 / 0, which is NaN, and Math.round makes it 0, even for a
			// completed build.
			return new Progress<>(file, (int) Math.round(100.0 * (value - min) / (max - min)), completed);
		}

		/**
		 * Keeps max >= min by raising max to the new min when needed.
		 */
		public ProgressBuilder<T> setMin(final long min) {

			this.min = min;
			if (this.max < this.min) {
				this.max = this.min;
			}
			return this;
		}

		/**
		 * Keeps min <= max by lowering min to the new max when needed.
		 */
		public ProgressBuilder<T> setMax(final long max) {

			this.max = max;
			if (this.max < this.min) {
				this.min = this.max;
			}
			return this;
		}

		public Progress<T> buildAt(final long progressValue) {

			return buildProgress(progressValue, false);
		}

		public Progress<T> buildCompleted() {
			// Uses max as the value, so the percent is 100 unless min equals max.
			return buildProgress(max, true);
		}
	}
}
