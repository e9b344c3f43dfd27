/*
 * Builds a FetchResult from a JSON object using a parse context.
 */
package config.parse;

import parsing.ParseContext;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser {
    FetchResult parse(ParseContext ctx, JSONObject json) throws JSONException;
}
