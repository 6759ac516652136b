package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.http.ResponseFormatter;

/**
 * Success means exactly status 200. Every failure is logged under the RestFsProperty tag.
 */
class PropertyResult
{

    private final boolean succeeded;

    public PropertyResult(b.ab response)
    {
        succeeded = response.xU() == 200;
        if (!succeeded)
        {
            e.a.a_2.cz("RestFsProperty").g("Setting property failed: %s", ResponseFormatter.format(response));
        }
    }

    public PropertyResult(Throwable t)
    {
        e.a.a_2.cz("RestFsProperty").g("Setting property failed", t);
        succeeded = false;
    }

    public boolean isSuccessful()
    {
        return succeeded;
    }

}
