/*
 * Static helpers that turn values into byte arrays and back, map small integer codes between
 * numbering schemes, check identifiers, features and indexes, and read colours, matrices, numbers
 * and pictures from SVG text. The byte codecs come in pairs: serializeUris with deserializeUris,
 * and serializeNetworkRequest with readIntArrays. Each writes a count before its elements through
 * an ObjectOutputStream, and each reads an empty array as an empty or absent value. Checked
 * exceptions from these four codecs leave through sneakyThrow unwrapped. parseTransform reads its
 * arguments through parseNumbers, matchAndMerge relies on matchesOptional, and joinIdentifiers
 * relies on quoteIdentifier.
 */
package core.util;

// Library-only parts of core.util.BaseTypeHolder, cut from src/main/java/core/util/BaseTypeHolder.java:
// WorkManager Data/constraint (de)serialisation and enum mappings, webkit feature checks, kotlin-reflect name
// quoting, Guava-style index checks, a kind-10 label holder, and an SVG parser copy (loadPicture and its colour,
// transform, attribute and number helpers: svg.SvgHandler, the parser it needs, is in no file and no served library).

import text.TextOps;

import runtime.ContinuationException;
import runtime.JobHandle;
import webfeatures.ApiFeature;
import webfeatures.Feature;
import webfeatures.FeatureRegistry;
import webfeatures.RegisteredFeature;

import app.work.UriTrigger;
import app.work.TextBuilder;
import collections.SetOps;
import collections.CollectionUtils;
import collections.ListHelper;

import naming.Keywords;

import support.HashUtils;
import support.PicturePair;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Typeface;
import android.net.NetworkRequest;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import network.NetworkRequestHolder;

import requests.RequestFactory;

import streams.CloseUtils;

import model.OptionalValue;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import lang.NumberList;
import enums.EnumKind;

import svg.SvgHandler;
import strings.StringUtils;

import names.Name;

/**
 * Subclasses supply label, applyValue and applyStyle; none of the static helpers needs an
 * instance.
 */
