package de.sydevia.tresor.presentation.filebrowser;

import dagger.internal.Factory;

/**
 * Stateless factory shared through getInstance(). Every get() still returns a new Navigator.
 */
public final class NavigatorFactory implements Factory<Navigator> {
  private static final NavigatorFactory INSTANCE = new NavigatorFactory();

  @Override 
  public Navigator get() {
    return provide();
  }

  public static Navigator newInstance() {
    return new Navigator();
  }

  public static NavigatorFactory getInstance() {
    return INSTANCE;
  }

  public Navigator provide() {
    return newInstance();
  }
}
