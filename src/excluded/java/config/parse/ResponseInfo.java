/*
 * Immutable record of one response: identifiers, URL, token, ad size, display texts, icon URL and
 * a rating, all set once by the constructor.
 */
package config.parse;

import sizes.AdSize;

public final class ResponseInfo {
    public final AdSize adSize;

    public final String description;

    public final String iconUrl;

    public final String id;

    public final String name;

    public final String title;

    public final String token;

    public final String url;

    public final int rating;

    /**
     * Arguments go by position and most are Strings, so swapping two of them still compiles.
     */
    public ResponseInfo(String id, String name, String url, String token, AdSize adSize,
                       String title, String description, String iconUrl, int rating) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.token = token;
        this.adSize = adSize;
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.rating = rating;
    }
}
