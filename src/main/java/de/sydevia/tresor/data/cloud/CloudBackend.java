/*
 * Contract for one cloud backend. CloudRouter walks its backends, asks supports for a storage type
 * and calls createDelegate on the first backend that accepts it.
 */
package de.sydevia.tresor.data.cloud;

import de.sydevia.tresor.model.StorageType;
import de.sydevia.tresor.model.error.EmptyDirException;
import de.sydevia.tresor.model.error.FileException;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.model.error.UnknownException;
import de.sydevia.tresor.model.service.TresorService;

/**
 * Interface for delegate cloud.
 */
public interface CloudBackend {

	TresorService createDelegate(StorageType type) throws ItemException,
			EmptyDirException, UnknownException, FileException;

	boolean supports(StorageType storageType);

}
