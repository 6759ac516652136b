package de.sydevia.tresor.model.error;

/** Basisklasse mehrerer Exceptions der Anwendung */
public abstract class TresorException extends Exception {

	/**
	 * Constructors are package-private, so only classes in this package can extend it.
	 */
	TresorException() {
		super();
	}

	TresorException(String string) {
		super(string);
	}

	TresorException(String string, Throwable throwable) {
		super(string, throwable);
	}
}
