/*
 * Moshi-based JSON helpers that share one lazily created Moshi instance. The two readers feed the
 * text through an okio Buffer into a lenient JsonReader, and they return null for null, empty or
 * unparseable input instead of throwing. The writer serializes a list with an adapter for a List
 * of the given element type.
 */
package app.util;

import java.util.List;

public abstract class JsonUtils {

    public static final kotlin.Lazy<com.squareup.moshi.Moshi> gsonLazy = kotlin.LazyKt.lazy(ServiceSupplier.moshiAdapterKind);

    /**
     * Leniency lets the reader accept JSON that strict parsing rejects, such as unquoted names or
     * single-quoted strings. An empty string returns null without touching Moshi, and malformed
     * text returns null through the catch.
     */
    public static Object fromJson(Class cls, String json) {
        if (json != null) {
            try {
                if (json.length() != 0) {
                    com.squareup.moshi.JsonAdapter adapter = ((com.squareup.moshi.Moshi) gsonLazy.getValue()).adapter(cls);
                    okio.Buffer source = new okio.Buffer();
                    source.writeUtf8(json);
                    com.squareup.moshi.JsonReader newPeek = com.squareup.moshi.JsonReader.of(source);
                    boolean lenient = newPeek.isLenient();
                    newPeek.setLenient(true);
                    try {
                        return adapter.fromJson(newPeek);
                    } finally {
                        newPeek.setLenient(lenient);
                    }
                }
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }

    public static List listFromJson(Class cls, String json) {
        if (json != null) {
            try {
                if (json.length() != 0) {
                    // Types.newParameterizedType(List.class, cls) describes a List of cls, so "[]"
                    // yields an empty list and a two-element array yields two elements.
                    com.squareup.moshi.JsonAdapter adapter = ((com.squareup.moshi.Moshi) gsonLazy.getValue()).adapter(com.squareup.moshi.Types.newParameterizedType(List.class, cls));
                    adapter.getClass();
                    okio.Buffer source = new okio.Buffer();
                    source.writeUtf8(json);
                    com.squareup.moshi.JsonReader newPeek = com.squareup.moshi.JsonReader.of(source);
                    boolean lenient = newPeek.isLenient();
                    newPeek.setLenient(true);
                    try {
                        return (List) adapter.fromJson(newPeek);
                    } finally {
                        newPeek.setLenient(lenient);
                    }
                }
            } catch (Throwable unused) {
            }
        }

        return null;
    }

    public static String toJsonList(Class cls, List list) {
        // A null list gives null; the adapter is looked up again on every call.
        return list == null ? null : ((com.squareup.moshi.Moshi) gsonLazy.getValue()).adapter(com.squareup.moshi.Types.newParameterizedType(List.class, cls)).toJson(list);
    }
}
