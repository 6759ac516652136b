/*
 * Stand-in for the device's AndroidKeyStore (Robolectric has none), used by the tests and the
 * start class, which register it with install(); the app never does. Offers what
 * common.crypto.KeyStoreManager asks of that provider: the "AndroidKeyStore" KeyStore and an "RSA"
 * KeyPairGenerator taking a KeyPairGeneratorSpec, whose pair is stored under the spec's alias.
 * Keys are plain JDK RSA keys kept in memory for the life of the JVM.
 */
package de.sydevia.tresor.stubs;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidKeyStoreProvider extends Provider {
  private static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

  public AndroidKeyStoreProvider() {
    super("AndroidKeyStore", "1.0", "AndroidKeyStore stand-in");
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
  }

  /** Registers the provider once per JVM. */
  public static void install() {
    if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new AndroidKeyStoreProvider());
  }

  /** Holds only the public key: the app reads nothing else from the entry's certificate. */
  private static class HeldCertificate extends Certificate {
    private final PublicKey key;

    HeldCertificate(PublicKey key) {
      super("X.509");
      this.key = key;
    }

    @Override public byte[] getEncoded() { return key.getEncoded(); }
    @Override public PublicKey getPublicKey() { return key; }
    @Override public String toString() { return "AndroidKeyStore stand-in certificate"; }
    @Override public void verify(PublicKey k) throws SignatureException { throw new SignatureException("not signed"); }
    @Override public void verify(PublicKey k, String p) throws SignatureException { verify(k); }
  }

  public static class RsaGenerator extends KeyPairGeneratorSpi {
    private KeyPairGeneratorSpec spec;

    @Override public void initialize(int keySize, SecureRandom random) {
      throw new UnsupportedOperationException("needs a KeyPairGeneratorSpec");
    }

    @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidAlgorithmParameterException {
      // Only a KeyPairGeneratorSpec is taken, while the AndroidKeyStore also takes a
      // KeyGenParameterSpec.
      if (!(params instanceof KeyPairGeneratorSpec)) throw new InvalidAlgorithmParameterException("KeyPairGeneratorSpec expected");
      spec = (KeyPairGeneratorSpec) params;
    }

    @Override public KeyPair generateKeyPair() {
      try {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
        generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
        KeyPair pair = generator.generateKeyPair();
        ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(pair.getPrivate(),
            new Certificate[] {new HeldCertificate(pair.getPublic())}));
        return pair;
      } catch (GeneralSecurityException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  public static class Store extends KeyStoreSpi {
    @Override public void engineLoad(InputStream stream, char[] password) {}
    @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
    @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter p) { return ENTRIES.get(alias); }
    @Override public Key engineGetKey(String alias, char[] password) { return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getPrivateKey() : null; }
    @Override public Certificate[] engineGetCertificateChain(String alias) { return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getCertificateChain() : null; }
    @Override public Certificate engineGetCertificate(String alias) { return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getCertificate() : null; }
    /**
     * No creation date is kept, so this gives null for every alias, while the AndroidKeyStore
     * gives the date an existing entry was made.
     */
    @Override public Date engineGetCreationDate(String alias) { return null; }
    @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
    @Override public int engineSize() { return ENTRIES.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    /**
     * Keys and certificates cannot be stored through the KeyStore here and every such call throws,
     * while the AndroidKeyStore accepts imported key entries and certificate entries.
     */
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
    @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
  }
}
