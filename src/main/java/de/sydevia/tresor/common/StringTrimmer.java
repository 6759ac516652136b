package de.sydevia.tresor.common;

public class StringTrimmer {

  /**
   * Trims all space characters from the end of {@param string}
   *
   * Usage examples:
   *
   *   jkl        => jkl
   *   jkl_____   => jkl
   */
  public static String trimTrailingSpaces( String string ) {
    int trailingSpaces = 0;
    for( int i = string.length() - 1; i >= 0; i-- ) {

      // Only the space character counts; tabs are kept. An all-space or empty string becomes
      // empty.
      boolean currentCharacterIsSpace = string.charAt( i ) == ' ';

      if( currentCharacterIsSpace ) {
        trailingSpaces++;
      } else break;
    }
    return string.substring( 0, string.length() - trailingSpaces );
  }
}
