/*
 * Dagger factory that returns a new Base64Encoder on every get(); the factory holds no state, so
 * one static instance serves every caller.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;

public final class Base64EncoderFactory implements Factory<Base64Encoder> {
  private static final Base64EncoderFactory instance = new Base64EncoderFactory();
  
  public static Base64Encoder create() {  
    return new Base64Encoder();
  }

  public static Base64EncoderFactory getInstance() {  
    return instance;
  }

  @Override  
  public Base64Encoder get() {  
    return provide();
  }

  public Base64Encoder provide() {  
    return create();
  }
}
