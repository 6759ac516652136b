/*
 * Supplies PooledExecutor objects. getInstance returns one shared provider, but each get() creates
 * a new PooledExecutor, and with it a new thread pool.
 */
package de.sydevia.tresor.data.executor;

import dagger.internal.Factory;


public final class PooledExecutorProvider implements Factory<PooledExecutor> {
  private static final PooledExecutorProvider INSTANCE = new PooledExecutorProvider();

  @Override
  public PooledExecutor get() {
    return provideExecutor();
  }

  public PooledExecutor provideExecutor() {
    return createExecutor();
  }

  public static PooledExecutorProvider getInstance() {
    return INSTANCE;
  }

  public static PooledExecutor createExecutor() {
    return new PooledExecutor();
  }
}
