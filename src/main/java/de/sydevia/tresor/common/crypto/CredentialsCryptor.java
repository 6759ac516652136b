/*
 * Encrypts and decrypts strings with a 256-bit AES key in CBC mode, encoding results as ISO-8859-1
 * strings whose first 16 bytes are the IV. The AES key lives in a private app file, wrapped with
 * the public half of an RSA pair that KeyStoreManager returns for a fixed alias, and it is
 * unwrapped with the private half. Each encrypt or decrypt call goes through getSymmetricKey,
 * which reads and unwraps the file or, if the file is absent, generates, wraps and writes a new
 * key. Nothing is cached between calls.
 */
package de.sydevia.tresor.common.crypto;

import util.log.Log2;
import android.content.Context;
import android.util.Pair;

import de.sydevia.tresor.common.ByteArrays;
import de.sydevia.tresor.common.Mapper;
import de.sydevia.tresor.common.Optional;
import de.sydevia.tresor.common.Streams;
import de.sydevia.tresor.common.Supplier;
import de.sydevia.tresor.common.TresorException;


import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Uses an RSA key pair from the Android KeyStore to wrap the AES key that is used for
 * en- / decryption of user credentials. The wrapped key is stored in a private file.
 */
public class CredentialsCryptor {

  private final Context context;
  private static final Charset UTF_8 = StandardCharsets.UTF_8;
  /**
   * ISO-8859-1 maps each byte 0-255 to one char and back, so binary ciphertext survives the String
   * round trip unchanged.
   */
  private static final Charset LATIN_1 = StandardCharsets.ISO_8859_1;
  private final KeyStoreManager keyPairManager;

  CredentialsCryptor( Context context, KeyStoreManager keyPairManager ) {
    this.context = context;
    this.keyPairManager = keyPairManager;
  }

  public String encrypt( String data ) {
    final byte[] bytes = data.getBytes( UTF_8 );
    try {
      final Cipher aesCipherForEncryption = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
      // Without an explicit IV the cipher generates a random one, which is read back after
      // doFinal.
      aesCipherForEncryption.init( Cipher.ENCRYPT_MODE, getSymmetricKey() );

      byte[] encrypted = aesCipherForEncryption.doFinal( bytes );
      byte[] iv = aesCipherForEncryption.getIV();

      // Example: "abc" is 3 UTF-8 bytes, padded to one 16-byte block, so the result is 16 IV bytes
      // plus 16 ciphertext bytes, giving a 32-char string.
      return new String( ByteArrays.concat( iv, encrypted ), LATIN_1 );
    } catch( NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
             IllegalBlockSizeException | BadPaddingException e ) {
      throw new TresorException( e );
    }
  }

  public String decrypt( String data ) {
    byte[] dataBytes = data.getBytes( LATIN_1 );

    try {
      final Cipher aesCipherForDecryption = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
      // 16 is the AES block and IV size. Input shorter than 16 bytes makes split throw
      // ArrayIndexOutOfBoundsException, which is not wrapped in TresorException.
      final Pair<byte[], byte[]> split = ByteArrays.split( dataBytes, 16 );
      IvParameterSpec ivParameterSpec = new IvParameterSpec( split.first );

      aesCipherForDecryption.init( Cipher.DECRYPT_MODE, getSymmetricKey(), ivParameterSpec );

      // A wrong key or altered data usually surfaces here as BadPaddingException, wrapped in
      // TresorException.
      return new String( aesCipherForDecryption.doFinal( split.second ), UTF_8 );
    } catch( NoSuchAlgorithmException |
             NoSuchPaddingException |
             InvalidKeyException |
             InvalidAlgorithmParameterException |
             IllegalBlockSizeException |
             BadPaddingException e ) {
      throw new TresorException( e );
    }
  }

  /**
   * Close failures are only logged, so they never mask the result or exception of the surrounding
   * try.
   */
  private void closeQuietly( Closeable closeable ) {
    try {
      if( closeable != null ) {
        closeable.close();
      }
    } catch( IOException ioe ) {
      Log2.debug( "CloseQuietly failed", ioe );
    }
  }