public abstract class BaseTypeHolder {
    public static JobHandle sink;
    /**
     * Layout: an int entry count, then for each entry the URI string in modified UTF-8 and its
     * includeDescendants flag, in the set's iteration order. An empty set gives a zero-length
     * array rather than a stream header, and deserializeUris reads that back as an empty set.
     * Every element must be a UriTrigger, or the cast in the loop throws ClassCastException. A URI
     * whose encoded form exceeds 65535 bytes makes writeUTF throw UTFDataFormatException.
     */
    public static final byte[] serializeUris(Set set) {
        try {
            if (set.isEmpty()) return new byte[0];

            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            try {
                ObjectOutputStream out = new ObjectOutputStream(byteArray);
                try {
                    out.writeInt(set.size());
                    for (UriTrigger element : (Set<UriTrigger>) set) {
                        out.writeUTF(element.uri.toString());
                        out.writeBoolean(element.includeDescendants);
                    }
                } catch (Throwable t) {
                    // On failure closeWith receives the pending throwable and t itself is then
                    // rethrown; on success it receives null.
                    CloseUtils.closeWith(out, t);
                    throw t;
                }
                CloseUtils.closeWith(out, null);
            } catch (Throwable t) {
                CloseUtils.closeWith(byteArray, t);
                throw t;
            }
            CloseUtils.closeWith(byteArray, null);
            // The bytes are taken only after both streams have gone through closeWith, because
            // ObjectOutputStream keeps written data in a block buffer until it is flushed or
            // closed.
            return byteArray.toByteArray();
        } catch (Throwable t) {
            // sneakyThrow always throws, so this throw never runs with a returned value; it only
            // tells the compiler that the path ends here.
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads the layout written by serializeUris into an insertion-ordered set, so entries come
     * back in the order they were written, and an entry equal to one already added is dropped.
     * Zero-length input returns an empty set without building an ObjectInputStream, whose
     * constructor would fail on the missing stream header.
     */
    public static final LinkedHashSet deserializeUris(byte[] data) {
        try {
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            if (data.length == 0) {
                return linkedHashSet;
            }
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            try {
                // I/O failures are only logged; the entries read so far are kept
                try {
                    // A corrupt header makes this constructor throw StreamCorruptedException, an
                    // IOException, so it is logged below and the set stays empty.
                    ObjectInputStream input = new ObjectInputStream(byteStream);
                    try {
                        // The count comes from the data itself; a count larger than the entries
                        // present ends in EOFException partway through the loop.
                        int count = input.readInt();
                        for (int i = 0; i < count; i++) {
                            Uri uri = Uri.parse(input.readUTF());
                            boolean flag = input.readBoolean();
                            linkedHashSet.add(new UriTrigger(uri, flag));
                        }
                    } catch (Throwable t) {
                        CloseUtils.closeWith(input, t);
                        throw t;
                    }
                    CloseUtils.closeWith(input, null);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (Throwable t) {
                CloseUtils.closeWith(byteStream, t);
                throw t;
            }
            CloseUtils.closeWith(byteStream, null);
            return linkedHashSet;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    /**
     * Loads the class without running its static initializers; a missing class yields null, while
     * linkage errors still propagate.
     */
    public static final Class findClass(ClassLoader classLoader, String name) {
        try {
            return Class.forName(name, false, classLoader);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Reads the two length-prefixed int arrays written by serializeNetworkRequest, transports
     * first and capabilities second, and passes them to RequestFactory.create in the opposite
     * order: capabilities, then transports. Below API 28, or for empty input, it returns a holder
     * around null, which matches the empty array serializeNetworkRequest writes in those cases. A
     * negative length read from corrupt data makes the allocation throw
     * NegativeArraySizeException.
     */
    public static final NetworkRequestHolder readIntArrays(byte[] data) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 28 && data.length != 0) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                NetworkRequestHolder result;
                try {
                    ObjectInputStream input = new ObjectInputStream(byteStream);
                    try {
                        int lengthA = input.readInt();
                        int[] intArrayA = new int[lengthA];
                        for (int i = 0; i < lengthA; i++) {
                            intArrayA[i] = input.readInt();
                        }
                        int lengthB = input.readInt();
                        int[] intArrayB = new int[lengthB];
                        for (int i = 0; i < lengthB; i++) {
                            intArrayB[i] = input.readInt();
                        }
                        result = RequestFactory.create(intArrayB, intArrayA);
                    } catch (Throwable t) {
                        CloseUtils.closeWith(input, t);
                        throw t;
                    }
                    CloseUtils.closeWith(input, null);
                } catch (Throwable t) {
                    CloseUtils.closeWith(byteStream, t);
                    throw t;
                }
                CloseUtils.closeWith(byteStream, null);
                return result;
            }
            return new NetworkRequestHolder(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Writes the request's transports and capabilities as two count-prefixed int lists. The result
     * is empty below API 28 or when the holder carries no request, so readIntArrays has nothing to
     * decode in those cases. The holder's request is cast, so any value that is not a
     * NetworkRequest throws ClassCastException.
     */
    public static final byte[] serializeNetworkRequest(NetworkRequestHolder netRequest) {
        try {
            if (android.os.Build.VERSION.SDK_INT < 28) return new byte[0];
            NetworkRequest nr = (NetworkRequest) netRequest.request;
            if (nr == null) return new byte[0];

            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            try {
                ObjectOutputStream out = new ObjectOutputStream(byteArray);
                try {
                    int[] transports;
                    // API 31 added getters that return whole arrays; earlier versions are probed
                    // with hasTransport over a fixed list of codes, so only codes in that list are
                    // ever written.
                    if (android.os.Build.VERSION.SDK_INT >= 31) {
                        transports = nr.getTransportTypes();
                    } else {
                        int[] allTransports = {2, 0, 3, 6, 9, 8, 4, 1, 5};
                        ArrayList found = new ArrayList();
                        // The bound 9 equals the length of allTransports; changing the list means
                        // changing both.
                        for (int i = 0; i < 9; i++) {
                            int transport = allTransports[i];
                            if (nr.hasTransport(transport)) {
                                found.add(transport);
                            }
                        }
                        transports = CollectionUtils.toIntArray(found);
                    }

                    int[] capabilities;
                    if (android.os.Build.VERSION.SDK_INT >= 31) {
                        capabilities = nr.getCapabilities();
                    } else {
                        int[] allCaps = {17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16, 6, 9};
                        ArrayList found = new ArrayList();
                        // The bound 29 equals the length of allCaps; changing the list means
                        // changing both.
                        for (int i = 0; i < 29; i++) {
                            int cap = allCaps[i];
                            if (nr.hasCapability(cap)) {
                                found.add(cap);
                            }
                        }
                        capabilities = CollectionUtils.toIntArray(found);
                    }

                    // This order fixes the format readIntArrays expects: transport count,
                    // transports, capability count, capabilities.
                    out.writeInt(transports.length);
                    for (int t : transports) {
                        out.writeInt(t);
                    }
                    out.writeInt(capabilities.length);
                    for (int c : capabilities) {
                        out.writeInt(c);
                    }
                } catch (Throwable t) {
                    CloseUtils.closeWith(out, t);
                    throw t;
                }
                CloseUtils.closeWith(out, null);
            } catch (Throwable t) {
                CloseUtils.closeWith(byteArray, t);
                throw t;
            }
            CloseUtils.closeWith(byteArray, null);
            return byteArray.toByteArray();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * True when str2 is str1 made optional in one of three spellings: str1 once every '?' is
     * removed from str2, str1 followed by '?', or str1 in parentheses followed by '?'. For example
     * ("Int", "Int?") passes the first test, and ("(A) -> B", "((A) -> B)?") passes only the
     * third.
     */
    public static final boolean matchesOptional(String str1, String str2) {
        return str1.equals(TextOps.replace(str2, "?", "", false))
                || (str2.endsWith("?") && Objects2.equal(str1.concat("?"), str2))
                || Objects2.equal("(" + str1 + ")?", str2);
    }

    /**
     * Builds a dynamic proxy for a single interface through BaseTypeHolder's class loader, so cls
     * must be an interface visible from that loader or Proxy throws IllegalArgumentException. A
     * null handler gives null instead of a proxy. The cast cannot fail, because the proxy
     * implements cls; it only gives the result cls's type.
     */
    public static Object newProxy(Class cls, InvocationHandler invocationHandler) {
        if (invocationHandler == null) return null;
        Object proxy = Proxy.newProxyInstance(
                BaseTypeHolder.class.getClassLoader(),
                new Class[]{cls},
                invocationHandler);
        return cls.cast(proxy);
    }

    /**
     * The lower bound is checked first, so with minVal > maxVal any value below minVal returns
     * minVal. Example: clamp(9, 0, 5) is 5 and clamp(-2, 0, 5) is 0.
     */
    public static int clamp(int value, int minVal, int maxVal) {
        if (value < minVal) return minVal;
        if (value > maxVal) return maxVal;
        return value;
    }

    /**
     * Accepts the names black and white, and hex with or without a leading '#'; null, empty and
     * every other form give null. Six digits are made opaque by setting the alpha byte, so
     * "#1a2b3c" becomes 0xFF1A2B3C, while eight digits are returned as parsed. Among three-digit
     * forms only 000 and fff are recognised, as opaque black (-16777216) and white (-1).
     */
    public static Integer parseColor(String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            String lower = colorString.toLowerCase();
            if (TextUtils.equals(lower, "black")) return -16777216;
            if (TextUtils.equals(lower, "white")) return -1;

            if (lower.startsWith("#")) lower = lower.substring(1);

            if (lower.length() == 3 && (TextUtils.equals(lower, "000") || TextUtils.equals(lower, "fff"))) {
                return TextUtils.equals(lower, "000") ? -16777216 : -1;
            }

            if (lower.length() == 6) {
                try {
                    int val = Integer.parseInt(lower, 16);
                    return val | 0xFF000000; // Ensure full opacity
                } catch (NumberFormatException e) {
                    // Ignore, fall through to return null
                }
            }

            if (lower.length() == 8) {
                try {
                    int val = Integer.parseInt(lower, 16);
                    return val;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Chooses the transform by the text's prefix, reads the numbers after the opening parenthesis
     * with parseNumbers, and returns null when no prefix matches or too few numbers are found;
     * matrix( needs exactly six. Only the first function is read, so "translate(1) scale(2)" gives
     * just the translation, because parseNumbers stops at the first ')'.
     */
    public static Matrix parseTransform(String transformString) {
        Matrix matrix = null;

        if (transformString.startsWith("matrix(")) {
            ArrayList<Float> numbers = BaseTypeHolder.parseNumbers(transformString.substring(7)).values;
            if (numbers.size() == 6) {
                matrix = new Matrix();
                // SVG gives a b c d e f column by column, while Matrix.setValues takes a row-major
                // 3x3, hence the reordering to a c e / b d f / 0 0 1. Example:
                // matrix(1,0,0,1,10,20) gives the values 1,0,10,0,1,20,0,0,1, which is a move by
                // (10, 20).
                float[] values = new float[9];
                values[0] = numbers.get(0);
                values[1] = numbers.get(2);
                values[2] = numbers.get(4);
                values[3] = numbers.get(1);
                values[4] = numbers.get(3);
                values[5] = numbers.get(5);
                values[6] = 0.0f;
                values[7] = 0.0f;
                values[8] = 1.0f;
                matrix.setValues(values);
            }
        } else if (transformString.startsWith("translate(")) {
            ArrayList<Float> numbers = BaseTypeHolder.parseNumbers(transformString.substring(10)).values;
            if (numbers.size() > 0) {
                float x = numbers.get(0);
                // A missing y means no vertical move.
                float y = numbers.size() > 1 ? numbers.get(1) : 0.0f;
                matrix = new Matrix();
                matrix.postTranslate(x, y);
            }
        } else if (transformString.startsWith("scale(")) {
            ArrayList<Float> numbers = BaseTypeHolder.parseNumbers(transformString.substring(6)).values;
            if (numbers.size() > 0) {
                float sx = numbers.get(0);
                float sy = numbers.size() > 1 ? numbers.get(1) : 0.0f;
                matrix = new Matrix();
                matrix.postScale(sx, sy);
            }
        } else if (transformString.startsWith("skewX(")) {
            ArrayList<Float> numbers = BaseTypeHolder.parseNumbers(transformString.substring(6)).values;
            if (numbers.size() > 0) {
                float angle = numbers.get(0);
                matrix = new Matrix();
                matrix.postSkew((float) Math.tan(angle), 0.0f);
            }
        } else if (transformString.startsWith("skewY(")) {
            ArrayList<Float> numbers = BaseTypeHolder.parseNumbers(transformString.substring(6)).values;
            if (numbers.size() > 0) {
                float angle = numbers.get(0);
                matrix = new Matrix();
                matrix.postSkew(0.0f, (float) Math.tan(angle));
            }
        } else if (transformString.startsWith("rotate(")) {
            ArrayList<Float> numbers = BaseTypeHolder.parseNumbers(transformString.substring(7)).values;
            if (numbers.size() > 0) {
                float angle = numbers.get(0);
                float cx = 0.0f;
                float cy = 0.0f;
                if (numbers.size() > 2) {
                    cx = numbers.get(1);
                    cy = numbers.get(2);
                }
                matrix = new Matrix();
                matrix.postTranslate(cx, cy);
                matrix.postRotate(angle);
                matrix.postTranslate(-cx, -cy);
            }
        }

        return matrix;
    }

    /**
     * Every element must be an OptionalValue. The first one whose values() is null makes the whole
     * result null and discards what was merged so far. An empty iterable gives an empty set.
     */
    public static final HashSet unionOfSets(Iterable iterable) {
        HashSet hashSet = new HashSet();
        for (Object obj : iterable) {
            Set set = ((OptionalValue) obj).values();
            if (set == null) return null;
            ListHelper.addAll(hashSet, set);
        }
        return hashSet;
    }

    /**
     * Strips one trailing "px" before parsing, so "12px" gives 12.0; other units or non-numeric
     * text throw NumberFormatException. A missing attribute returns defaultValue, which may itself
     * be null.
     */
    public static Float getFloatAttribute(String attrName, Attributes attributes, Float defaultValue) {
        String value = getAttributeValue(attrName, attributes);
        if (value == null) return defaultValue;
        return Float.parseFloat(value.endsWith("px")
                ? value.substring(0, value.length() - 2)
                : value);
    }

    /**
     * Compares local names only, ignoring any namespace, and returns the first match; null means
     * no attribute has that name.
     */
    public static String getAttributeValue(String attributeName, Attributes attributes) {
        for (int i = 0, n = attributes.getLength(); i < n; ++i) {
            if (attributes.getLocalName(i).equals(attributeName)) {
                return attributes.getValue(i);
            }
        }
        return null;
    }

    /**
     * Parses SVG text with a SAX reader into a new Picture drawn by SvgHandler, which receives
     * both colour arrays before parsing starts. Parse errors and parser-setup failures are
     * rethrown wrapped in ContinuationException.
     */
    public static PicturePair loadPicture(String svgText, int[] intArrayA, int[] intArrayB) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(svgText.getBytes());
        try {
            XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // External entities are not resolved where the parser allows switching them off
            try {
                reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {}

            Picture pic = new Picture();
            SvgHandler handler = new SvgHandler(pic);
            handler.searchColors = intArrayA;
            handler.replaceColors = intArrayB;

            reader.setContentHandler(handler);
            reader.parse(new InputSource(inputStream));

            PicturePair result = new PicturePair(18, pic);
            Float.isInfinite(handler.bounds.top);
            return result;
        } catch (Exception ex) {
            throw new ContinuationException(ex);
        }
    }
    /**
     * Returns the name bare only when it is not in Keywords.RESERVED, is non-empty, holds only
     * letters, digits and '_', and starts with a character that can start a Java identifier;
     * otherwise it is wrapped in backticks. Examples: a non-reserved "count" stays as it is,
     * "my-name" and "1st" become "`my-name`" and "`1st`", and an empty name becomes "``".
     */
    public static final String quoteIdentifier(Name identifier) {
        String name = identifier.asString();
        if (!Keywords.RESERVED.contains(name)) {
            boolean plain = true;
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != '_') {
                    plain = false;
                    break;
                }
            }
            if (plain && name.length() != 0 && Character.isJavaIdentifierStart(name.codePointAt(0))) {
                return identifier.asString();
            }
        }
        return "`".concat(identifier.asString()) + "`";
    }

    /**
     * Quotes each Name on its own and joins them with dots, so [a, b-c] gives "a.`b-c`" and an
     * empty list gives an empty string. Testing sb.length() works as a first-element check because
     * every quoted part is non-empty, even for an empty name.
     */
    public static final String joinIdentifiers(List identifiers) {
        StringBuilder sb = new StringBuilder();
        for (Object obj : identifiers) {
            if (sb.length() > 0) {
                sb.append(".");
            }
            sb.append(quoteIdentifier((Name) obj));
        }
        return sb.toString();
    }

    /**
     * Strips prefix str2 from str1 and prefix str4 from str3, then compares what is left. Equal
     * suffixes give str5 + suffix1. Suffixes that match only as optional, by matchesOptional, give
     * the same string with "!" appended. A missing prefix or any other pair gives null. Example:
     * ("a.String", "a.", "b.String?", "b.", "c.") leaves "String" and "String?", so the result is
     * "c.String!".
     */
    public static final String matchAndMerge(String str1, String str2, String str3, String str4, String str5) {
        if (!str1.startsWith(str2) || !str3.startsWith(str4)) {
            return null;
        }
        String suffix1 = str1.substring(str2.length());
        String suffix2 = str3.substring(str4.length());
        String merged = str5.concat(suffix1);

        if (suffix1.equals(suffix2)) {
            return merged;
        }

        if (matchesOptional(suffix1, suffix2)) {
            return merged + "!";
        }
        return null;
    }

    /**
     * With selectSingle, the pick is e1 if the set holds it, else e2 if the set holds it, else
     * null. The result is then null when the pick is e1 and e3 equals e2; otherwise it is e3, or
     * the pick when e3 is null. Without selectSingle, e3 is removed from the set when it is
     * non-null, and what remains goes to CollectionUtils.singleElement.
     */
    public static final Object resolveEnumValue(Set set, Enum e1, Enum e2, Enum e3, boolean selectSingle) {
        if (selectSingle) {
            Enum chosen = set.contains(e1) ? e1 : (set.contains(e2) ? e2 : null);
            if (Objects2.equal(chosen, e1) && Objects2.equal(e3, e2)) {
                e3 = null;
            } else if (e3 == null) {
                e3 = chosen;
            }
            return e3;
        } else {
            if (e3 != null) {
                set = CollectionUtils.toSet(SetOps.minus(set, e3));
            }
            return CollectionUtils.singleElement(set);
        }
    }

    /**
     * Maps code 0 to 1 and code 1 to 2; any other value throws IllegalArgumentException naming the
     * value.
     */
    public static final int toOutOfQuotaPolicy(int x) {
        if (x == 0) return 1;
        if (x == 1) return 2;
        throw new IllegalArgumentException(StringUtils.surround(x, "Could not convert ", " to OutOfQuotaPolicy"));
    }

    /**
     * Several ApiFeature entries may share a name, so all entries with the given name are
     * collected. The feature counts as supported if any one of them is supported by the framework
     * or by the provider. A name with no entry throws RuntimeException rather than returning
     * false.
     */
    public static boolean isFeatureSupported(String name) {
        // reading the registry makes sure its class is initialized
        RegisteredFeature registered = FeatureRegistry.DEFAULT;
        Collection features = Collections.unmodifiableSet(ApiFeature.ALL);
        HashSet matches = new HashSet();
        for (Feature feature : (Collection<Feature>) features) {
            if (((ApiFeature) feature).name.equals(name)) {
                matches.add(feature);
            }
        }
        if (matches.isEmpty()) {
            throw new RuntimeException("Unknown feature ".concat(name));
        }
        for (Feature feature : (HashSet<Feature>) matches) {
            ApiFeature apiFeature = (ApiFeature) feature;
            if (apiFeature.isFrameworkSupported() || apiFeature.isProviderSupported()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ordinals 0 to 4 from EnumKind.ordinal(x) map to themselves; on API 30 and later an input of
     * 6 maps to 5, and anything else throws IllegalArgumentException.
     */
    public static final int fromNetworkType(int x) {
        int ordinal = EnumKind.ordinal(x);
        if (ordinal == 0) return 0;
        if (ordinal == 1) return 1;
        if (ordinal == 2) return 2;
        if (ordinal == 3) return 3;
        if (ordinal == 4) return 4;
        if (android.os.Build.VERSION.SDK_INT >= 30 && x == 6) return 5;
        throw new IllegalArgumentException("Could not convert " + TextBuilder.nameOf(x) + " to int");
    }

    /**
     * Each code from 0 to 4 maps to one more than itself. Code 5 maps to 6 only on API 30 or
     * later; below that it throws like any other value.
     */
    public static final int toNetworkType(int x) {
        if (x == 0) return 1;
        if (x == 1) return 2;
        if (x == 2) return 3;
        if (x == 3) return 4;
        if (x == 4) return 5;
        if (android.os.Build.VERSION.SDK_INT >= 30 && x == 5) return 6;
        throw new IllegalArgumentException(StringUtils.surround(x, "Could not convert ", " to NetworkType"));
    }

    /**
     * Ordinals 0 to 5 map to themselves; any other ordinal throws ContinuationException rather
     * than IllegalArgumentException.
     */
    public static final int toPolicyCode(int x) {
        int ordinal = EnumKind.ordinal(x);
        if (ordinal == 0) return 0;
        if (ordinal == 1) return 1;
        if (ordinal == 2) return 2;
        if (ordinal == 3) return 3;
        if (ordinal == 4) return 4;
        if (ordinal == 5) return 5;
        throw new ContinuationException(0);
    }

    /**
     * Uses the same scheme as toOutOfQuotaPolicy: 0 gives 1, 1 gives 2, and anything else throws.
     */
    public static final int toBackoffPolicy(int x) {
        if (x == 0) return 1;
        if (x == 1) return 2;
        throw new IllegalArgumentException(StringUtils.surround(x, "Could not convert ", " to BackoffPolicy"));
    }

    /**
     * Codes 0 to 5 shift up by one, to 1 to 6; any other code throws.
     */
    public static final int toWorkState(int x) {
        if (x == 0) return 1;
        if (x == 1) return 2;
        if (x == 2) return 3;
        if (x == 3) return 4;
        if (x == 4) return 5;
        if (x == 5) return 6;
        throw new IllegalArgumentException(StringUtils.surround(x, "Could not convert ", " to State"));
    }

    /**
     * Splits the text into floats at whitespace, commas and minus signs, and stops at the first
     * ')' or path command letter after parsing the pending token. A minus starts the next token
     * instead of being dropped, so "5-3)" gives [5, -3]. After a space, tab, newline or comma the
     * next character is skipped without being checked, and the scan starts at index 1, so the
     * first character always belongs to the first token. Example: "10,20)" adds 10 at the comma,
     * skips '2', then adds "20" at ')'.
     */
    public static NumberList parseNumbers(String numbersString) {
        int index = 0;
        boolean digitMode = false;
        int len = numbersString.length();
        ArrayList values = new ArrayList();

        for (int i = 1; i < len; i++) {
            if (digitMode) {
                digitMode = false;
            } else {
                char current = numbersString.charAt(i);
                switch (current) {
                    case '\t':
                    case '\n':
                    case ' ':
                    case ',':
                    case '-': {
                        // index marks where the pending token starts; a blank token only moves
                        // index past the separator.
                        String tokenStr = numbersString.substring(index, i);
                        if (tokenStr.trim().length() > 0) {
                            values.add(Float.parseFloat(tokenStr));
                            // After a space, tab, newline or comma the next token starts past the
                            // separator; after '-' it starts at the '-', which keeps the sign.
                            if (current != '-') {
                                digitMode = true;
                                index = i + 1;
                            } else {
                                index = i;
                            }
                        } else {
                            index++;
                        }
                        break;
                    }
                    case ')':
                    case 'A':
                    case 'C':
                    case 'H':
                    case 'L':
                    case 'M':
                    case 'Q':
                    case 'S':
                    case 'T':
                    case 'V':
                    case 'Z':
                    case 'a':
                    case 'c':
                    case 'h':
                    case 'l':
                    case 'm':
                    case 'q':
                    case 's':
                    case 't':
                    case 'v':
                    case 'z': {
                        String tokenStr = numbersString.substring(index, i);
                        if (tokenStr.trim().length() > 0) {
                            values.add(Float.parseFloat(tokenStr));
                        }
                        return new NumberList(values);
                    }
                    default:
                        break;
                }
            }
        }

        // Text with no closing ')' is parsed here as the last token. Only here is a
        // NumberFormatException swallowed; a bad token inside the loop throws.
        String lastToken = numbersString.substring(index);
        if (lastToken.length() > 0) {
            try {
                values.add(Float.parseFloat(lastToken));
            } catch (NumberFormatException ignored) {}
        }
        return new NumberList(values);
    }

    /**
     * Instances built with kind 10 print their label(); every other kind falls back to
     * Object.toString.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 10: return label();
            default: return super.toString();
        }
    }

    public abstract String label();

    public abstract void applyValue(int i);

    public abstract void applyStyle(Typeface typeface, boolean flag);

    /**
     * Builds the message for a bad position index. A negative index is reported first, whatever
     * size is; otherwise a negative size is itself an error and throws IllegalArgumentException.
     * Example: (7, 5, "start index") picks the "must not be greater than size" template.
     */
    public static String badIndexMessage(int index, int size, String desc) {
        String result;

        if (index < 0) {
            result = ChannelNames.format("%s (%s) must not be negative", desc, index);
        } else {
            if (size < 0) {
                throw new IllegalArgumentException(HashUtils.concat("negative size: ", size));
            }
            result = ChannelNames.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
        return result;
    }

    /**
     * Accepts 0 <= start <= end <= size, so start == end == size is allowed and marks an empty
     * range at the end. On failure a bad start index is reported first, then a bad end index, and
     * the order of the two is reported only when both lie in 0..size. Example: (3, 1, 5) has both
     * indexes in range, so the message says the end index 1 is less than the start index 3.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        String message;
        if (start < 0 || end < start || end > size) {
            if (start < 0 || start > size) {
                message = badIndexMessage(start, size, "start index");
            } else {
                if (end < 0 || end > size) {
                    message = badIndexMessage(end, size, "end index");
                } else {
                    message = ChannelNames.format("end index (%s) must not be less than start index (%s)", end, start);
                }
            }
            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Unlike the position checks, index == size is rejected here, so (5, 5) fails with the "must
     * be less than size" message. A negative size is only reported when the index is non-negative.
     */
    public static void checkElementIndex(int index, int size) {
        String message;
        if (index >= 0 && index < size) {
            return;
        }
        if (index < 0) {
            message = ChannelNames.format("%s (%s) must not be negative", "index", index);
        } else {
            if (size < 0) {
                throw new IllegalArgumentException(HashUtils.concat("negative size: ", size));
            }
            message = ChannelNames.format("%s (%s) must be less than size (%s)", "index", index, size);
        }

        throw new IndexOutOfBoundsException(message);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so no throws clause is required, and the
        // erased cast lets the original throwable pass unchanged. The RuntimeException return type
        // lets callers write throw sneakyThrow(t), which ends the path for the compiler.
        throw (T) thrown;
    }
}
