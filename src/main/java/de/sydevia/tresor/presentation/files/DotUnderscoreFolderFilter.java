/*
 * Hides folders whose names start with "._". Each name is run through a list of name filters, and
 * the folder is hidden as soon as any filter accepts it.
 */
package de.sydevia.tresor.presentation.files;

import de.sydevia.tresor.presentation.model.FolderEntry;

import java.util.Arrays;
import java.util.List;

public class DotUnderscoreFolderFilter implements EntryFilter<FolderEntry> {

    private final NameFilter dotUnderscoreFilter = new NameFilter() {
        @Override
        public boolean accept(String name) {
            return name.startsWith("._");
        }
    };

    private final List<NameFilter> filters = Arrays.asList(
            dotUnderscoreFilter
    );

    /**
     * Returns true on the first accepting filter; any other name stays visible.
     */
    public boolean isHidden(FolderEntry folder) {
        for (NameFilter filter : filters) {
            if (filter.accept(folder.getName())) {
                return true;
            }
        }
        return false;
    }
}
