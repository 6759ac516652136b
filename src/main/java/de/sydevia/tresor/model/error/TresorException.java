/*
 * The abstract checked base of the tresor errors; its constructors are package-private, so only
 * classes in this package can extend it.
 */
package de.sydevia.tresor.model.error;

/** Basisklasse mehrerer Exceptions der Anwendung */
public abstract class TresorException extends Exception {

	TresorException() {
		super();
	}

	TresorException(String message) {
		super(message);
	}

	TresorException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
