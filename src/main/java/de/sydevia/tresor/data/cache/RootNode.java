/*
 * Root node reporting TRESOR storage; isRoot checks by instance, so subclasses of RootNode count
 * as root too.
 */
package de.sydevia.tresor.data.cache;

import de.sydevia.tresor.model.StorageType;

class RootNode extends Node
{
    public static boolean isRoot(Node node)
    {
        return RootNode.class.isInstance(node);
    }

    public RootNode()
    {
        super(null, "", "", null);
    }

    @Override public StorageType getStorageType()
    {
        return StorageType.TRESOR;
    }
}
