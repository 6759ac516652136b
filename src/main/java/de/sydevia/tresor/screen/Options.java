package de.sydevia.tresor.screen;

import android.content.pm.ActivityInfo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime options of an annotated type.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface Options {
  /**
   * Every element has a default, so the annotation can be used bare; order defaults to -1.
   */
  int order() default -1;

  boolean enabled() default true;

  boolean sticky() default false;

  boolean cached() default true;

  /**
   * Screens with input fields resize for the soft keyboard.
   */
  boolean hasInputFields() default true;

  /**
   * Requested orientation; -2 (unset) leaves the orientation alone.
   */
  int screenOrientation() default ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

  /**
   * A main screen offers the settings and lock entries in its options menu.
   */
  boolean mainScreen() default false;

  /**
   * Whether the screen depends on the account state; the login and migration screens set false.
   */
  boolean checkAccountState() default true;
}
