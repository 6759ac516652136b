/*
 * Loads the Android KeyStore once at construction and hands out RSA key pairs stored there under
 * an alias, each as a Pair of public and private key. getOrCreateKeyPair tries loadKeyPair first
 * and falls back to generateKeyPair, which builds a spec from the alias and the app's package name
 * and lets the AndroidKeyStore generator create and keep the pair. Checked keystore and crypto
 * exceptions are rethrown as TresorException, except an unrecoverable entry, which loadKeyPair
 * reports as empty.
 */
package de.sydevia.tresor.common.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.util.Pair;

import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.Supplier;
import de.sydevia.tresor.common.TresorException;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

class KeyStoreManager {

  private final KeyStore keyStore;
  private final Context context;

  KeyStoreManager( Context context ) {
    this.context = context;
    try {
      keyStore = KeyStore.getInstance( "AndroidKeyStore" );
      // An AndroidKeyStore instance must be loaded before use. It takes no stream or password,
      // hence null.
      keyStore.load( null );
    } catch( KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e ) {
      // A failure to get or load the keystore aborts construction, so a constructed instance
      // always holds a loaded keystore.
      throw new TresorException( e );
    }
  }

  /**
   * The public key is taken from the entry's certificate, because a private key entry carries the
   * public key only inside that certificate.
   */
  private Pair<PublicKey, PrivateKey> toKeyPair(
    KeyStore.PrivateKeyEntry privateKeyEntry
  ) {
    return new Pair<>(
      privateKeyEntry.getCertificate().getPublicKey(),
      privateKeyEntry.getPrivateKey()
    );
  }

  private KeyPairGenerator createKeyPairGenerator( final String alias ) {
    try {
      // Generating through the AndroidKeyStore provider also stores the new pair under the alias
      // given in the spec.
      final KeyPairGenerator gen = KeyPairGenerator.getInstance( "RSA", "AndroidKeyStore" );
      gen.initialize( createKeySpec( alias ) );
      return gen;
    } catch( NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException e ) {
      throw new TresorException( e );
    }
  }

  /**
   * The subject is CN set to the alias and OU set to the package name. The end date adds
   * 94608000000 ms, which is 1095 days of 86400000 ms each.
   */
  private KeyPairGeneratorSpec createKeySpec( String alias ) {
    return new KeyPairGeneratorSpec.Builder( context )
      .setAlias( alias )
      .setStartDate( new Date() )
      .setEndDate( new Date( System.currentTimeMillis() + 94608000000L ) ) // valid for three years
      .setSubject( new X500Principal( String.format( "CN=%s,OU=%s", alias, context.getPackageName() ) ) )
      .setSerialNumber( BigInteger.ONE )
      .build();
  }

  /**
   * Generates a pair only when loadKeyPair finds none. That includes an alias holding another
   * entry type or an unrecoverable entry.
   */
  public Pair<PublicKey, PrivateKey> getOrCreateKeyPair( final String alias ) {
    return loadKeyPair( alias )
      .orElseGet( new Supplier<Pair<PublicKey, PrivateKey>>() {
        @Override
        public Pair<PublicKey, PrivateKey> get() {
          return generateKeyPair( alias );
        }
      } );
  }

  /**
   * Unlike getOrCreateKeyPair, this does not check the alias first, so every call generates a new
   * pair.
   */
  public Pair<PublicKey, PrivateKey> generateKeyPair( String alias ) {
    KeyPair keyPair = createKeyPairGenerator( alias ).generateKeyPair();
    return new Pair<>(
      keyPair.getPublic(),
      keyPair.getPrivate()
    );
  }

  /**
   * Yields empty when the alias is absent, holds something other than a private key entry, or
   * cannot be recovered; other keystore errors throw.
   */
  public Optional<Pair<PublicKey, PrivateKey>> loadKeyPair( String alias ) {
    try {
      if( keyStore.containsAlias( alias ) ) {
        // AndroidKeyStore entries carry no password, so no protection parameter is given.
        KeyStore.Entry keyEntry = keyStore.getEntry( alias, null );
        // An alias holding another entry type, such as a secret key, gives empty instead of
        // failing on the cast.
        if( !(keyEntry instanceof KeyStore.PrivateKeyEntry) ) {
          return Optional.empty();
        }
        return Optional.of( toKeyPair( (KeyStore.PrivateKeyEntry) keyEntry ) );
      } else {
        return Optional.empty();
      }
    } catch( KeyStoreException | NoSuchAlgorithmException e ) {
      throw new TresorException( e );
    } catch( UnrecoverableEntryException e ) {
      return Optional.empty();
    }
  }
}
