/*
 * A tresor item that adds an optional size and modification date.
 */
package de.sydevia.tresor.model;

import de.sydevia.tresor.common.Optional;

import java.util.Date;

public interface FileItem extends TresorItem {
	Optional<Long> getSize();

	Optional<Date> getModified();
}
