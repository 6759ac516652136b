/*
 * Declares only the nested NameFilter callback. The outer interface adds no methods, and T ties it
 * to a BrowserEntry subtype.
 */
package de.sydevia.tresor.presentation.files;

import de.sydevia.tresor.presentation.model.BrowserEntry;

/**
 * Marks which entries of type T are filtered out of the browser listing.
 */
public interface EntryFilter<T extends BrowserEntry> {

    /**
     * Tests one entry name; true means the name matches the filter.
     */
    interface NameFilter {
        boolean accept(String name);
    }
}
