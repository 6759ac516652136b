/*
 * Caches NodeUri values by item path in an LRU map that holds up to 5,000 entries.
 */
package de.sydevia.tresor.data.api;

import android.util.LruCache;

import java.util.Map;

class NodeUriCache {
  private final LruCache<String, NodeUri> cache;

  NodeUriCache() {
    this.cache = new LruCache<>(5_000);
  }

  public NodeUri get(RestFsItem item) {
    return cache.get(item.getPath());
  }

  public void put(RestFsItem item, NodeUri uri) {
    cache.put(item.getPath(), uri);
  }

  public void evictChildren(RestFsItem dir) {
    String start = dir.getPath();
    // The trailing slash keeps /a from matching /ab, and /a itself is not removed. Iterating a
    // snapshot allows removal during the loop.
    if (!start.endsWith("/")) {
      start += "/";
    }

    Map<String, NodeUri> snapshot = cache.snapshot();
    for (String key : snapshot.keySet()) {
      if (key.startsWith(start)) {
        cache.remove(key);
      }
    }
  }

  public void remove(RestFsItem item) {
    cache.remove(item.getPath());
  }

  public void clear() {
    cache.evictAll();
  }
}
