/*
 * A TresorException that carries only the given message text.
 */
package de.sydevia.tresor.model.error;

public class InvalidInputException extends TresorException {

	public InvalidInputException(String message) {
		super(message);
	}
}
