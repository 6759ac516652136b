package de.sydevia.tresor.b;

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
}
