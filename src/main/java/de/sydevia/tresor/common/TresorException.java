/*
 * Unchecked exception that wraps checked failures or carries a plain message.
 */
package de.sydevia.tresor.common;

public class TresorException extends RuntimeException {

  public TresorException( String message ) {
    super( message );
  }

  public TresorException( Throwable th ) {
    super( th );
  }
}
