/*
 * Reads the ROOT and TRASH ids from the "aliases" object of a JSON string. Invalid JSON, a missing
 * aliases object or a missing key raises JSONException, which is rethrown as an unchecked
 * TresorException. A constructed object therefore always has both ids set.
 */
package de.sydevia.tresor.data.api;

import de.sydevia.tresor.common.TresorException;

import org.json.JSONException;
import org.json.JSONObject;

class RootAliases
{

    private final String rootId;

    private final String trashId;

    public RootAliases(String rawJson)
    {
        try
        {
            JSONObject json = new JSONObject(rawJson);
            JSONObject aliases = json.getJSONObject("aliases");
            rootId = aliases.getString("ROOT");
            trashId = aliases.getString("TRASH");
        }
        catch (JSONException e)
        {
            throw new TresorException(e);
        }

    }

    public String getRootId()
    {
        return rootId;
    }

    public String getTrashId()
    {
        return trashId;
    }
}
