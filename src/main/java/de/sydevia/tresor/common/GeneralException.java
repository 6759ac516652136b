/*
 * Holds only a message, handed to RuntimeException; no cause is recorded with it.
 */
package de.sydevia.tresor.common;

/**
 * Unchecked base of the application's errors that are not a model TresorException.
 */
public class GeneralException extends RuntimeException {

  public GeneralException(String message) {
    super(message);
  }
}
