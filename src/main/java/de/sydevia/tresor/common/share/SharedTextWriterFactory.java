/*
 * Supplies SharedTextWriter instances for dependency injection from a Context provider. get
 * delegates to provide, which delegates to newInstance, the only place a writer is constructed;
 * create only wraps the provider in a new factory.
 */
package de.sydevia.tresor.common.share;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedTextWriterFactory implements Factory<SharedTextWriter> {
  private final Provider<Context> contextProvider;

  public SharedTextWriterFactory( Provider<Context> contextProvider ) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedTextWriter get() {
    return provide();
  }

  /**
   * Builds a new SharedTextWriter on each call, fetching the Context from the provider each time.
   */
  public SharedTextWriter provide() {
    return newInstance( contextProvider );
  }

  /**
   * The writer reads its cache directory from this Context in its constructor, so that directory
   * stays fixed for the writer's lifetime.
   */
  public static SharedTextWriter newInstance( Provider<Context> contextProvider ) {
    return new SharedTextWriter( contextProvider.get() );
  }

  public static SharedTextWriterFactory create( Provider<Context> contextProvider ) {
    return new SharedTextWriterFactory( contextProvider );
  }
}
