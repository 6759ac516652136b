/*
 * A GeneralException with the fixed message "Operation canceled" and no other state.
 */
package de.sydevia.tresor.model.error;

import de.sydevia.tresor.common.GeneralException;

public class OperationCanceledException extends GeneralException {

	public OperationCanceledException() {
		super("Operation canceled");
	}
}
