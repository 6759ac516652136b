/*
 * Walks a throwable's cause chain recursively, starting with the throwable itself, and returns the
 * first link that is an instance of the given type; hasCause only tests whether one was found.
 */
package de.sydevia.tresor.common;

public class ThrowableCauses {

  public static <T extends Throwable> Optional<T> findCause(
    Throwable throwable, final Class<T> type
  ) {
    if( type.isInstance( throwable ) ) return Optional.of( type.cast( throwable ) );
    if( throwable.getCause() != null ) return findCause( throwable.getCause(), type );
    return Optional.empty();
  }

  public static boolean hasCause(
    Throwable throwable, final Class<? extends Throwable> type
  ) {
    return findCause( throwable, type ).isPresent();
  }
}
