package de.sydevia.tresor.screen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime tag value of an annotated type.
 */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface Tag {
  /**
   * There is no default, so every use of Tag must give a value.
   */
  int value();
}
