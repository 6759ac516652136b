/*
 * An error carrying only a message, based on GeneralException rather than TresorException.
 */
package de.sydevia.tresor.model.error;

import de.sydevia.tresor.common.GeneralException;

public class InternalException extends GeneralException {

	public InternalException(String message) {
		super(message);
	}
}
