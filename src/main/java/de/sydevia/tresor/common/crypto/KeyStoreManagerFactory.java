/*
 * Supplies KeyStoreManager instances for dependency injection, taking the Context from a provider.
 * get, provide and newInstance all end in constructing a fresh manager, while create only wraps
 * the provider in a new factory.
 */
package de.sydevia.tresor.common.crypto;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KeyStoreManagerFactory implements Factory<KeyStoreManager> {
  private final Provider<Context> contextProvider;

  public KeyStoreManagerFactory( Provider<Context> contextProvider ) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KeyStoreManager get() {
    return provide();
  }

  /**
   * Builds a new KeyStoreManager, and so loads the key store again, on each call.
   */
  public KeyStoreManager provide() {
    return newInstance( contextProvider );
  }

  /**
   * The Context is fetched when this runs, not when the factory is created.
   */
  public static KeyStoreManager newInstance( Provider<Context> contextProvider ) {
    return new KeyStoreManager( contextProvider.get() );
  }

  public static KeyStoreManagerFactory create( Provider<Context> contextProvider ) {
    return new KeyStoreManagerFactory( contextProvider );
  }
}
