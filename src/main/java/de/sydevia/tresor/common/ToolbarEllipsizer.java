package de.sydevia.tresor.common;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ToolbarEllipsizer {

  /**
   * Modifies the #title of the {@param toolbar}, aiming to set its ellipsize property to the
   * provided {@param ellipsize} value
   *
   * The title's TextView is found by temporarily setting a marker text.
   */
  public static void ellipsizeTitle(
    Toolbar toolbar, TextUtils.TruncateAt ellipsize
  ) {
    CharSequence title = toolbar.getTitle();
    // The marker text lets the title's TextView be told apart from other TextView children by its
    // content.
    String findme = "#+~-FINDME";
    toolbar.setTitle( findme );
    for( int i = 0; i < toolbar.getChildCount(); i++ ) {
      View view = toolbar.getChildAt( i );
      if( view instanceof TextView ) {
        TextView textView = (TextView) view;
        if( findme.equals( textView.getText() ) ) {
          textView.setEllipsize( ellipsize );
          break;
        }
      }
    }
    // Restored even when no match was found. The ellipsize setting stays on the view because only
    // its text changes here.
    toolbar.setTitle( title );
  }

  public static void ellipsizeSubtitle(
    Toolbar toolbar, TextUtils.TruncateAt ellipsize
  ) {
    CharSequence subtitle = toolbar.getSubtitle();
    // Uses the same marker search as ellipsizeTitle, applied to the subtitle view.
    String findme = "#+~-FINDME";
    toolbar.setSubtitle( findme );
    for( int i = 0; i < toolbar.getChildCount(); i++ ) {
      View view = toolbar.getChildAt( i );
      if( view instanceof TextView ) {
        TextView textView = (TextView) view;
        if( findme.equals( textView.getText() ) ) {
          textView.setEllipsize( ellipsize );
          break;
        }
      }
    }
    toolbar.setSubtitle( subtitle );
  }
}
