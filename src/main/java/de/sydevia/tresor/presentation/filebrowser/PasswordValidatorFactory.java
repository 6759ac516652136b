/*
 * Supplies PasswordValidator instances. get() and provide() both end in newInstance(), so no
 * validator is reused.
 */
package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;

/**
 * Stateless factory shared through getInstance(). Every get() still returns a new PasswordValidator.
 */
public final class PasswordValidatorFactory implements Factory<PasswordValidator> {
  /**
   * Created once when the class loads. It has no fields, so sharing it through getInstance()
   * carries no state.
   */
  private static final PasswordValidatorFactory INSTANCE = new PasswordValidatorFactory();

  @Override 
  public PasswordValidator get() {
    return provide();
  }

  public static PasswordValidator newInstance() {
    return new PasswordValidator();
  }

  public static PasswordValidatorFactory getInstance() {
    return INSTANCE;
  }

  public PasswordValidator provide() {
    return newInstance();
  }
}
