/*
 * A checked error for a detected empty directory file; the message names only the file, and both
 * names are stored in fields.
 */
package de.sydevia.tresor.model.error;

/** Exception für eine erkannte leere Verzeichnis-Datei */
public class EmptyDirException extends TresorException {

	private final String directoryName;
	private final String fileName;

	public EmptyDirException(String directoryName, String fileName) {
		super(String.format("Empty dir file detected: %s", fileName));
		this.directoryName = directoryName;
		this.fileName = fileName;
	}
}
