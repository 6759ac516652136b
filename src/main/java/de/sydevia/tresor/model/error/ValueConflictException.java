package de.sydevia.tresor.model.error;

public class ValueConflictException extends TresorException {

	private final String firstValue;
	private final String secondValue;

	/**
	 * The message is free text; the two conflicting values stay available separately through the
	 * getters.
	 */
	public ValueConflictException(String message, String firstValue, String secondValue) {
		super(message);
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	public String getFirstValue() {
		return this.firstValue;
	}

	public String getSecondValue() {
		return this.secondValue;
	}
}
