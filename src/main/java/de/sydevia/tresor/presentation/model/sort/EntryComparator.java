package de.sydevia.tresor.presentation.model.sort;

import de.sydevia.tresor.presentation.model.BrowserEntry;
import de.sydevia.tresor.presentation.model.FileEntry;
import de.sydevia.tresor.presentation.model.FolderEntry;

import java.util.Comparator;

public class EntryComparator implements Comparator<BrowserEntry<?>> {
    @Override
    public int compare(BrowserEntry<?> lhs, BrowserEntry<?> rhs) {
        return compareEntries(lhs, rhs);
    }

    /**
     * Wanted sorting schema:
     *  - Folders before files, even if they're not alphabetically (i.e. names start with "^" or "_")
     *  - Case-insensitive sorting by name inside of a group type
     *
     * @param lhs folder or file
     * @param rhs folder or file
     * @return compare status
     */
    public int compareEntries(BrowserEntry<?> lhs, BrowserEntry<?> rhs) {
        // Mixed folder/file pairs are decided by type alone, before names are compared.
        if (lhs instanceof FolderEntry && rhs instanceof FileEntry) {
            return -1;
        }

        if (lhs instanceof FileEntry && rhs instanceof FolderEntry) {
            return 1;
        }

        // Upper-casing makes "a" and "A" compare as 0. Two folders or two files fall through to
        // this name order.
        return lhs.getName().toUpperCase().compareTo(rhs.getName().toUpperCase());
    }
}
