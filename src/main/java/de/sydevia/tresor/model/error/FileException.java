/*
 * A checked error tied to one FileItem; both constructors call getName for the message, so a null
 * file fails before the field is set.
 */
package de.sydevia.tresor.model.error;

import de.sydevia.tresor.model.FileItem;

/** Exception zu einem bestimmten {@link FileItem} */
public class FileException extends TresorException {

	private final FileItem file;

	public FileException(FileItem file) {
		super(file.getName());
		this.file = file;
	}

	public FileException(FileItem file, Throwable e) {
		super(file.getName(), e);
		this.file = file;
	}
}
