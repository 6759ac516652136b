package de.sydevia.tresor.screen;

import java.io.Serializable;

/**
 * Serializable callback that passes a result together with the stored extras to {@link #handle}.
 *
 * @param <A> Input
 * @param <R> Output
 */
public abstract class Dispatcher<A, R> implements Serializable {

  private final Class<A> inputClass;
  private final Class<R> outputClass;
  /**
   * Typed as Serializable so that serializing the dispatcher also carries its extras along.
   */
  private final Serializable[] extras;

  protected Dispatcher(
    final Class<A> inputClass,
    final Class<R> outputClass,
    final Serializable... extras
  ) {
    this.inputClass = inputClass;
    this.outputClass = outputClass;
    this.extras = extras;
  }

  public final Class<A> getInputClass(){
    return inputClass;
  }

  protected abstract void handle( A input, Object[] args );

  /**
   * args[0] is the output, and the extras follow in constructor order. For example, two extras
   * give args of length 3.
   */
  public final void invoke( A input, R output ) {
    Object[] args = new Object[extras.length + 1];
    args[0] = output;
    for( int i = 0; i < extras.length; i++ ) {
      args[i + 1] = extras[i];
    }
    handle( input, args );
  }
}
