/*
 * Holds cached nodes in an LruCache keyed by a node's file path plus its modification date, so one
 * path with different dates gives separate entries. Entries without a date share a path-only key,
 * which put replaces and remove drops together with the dated key. A node with no file maps to a
 * key whose path and date are both null.
 */
package de.sydevia.tresor.data.cache;

import android.util.LruCache;

import java.util.Date;
import java.util.Objects;

import de.sydevia.tresor.model.FileItem;
import de.sydevia.tresor.model.FolderItem;

class NodeCache
{
    /**
     * LruCache counts each entry as size 1 by default, so at most 1024 entries are kept and the
     * least recently used one is evicted beyond that.
     */
    private final LruCache<CacheKey, CachedNode> cache = new LruCache<>(1024);


    // Drops the undated entry for the same path, then stores the entry under its dated key
    public CachedNode put(Node folder, CachedNode node)
    {
        CacheKey key = CacheKey.keyFor(folder);
        cache.remove(key.withoutDate());
        cache.put(key, node);
        return node;
    }

    public void clear()
    {
        cache.evictAll();
    }

    public CachedNode get(Node folder)
    {
        return cache.get(CacheKey.keyFor(folder));
    }

    public void remove(Node folder)
    {
        // Removes the dated and the undated key for the node's path; entries for the same path
        // under other dates remain.
        CacheKey key = CacheKey.keyFor(folder);
        cache.remove(key);
        cache.remove(key.withoutDate());
    }

    public static class CachedNode
    {
        private final String id;
        private final FolderItem node;

        public CachedNode(String id, FolderItem node)
        {
            this.id = id;
            this.node = node;
        }

        /**
         * Returns a new node with the same id; this one is unchanged.
         */
        public CachedNode withNode(FolderItem node)
        {
            return new CachedNode(id, node);
        }

        public String getId()
        {
            return id;
        }

        public FolderItem getNode()
        {
            return node;
        }
    }

    private static class CacheKey
    {
        private final String path;
        private final Date date;

        /**
         * A file without a modification date gets a null date, making this key equal to the
         * path-only key from withoutDate.
         */
        private CacheKey(FileItem file)
        {
            this.path = file == null ? null : file.getPath();
            this.date = file == null ? null : file.getModified().orElse(null);
        }

        private CacheKey(String path)
        {
            this.path = path;
            this.date = null;
        }

        private boolean matches(CacheKey cacheKey)
        {
            return Objects.equals(path, cacheKey.path) && Objects.equals(date, cacheKey.date);
        }

        public static CacheKey keyFor(Node node)
        {
            return new CacheKey(node.getFile());
        }

        @Override public boolean equals(Object o)
        {
            if (o == this) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return matches((CacheKey) o);
        }

        @Override public int hashCode()
        {
            final int PRIME = 31;
            int result = (29188831 + (path == null ? 0 : path.hashCode())) * PRIME;
            result = result + (date == null ? 0 : date.hashCode());
            return result;
        }

        public CacheKey withoutDate()
        {
            return new CacheKey(path);
        }
    }
}