  /**
   * Wraps before writing, so only the RSA-wrapped form of the key reaches disk.
   */
  private void storeKey( SecretKey generatedKey ) {
    byte[] wrappedKey = wrapKey( generatedKey );
    writeKeyFile( wrappedKey );
  }

  private byte[] wrapKey( SecretKey generatedKey ) {
    try {
      Cipher cipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
      PublicKey publicKey = getKeyPair().first;
      cipher.init( Cipher.WRAP_MODE, publicKey );
      return cipher.wrap( generatedKey );
    } catch( NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | InvalidKeyException e ) {
      throw new TresorException( e );
    }
  }

  private SecretKey unwrapKey( byte[] storedKey ) {
    try {
      Cipher cipher = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
      PrivateKey privateKey = getKeyPair().second;
      cipher.init( Cipher.UNWRAP_MODE, privateKey );
      // Unwrap needs the algorithm name and key type to rebuild a SecretKey from the wrapped
      // bytes.
      return (SecretKey) cipher.unwrap( storedKey, "AES", Cipher.SECRET_KEY );
    } catch( NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e ) {
      throw new TresorException( e );
    }
  }

  private void writeKeyFile( byte[] wrappedKey ) {
    OutputStream out = null;
    try {
      // MODE_PRIVATE replaces any existing key file, so writing again would leave data encrypted
      // under the old key undecryptable.
      out = context.openFileOutput( "CredentialsCryptorKeyFile", Context.MODE_PRIVATE );
      out.write( wrappedKey );
    } catch( IOException e ) {
      throw new TresorException( e );
    } finally {
      closeQuietly( out );
    }
  }

  private SecretKey generateKey() {
    try {
      // Generate a 256-bit key
      KeyGenerator keyGenerator;
      final int outputKeyLength = 256;
      keyGenerator = KeyGenerator.getInstance( "AES" );
      keyGenerator.init( outputKeyLength );
      return keyGenerator.generateKey();
    } catch( NoSuchAlgorithmException e ) {
      throw new TresorException( e );
    }
  }

  private SecretKey getSymmetricKey() {
    return readSymmetricKey()
      .orElseGet( new Supplier<SecretKey>() {
        @Override
        public SecretKey get() {
          return createAndStoreKey();
        }
      } );
  }

  private Optional<SecretKey> readSymmetricKey() {
    // unwrap the stored key, if there is one
    final Optional<byte[]> savedWrappedKey = readKeyFile();
    return savedWrappedKey
      .map( new Mapper<byte[], SecretKey>() {
        @Override
        public SecretKey apply( byte[] value ) {
          // Runs only when the file was read; a failure to unwrap throws TresorException rather
          // than generating a new key.
          return unwrapKey( value );
        }
      } );
  }

  private SecretKey createAndStoreKey() {
    SecretKey generatedKey = generateKey();
    // The key is stored before it is returned, so the first encrypt and later decrypts share one
    // key.
    storeKey( generatedKey );
    return generatedKey;
  }

  private Optional<byte[]> readKeyFile() {
    FileInputStream in = null;
    try {
      in = context.openFileInput( "CredentialsCryptorKeyFile" );
      return Optional.of( Streams.readAll( in ) );
    } catch( FileNotFoundException e ) {
      // A missing file is the normal first-run case and means there is no key yet; other read
      // errors are wrapped.
      return Optional.empty();
    } catch( IOException e ) {
      throw new TresorException( e );
    } finally {
      closeQuietly( in );
    }
  }

  private boolean keyFileExists() {
    try {
      // Opening and immediately closing the file is the existence check; the contents are not
      // read.
      closeQuietly( context.openFileInput( "CredentialsCryptorKeyFile" ) );
      return true;
    } catch( FileNotFoundException e ) {
      // File wasn't there
      return false;
    }
  }

  private Pair<PublicKey, PrivateKey> getKeyPair() {
    // The same alias is used for wrapping and unwrapping, so both reach the pair KeyStoreManager
    // keeps under it.
    final String asymmetricKeyAlias = "CredentialsCryptorSymmetricKey";
    return this.keyPairManager.getOrCreateKeyPair( asymmetricKeyAlias );
  }

  /**
   * True once a wrapped key file exists, for example after the first encrypt or decrypt call.
   */
  public boolean hasKey() {
    return keyFileExists();
  }
}
