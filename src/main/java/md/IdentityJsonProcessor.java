/*
 * Passes the given JSON object through unchanged, returning the same instance.
 */
package md;

import org.json.JSONObject;

public class IdentityJsonProcessor implements ResponseParser {

    @Override
    public JSONObject parse(JSONObject src) {
        return src;
    }
}
