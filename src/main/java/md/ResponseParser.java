/*
 * Turns a reply's JSON object into the value BaseRequest hands to onData.
 */
package md;

import org.json.JSONObject;

public interface ResponseParser {
    Object parse(JSONObject rawObject);
}
