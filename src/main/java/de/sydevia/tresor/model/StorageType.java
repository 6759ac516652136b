/*
 * Names the two storage kinds that items report and that TresorService takes.
 */
package de.sydevia.tresor.model;

public enum StorageType {
	TRESOR,

	RESTFS,
}
