/*
 * Dagger-style factory that builds a new CredentialsCryptor on every get() call, pulling the
 * Context and KeyStoreManager from their providers at that moment. create and newInstance are
 * static entry points to the same construction.
 */
package de.sydevia.tresor.common.crypto;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CredentialsCryptorFactory implements Factory<CredentialsCryptor> {
  private final Provider<Context> contextProvider;
  private final Provider<KeyStoreManager> keyPairManagerProvider;

  public CredentialsCryptorFactory( Provider<Context> contextProvider, Provider<KeyStoreManager> keyPairManagerProvider ) {
    this.contextProvider = contextProvider;
    this.keyPairManagerProvider = keyPairManagerProvider;
  }

  @Override
  public CredentialsCryptor get() {
    return provide();
  }

  public CredentialsCryptor provide() {
    return newInstance( contextProvider, keyPairManagerProvider );
  }

  public static CredentialsCryptor newInstance( Provider<Context> contextProvider, Provider<KeyStoreManager> keyPairManagerProvider ) {
    // Providers are resolved here, not in the constructor, so each build sees whatever the
    // providers supply at call time.
    return new CredentialsCryptor( contextProvider.get(), keyPairManagerProvider.get() );
  }

  public static CredentialsCryptorFactory create( Provider<Context> contextProvider, Provider<KeyStoreManager> keyPairManagerProvider ) {
    return new CredentialsCryptorFactory( contextProvider, keyPairManagerProvider );
  }
}
