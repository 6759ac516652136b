/*
 * Writes text into temporary files in the app's cache directory and returns their file URIs.
 * createSharedFile makes an empty temp file wrapped in a Draft, withText sets its text, and toUri
 * writes the file and returns the Uri.
 */
package de.sydevia.tresor.common.share;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Util class that writes texts to temporary files in the cache directory and returns their Uri.
 */
public class SharedTextWriter {

  private final File cacheDir;

  public SharedTextWriter( Context context ) {
    cacheDir = context.getCacheDir();
  }

  /**
   * Inner class, so each Draft reaches its writer's writeFile. toUri rewrites the file on each
   * call, and a null text is printed as "null".
   */
  public class Draft {
    private File file;
    private String text;

    public Draft( File file ) {
      this.file = file;
    }

    public Draft withText( String text ) {
      this.text = text;
      return this;
    }

    public Uri toUri() {
      writeFile( file, text );
      return Uri.fromFile( file );
    }
  }

  private void writeFile( File file, String text ) {
    PrintWriter pw = openWriter( file );
    pw.print( text );
    pw.close();
    // PrintWriter keeps write errors to itself; checkError reports them.
    if( pw.checkError() ) {
      throw new IllegalStateException( "Writing " + file );
    }
  }

  private PrintWriter openWriter( File file ) {
    try {
      // PrintWriter encodes with the platform default charset.
      return new PrintWriter( new FileOutputStream( file ) );
    } catch( FileNotFoundException e ) {
      throw new IllegalStateException( "Opening ", e );
    }
  }

  public Draft createSharedFile() {
    try {
      return new Draft( File.createTempFile( "shared-text", "tmp", cacheDir ) );
    } catch( IOException e ) {
      throw new IllegalStateException( "Create tmp file ", e );
    }
  }
}
