package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.TresorException;

/**
 * Construction succeeds only for status 200. node is the target chosen during createFile.
 */
class UploadResult
{

    private final NodeUri node;

    public UploadResult(NodeUri node, b.ab response)
    {
        this.node = node;
        if (response.xU() != 200)
        {
            throw new TresorException("Unexpected response: " + response);
        }
    }

    public NodeUri getNode()
    {
        return node;
    }

}
