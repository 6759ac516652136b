/*
 * Hides file entries whose names start with "._", ".DS_Store" or "Thumbs.db" by checking each name
 * against a list of prefix filters.
 */
package de.sydevia.tresor.presentation.files;

import de.sydevia.tresor.presentation.model.FileEntry;

import java.util.Arrays;
import java.util.List;

public class SystemFileFilter implements EntryFilter<FileEntry> {

    private final NameFilter dotUnderscoreFilter = new NameFilter() {
        @Override
        public boolean accept(String name) {
            return name.startsWith("._");
        }
    };

    private final NameFilter dsStoreFilter = new NameFilter() {
        @Override
        public boolean accept(String name) {
            // This is a prefix match, so ".DS_Store2" is hidden too.
            return name.startsWith(".DS_Store");
        }
    };

    private final NameFilter thumbsDbFilter = new NameFilter() {
        @Override
        public boolean accept(String name) {
            return name.startsWith("Thumbs.db");
        }
    };

    private final List<NameFilter> filters = Arrays.asList(
            dotUnderscoreFilter,
            dsStoreFilter,
            thumbsDbFilter);

    /**
     * Returns true on the first accepting filter. Reordering the list does not change the result,
     * only how many checks run.
     */
    public boolean isHidden(FileEntry file) {
        for (NameFilter filter : filters) {
            if (filter.accept(file.getName())) {
                return true;
            }
        }
        return false;
    }
}
