/*
 * Serializable holder of a possibly null value, where null means empty. map, flatMap, or and the
 * orElse variants chain lookups and run suppliers or mappers only in the case that needs them.
 */
package de.sydevia.tresor.common;

import java.io.Serializable;

public class Optional<T> implements Serializable {

  /**
   * Shared empty instance returned by empty(). ofNullable(null) builds separate empty instances,
   * so test emptiness with isPresent or equals, never by reference.
   */
  private static final Optional EMPTY = ofNullable( null );

  private final T value;

  private Optional( T value ) {
    this.value = value;
  }

  public static <T> Optional<T> of( T value ) {
    if( value == null )
      throw new IllegalArgumentException( "Value must not be null" );
    return new Optional<>( value );
  }

  public static <T> Optional<T> ofNullable( T value ) {
    return new Optional<>( value );
  }

  /**
   * Two empties are equal; otherwise the held value's equals decides.
   */
  private boolean valueEquals( Optional other ) {
    return value == null ? other.value == null :
           value.equals( other.value );
  }

  public static <T> Optional<T> empty() {
    return EMPTY;
  }

  public <B> Optional<B> map( Mapper<T, B> mapper ) {
    if( isPresent() )
      return Optional.of( mapper.apply( value ) );
    return Optional.empty();
  }

  public Optional<T> or( Supplier<Optional<T>> supplier ) {
    if( isEmpty() ) return supplier.get();
    else return this;
  }

  public void ifPresent( Consumer<? super T> consumer ) {
    if( value != null )
      consumer.accept( value );
  }

  public Optional<T> peek( Consumer<T> consumer ) {
    if( isPresent() ) consumer.accept( value );
    return this;
  }

  public <B> Optional<B> flatMap( Mapper<T, Optional<B>> mapper ) {
    // Returns the mapper's Optional as is, unlike map, which wraps its result.
    if( isPresent() ) return mapper.apply( value );
    else return Optional.empty();
  }

  public T orElseGet( Supplier<T> supplier ) {
    return isEmpty() ? supplier.get() : value;
  }

  /**
   * The supplier builds the throwable only when empty, so callers can throw checked exceptions of
   * type E.
   */
  public <E extends Throwable> T orElseThrow( Supplier<E> supplier ) throws E {
    if( !isPresent() )
      throw supplier.get();
    return value;
  }

  @Override
  public boolean equals( Object o ) {
    if( o == this ) {
      return true;
    }
    if( o == null || getClass() != o.getClass() )
      return false;

    return valueEquals( (Optional) o );
  }

  public T get() {
    if( isEmpty() ) {
      throw new IllegalStateException( "No value present" );
    }
    return value;
  }

  @Override
  public int hashCode() {
    return 1553902182 + ( value == null ? 0 : value.hashCode() );
  }

  public boolean isPresent() {
    return value != null;
  }

  public T orElse( T other ) {
    if( isEmpty() ) return other;
    return value;
  }

  @Override
  public String toString() {
    if( isPresent() )
      return String.format( "Optional.of(%s)", value );
    else
      return "Optional.empty()";
  }

  public boolean isEmpty() {
    return value == null;
  }
}
