/*
 * Stateless singleton Dagger factory; each get returns a new, empty NodeUriCache rather than a
 * shared one.
 */
package de.sydevia.tresor.data.api;

import dagger.internal.Factory;

public final class NodeUriCacheProvider implements Factory<NodeUriCache> {
  private static final NodeUriCacheProvider INSTANCE = new NodeUriCacheProvider();

  @Override
  public NodeUriCache get() {
    return newNodeUriCache();
  }

  public static NodeUriCache newNodeUriCache() {
    return new NodeUriCache();
  }

  public static NodeUriCacheProvider getInstance() {
    return INSTANCE;
  }
}
