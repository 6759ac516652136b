/*
 * Holds an immutable, ordered list of upload entries, each with a name, a source and a
 * create-or-overwrite flag; entries keep the order of the builder calls, and duplicate names are
 * kept as given.
 */
package de.sydevia.tresor.model.status.usecase;

import de.sydevia.tresor.usecase.UploadSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The files of one upload: each with its name, its content and whether it replaces an existing file.
 */
public class UploadRequest {

	private final List<Entry> entries;

	private UploadRequest(final List<Entry> entries) {
		// The wrapper makes getEntries read-only, so adding or removing throws
		// UnsupportedOperationException.
		this.entries = Collections.unmodifiableList(entries);
	}

	public static Builder builder() {
		return new Builder();
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public static class Entry {
		private final String name;
		private final UploadSource source;
		private final boolean overwrite;

		private Entry(final String name, final UploadSource source, final boolean overwrite) {
			this.name = name;
			this.source = source;
			this.overwrite = overwrite;
		}

		public String getName() {
			return name;
		}

		public UploadSource getSource() {
			return source;
		}

		public boolean isOverwrite() {
			return overwrite;
		}
	}

	public static class Builder {
		private final List<Entry> entries = new ArrayList<>();

		private Builder() {
		}

		/**
		 * Adds an entry that does not replace an existing file; overwrite adds the same entry with
		 * the flag set.
		 */
		public Builder create(final String name, final UploadSource source) {
			entries.add(new Entry(name, source, false));
			return this;
		}

		public Builder overwrite(final String name, final UploadSource source) {
			entries.add(new Entry(name, source, true));
			return this;
		}

		public UploadRequest build() {
			// Copying means entries added to the builder after build do not appear in a request
			// already built, so one builder can produce several requests.
			return new UploadRequest(new ArrayList<>(entries));
		}
	}
}
