/*
 * Static helpers for paths, type bounds, collections, views, tracing, message formatting and font
 * tables. Path text is turned into PathCommand arrays: toPath calls parsePathData, which uses
 * copyFloats to trim each command's numbers, and the result is replayed into an android Path.
 * splitProjections computes a lower and an upper bound for a KotlinType; for projected arguments
 * it recurses into each argument and calls applyProjections to rebuild both bounds. The only
 * shared state is the static traceTagApp and isTagEnabledMethod. isTracingEnabled fills them on
 * its first successful call below API Q and reuses them afterwards. The remaining helpers are
 * independent and keep no state.
 */
package app.ui2;

// Library-only parts of app.ui2.ViewUtils, cut from src/excluded/java/app/ui2/ViewUtils.java:
// androidx.core PathParser (toPath, parsePathData, copyFloats, copyPathData, haveSameCommands), kotlin-reflect
// type approximation (splitProjections, applyProjections, mergeCollections, filterValidItems), androidx.tracing
// (isTracingEnabled, logReflectionError), emoji2 metadata reading (readFontTable, findRootView), Guava
// (formatMessage, checkFromToIndex), customview pooling container (clearTags), a data-saver check and an
// abstract setItems of a merged adapter base.

import app.math.MathUtils;

import app.descriptors.TypeParameter;

import app.util.AppSettings;
import app.util.DeviceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Trace;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.work.TextBuilder;

import com.pelderex.vespasnoop.R;
import com.pelderex.vespasnoop.comms.BackgroundService;
import com.pelderex.vespasnoop.comms.bt.BTBroadcastReceiver;
import com.pelderex.vespasnoop.ui.trips.ActTrip;
import com.pelderex.vespasnoop.widgets.GraphView;

import app.graphics.AppUtils;
import app.reflect.MultiCaseLambda;
import app.ui3.GraphViewCallback;
import app.ui3.GraphPointListener;
import app.ui3.OnGraphPointSelectedListener;
import app.view.ViewTreeWalk;
import app.util.AppState;

import app.text.StringUtils;
import app.types.approx.ArgumentPair;
import app.types.approx.TypePair;
import app.builtins.Checks;
import app.sets.OrderedSet;
import app.sequences.TreeIterator;
import app.system.DataSaverCheck;
import app.errors.ContinuationException;
import app.paths.PathCommand;
import app.tracing.TracingSupport;
import app.pooling.TagHolder;
import app.coroutines.Coroutines;
import app.emoji.FontTable;
import app.base.ColumnInfo;
import app.base.LazyValue;
import app.collections.CollectionUtilsKt;
import app.collections.ListFilters;
import app.collections.ListHelper;
import app.collections.ListUtils;
import app.compat.AlertDialog;
import app.compat.LifecycleComponent;
import app.types.captured.CapturedTypeConstructor;
import app.fragments.ContentHost;
import app.fragments.DismissibleDialog;
import app.types.util.TypeMapper;
import app.values.EmptyMarker;
import app.lang.Objects2;
import app.types.TypeOps;
import app.types.TypeFactory;
import app.types.KotlinType;
import app.types.ProjectionArgument;
import app.types.SimpleType;
import app.types.TypeBase;
import app.types.TypeProjection;
import app.types.TypeSubstitutor;
import app.types.Variance;
import app.types.checker.TypeCheckers;
import app.enums.EnumKind;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ViewUtils {

    /**
     * Holds the value read from Trace.TRACE_TAG_APP by reflection. It stays 0 until
     * isTracingEnabled first runs below API Q, and is then passed to every isTagEnabled call.
     */
    public static long traceTagApp = 0;

    /**
     * Cached handle for Trace.isTagEnabled(long). While it is null, isTracingEnabled repeats the
     * field and method lookup, so a failed lookup is retried on the next call.
     */
    public static Method isTagEnabledMethod = null;

    public static Method traceStartMethod = null;

    public static Method traceSetEnabledMethod = null;

    /**
     * Any exception from parsePathData propagates as it is. Only failures while replaying the
     * commands into the Path are wrapped, so that the message carries the whole path string.
     */
    public static Path toPath(String pathDefinition) {

        Path p = new Path();
        final PathCommand[] pathData = parsePathData(pathDefinition);
        try {
            PathCommand.toPath(pathData, p);
        } catch (RuntimeException e) {
            throw new RuntimeException("Error in parsing "+ pathDefinition, e);
        }
        return p;
    }

    /**
     * The cast to the type variable T is unchecked and is erased at run time. When the caller
     * writes "throw rethrowUnchecked(t)", T is inferred as RuntimeException, so a checked
     * exception such as IOException leaves without being declared. The return type lets the
     * compiler see that the caller's branch ends there.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable x) throws T {
        throw (T) x; // rely on vacuous cast
    }

    /**
     * Returns a (lower, upper) TypePair. If unwrap() is a SimpleType, both flexible bounds are
     * split recursively. Each side is then rebuilt as a flexible type from the lower bound of the
     * lower split and the upper bound of the upper split, and keeps the original enhancement.
     */
    public static final TypePair splitProjections(KotlinType kotlinType) {

        if ( kotlinType.unwrap() instanceof SimpleType ) {
            TypePair splitLower = splitProjections(TypeOps.lowerIfFlexible(kotlinType));
            TypePair splitUpper = splitProjections(TypeOps.upperIfFlexible(kotlinType));
            return new TypePair(
                  TypeOps.withEnhancement(TypeFactory.flexibleType(TypeOps.lowerIfFlexible((KotlinType)splitLower.lower), TypeOps.upperIfFlexible((KotlinType)splitUpper.lower)), TypeOps.enhancement(kotlinType)),
                  TypeOps.withEnhancement(TypeFactory.flexibleType(TypeOps.lowerIfFlexible((KotlinType)splitLower.upper), TypeOps.upperIfFlexible((KotlinType)splitUpper.upper)), TypeOps.enhancement(kotlinType))
            );

        } else {
            TypeBase typeConstructor = kotlinType.constructor();

            // A captured type is bounded by its projection's type, which keeps the nullability of
            // the captured type. Kind ordinal 1 gives (bound, nullable Any) and ordinal 2 gives
            // (Nothing, bound). Any other kind fails with an AssertionError.
            if ( kotlinType.constructor() instanceof CapturedTypeConstructor) {
                TypeProjection projection = ((CapturedTypeConstructor) typeConstructor).projection();
                KotlinType typeBound = TypeSubstitutor.withNullability(projection.type(), kotlinType.isNullable());

                TypePair pair;
                switch(EnumKind.ordinal(projection.kind())) {
                    case 1: {
                        pair = new TypePair(typeBound, kotlinType.constructor().builtIns().nullableAnyType());
                        break;
                    }
                    case 2: {
                        pair = new TypePair(TypeSubstitutor.withNullability(kotlinType.constructor().builtIns().nothingType(), kotlinType.isNullable()), typeBound);
                        break;
                    }
                    default:
                        throw new AssertionError("Only nontrivial projections should have been captured, not: " + projection);
                }
                return pair;

            } else if (!kotlinType.arguments().isEmpty() && kotlinType.arguments().size() == typeConstructor.parameters().size() ) {

                ArrayList lowerArguments = new ArrayList<>();
                ArrayList upperArguments = new ArrayList<>();
                for ( ColumnInfo pair : (ArrayList<ColumnInfo>)ListHelper.zip(kotlinType.arguments(), typeConstructor.parameters())) {

                    TypeProjection typeProjection = (TypeProjection)pair.first;
                    TypeParameter typeParameter = (TypeParameter)pair.second;

                    int variance = typeParameter.variance();
                    if ( variance == 0 ) {
                        Variance.nullArgument(35);
                        throw null;
                    }
                    if ( typeProjection == null ) {
                        Variance.nullArgument(36);
                        throw null;
                    }
                    Variance instance = Variance.instance;

                    ArgumentPair argument = null;
                    // A star projection passes 3 to EnumKind.ordinal in place of the variance
                    // combined from parameter and projection. Ordinal 0 yields (type, type), 1
                    // yields (type, nullable Any) and 2 yields (Nothing, type). Any other ordinal
                    // throws.
                    switch(EnumKind.ordinal(typeProjection.isStar() ? 3 : Variance.combine(variance, typeProjection.kind()) )) {
                        case 0: {
                            argument = new ArgumentPair(typeParameter, typeProjection.type(), typeProjection.type());
                            break;
                        }
                        case 1: {
                            argument = new ArgumentPair(typeParameter, typeProjection.type(), TypeMapper.builtInsOf(typeParameter).nullableAnyType());
                            break;
                        }
                        case 2: {
                            argument = new ArgumentPair(typeParameter, TypeMapper.builtInsOf(typeParameter).nothingType(), typeProjection.type());
                            break;
                        }
                        default:
                            throw new ContinuationException(0);
                    }

                    // Star arguments go into both lists unchanged. Any other argument has its
                    // in-type and out-type split recursively. The lower list takes the narrowest
                    // pair and the upper list the widest. For example, if the in-type splits to
                    // (A1, A2) and the out-type to (B1, B2), the lower argument is (A2, B1) and
                    // the upper argument is (A1, B2).
                    if ( typeProjection.isStar() ) {
                        lowerArguments.add(argument);
                        upperArguments.add(argument);
                    } else {

                            TypePair splitLower = splitProjections(argument.inType);
                            KotlinType lowerLeft = (KotlinType)splitLower.lower;
                            KotlinType lowerRight = (KotlinType)splitLower.upper;
                            TypePair splitUpper = splitProjections(argument.outType);
                            KotlinType upperLeft = (KotlinType)splitUpper.lower;
                            KotlinType upperRight = (KotlinType)splitUpper.upper;

                        ArgumentPair lower = new ArgumentPair(argument.typeParameter, lowerRight, upperLeft);
                        ArgumentPair upper = new ArgumentPair(argument.typeParameter, lowerLeft, upperRight);
                        lowerArguments.add(lower);
                        upperArguments.add(upper);
                    }
                }

                // the lower bound collapses when some argument's in-type is not a subtype of its out-type
                boolean isChanged = false;
                // The scan stops at the first argument that fails the subtype check, so one
                // failing argument is enough. An empty list leaves isChanged false.
                if ( !lowerArguments.isEmpty() ) {
                    Iterator iter = lowerArguments.iterator();
                    while (iter.hasNext()) {
                        ArgumentPair argumentPair = (ArgumentPair)iter.next();

                        isChanged = !TypeCheckers.instance.isSubtypeOf(argumentPair.inType, argumentPair.outType);
                        if ( isChanged )
                            break;
                    }
                }

                // When the lower arguments collapse, the whole lower bound becomes Nothing from
                // the constructor's built-ins. The upper bound is always rebuilt from
                // upperArguments.
                KotlinType lower = null;
                if ( isChanged )
                    lower = kotlinType.constructor().builtIns().nothingType();
                else
                    lower = applyProjections(kotlinType, lowerArguments);

                KotlinType upper = applyProjections(kotlinType, upperArguments);
                return new TypePair(lower, upper);
            }

            // Types with a plain constructor and no arguments, or whose argument count does not
            // match the parameter count, are their own lower and upper bound.
            return new TypePair(kotlinType, kotlinType);
        }
    }

    /**
     * Turns each ArgumentPair into one ProjectionArgument, in order, and substitutes them into
     * kotlinType. Equal in-type and out-type give a single-type projection of that type. A
     * parameter with variance 2 also gives a single-type projection, of the in-type. Otherwise a
     * Nothing in-type projects the out-type with variance 3, or 1 when the parameter's variance is
     * 3. A nullable Any out-type projects the in-type with variance 2, or 1 when the parameter's
     * variance is 2. Everything else projects the out-type like the Nothing case.
     */
    public static final KotlinType applyProjections(KotlinType kotlinType, ArrayList lowerArguments) {

        kotlinType.arguments().size();
        lowerArguments.size();

        // The initial capacity comes from the argument list's size, with 10 as the fallback passed
        // to sizeOrDefault, since exactly one projection is added per argument pair.
        ArrayList result = new ArrayList(CollectionUtilsKt.sizeOrDefault((Iterable) lowerArguments, 10));
        Iterator iter = ((ArrayList) lowerArguments).iterator();
        while (iter.hasNext()) {
            ArgumentPair argument = (ArgumentPair) iter.next();

            ProjectionArgument result1 = null;
            TypeCheckers.instance.isSubtypeOf(argument.inType, argument.outType);

            if (Objects2.areEqual(argument.inType, argument.outType))
                result1 = new ProjectionArgument(argument.inType);
            else {
                TypeParameter typeParameter = argument.typeParameter;
                if (typeParameter.variance() == 2) {
                    result1 = new ProjectionArgument(argument.inType);
                } else if (Checks.isNothing(argument.inType) && typeParameter.variance() != 2) {

                    int variance = typeParameter.variance() != 3 ? 3 : 1;
                    result1 = new ProjectionArgument(variance, argument.outType);

                } else {
                    if (argument.outType == null) {
                        Checks.nullArgument(141);
                        throw null;
                    }
                    if (Checks.isAny(argument.outType) && argument.outType.isNullable()) {
                        int paramVariance = typeParameter.variance() != 2 ? 2 : 1;
                        result1 = new ProjectionArgument(paramVariance, argument.inType);
                    } else {
                        int resultVariance = typeParameter.variance() != 3 ? 3 : 1;
                        result1 = new ProjectionArgument(resultVariance, argument.outType);
                    }
                }
            }
            result.add(result1);
        }

        return TypeOps.replaceArguments(kotlinType, (ArrayList) result, null, 6);
    }

    /**
     * Returns the union of both collections, with the items already present first. The result may
     * be one of the inputs. An empty newCollection returns collectionWith unchanged, even if it is
     * null. A null collectionWith returns newCollection itself. An existing LinkedHashSet is
     * changed in place. For example, list [a, b] merged with [b, c] gives a new set {a, b, c}.
     */
    public static final Collection mergeCollections(Collection collectionWith, Collection newCollection) {

        if ( newCollection.isEmpty() ) {
            return collectionWith;

        } else if ( collectionWith == null ) {
            return newCollection;

        } else if ( collectionWith instanceof LinkedHashSet) {
            ((LinkedHashSet)collectionWith).addAll(newCollection);
            return collectionWith;

        } else {
            // copy into an insertion-ordered set so newCollection follows the existing items
            LinkedHashSet<Object> mergers  = new LinkedHashSet<>(collectionWith);
            mergers.addAll(newCollection);
            return mergers;
        }
    }

    /**
     * Drops null entries and the EmptyMarker.instance sentinel, comparing by identity. All other
     * items are passed to OrderedSet.add in list order.
     */
    public static final OrderedSet filterValidItems(ArrayList list) {

        OrderedSet filterTo = new OrderedSet();

        Iterator iter = list.iterator();
        while( iter.hasNext()) {
            Object t = iter.next();
            if ( t != null  && t != EmptyMarker.instance) {
                filterTo.add(t);
            }
        }
        return filterTo;
    }

    /**
     * Visits v and then its descendants in the order produced by ViewTreeWalk. Each visited view
     * gets a TagHolder stored under R.id.listener_list if it lacks one. An empty listener list
     * gives lastIndex -1, and the view is passed over.
     */
    public static final void clearTags(View v) {

        // walk v and all of its descendants
        ViewTreeWalk walk = new ViewTreeWalk(v, null);
        TreeIterator iter = new TreeIterator();
        // The iterator must be wired to the walk before the first hasNext call, because each
        // hasNext call resumes the walk to produce the next view.
        iter.nextStep = Coroutines.createUnintercepted(iter, iter, walk);
        while (iter.hasNext()) {

            final View view = (View)iter.next();
            TagHolder holder = (TagHolder)view.getTag(R.id.listener_list);

            if ( holder == null) {
                holder = new TagHolder();
                view.setTag(R.id.listener_list, holder);
            }

            ArrayList tagList = holder.listeners;
            int lastIndex = ListUtils.lastIndex(tagList);

            if ( -1 < lastIndex ) {
                StringUtils.release(tagList.get(lastIndex));
                throw null;
            }
        }
    }

    /**
     * Copies min(original.length, newLength) values into a new array of newLength, and any extra
     * slots stay 0. For example, [1, 2, 3] with 2 gives [1, 2], and with 5 gives [1, 2, 3, 0, 0].
     * A negative length throws IllegalArgumentException.
     */
    public static float[] copyFloats(float[] original, int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (originalLength >= 0) {
            float[] result = new float[newLength];
            System.arraycopy(original, 0, result, 0, Math.min(originalLength, newLength));
            return result;
        }
        throw new ArrayIndexOutOfBoundsException();
    }

    /**
     * Splits the text at every command letter and makes one PathCommand per non-blank segment,
     * holding its letter and its numbers. For example, "M1,2L3-4z" gives M [1, 2], then L [3, -4],
     * then z []. In "L3-4" the '-' ends "3" and starts "-4". An empty string yields an empty
     * array.
     */
    public static PathCommand[] parsePathData(String pathData) {
        int start = 0;
        int end = 1;

        ArrayList list = new ArrayList<>();
        while (end < pathData.length()) {
            // advance to the next command letter; 'e' and 'E' are exponents, not commands
            for (; end < pathData.length(); end++) {
                char c = pathData.charAt(end);
                // A product of two differences is at most 0 only when c lies between the two
                // letters inclusive, so this tests for an ASCII letter in either case.
                if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E')
                    break;
            }
            String s = pathData.substring(start, end).trim();
            if (!s.isEmpty()) {
                float[] val;
                if (s.charAt(0) != 'z' && s.charAt(0) != 'Z') {
                    try {
                        // The segment length is an upper bound on how many numbers it can hold,
                        // because each number takes at least one character.
                        float[] results = new float[s.length()];
                        int count = 0;
                        // Starting at index 1 skips the command letter itself.
                        int numberStart = 1;
                        while (numberStart < s.length()) {
                            int numberEnd = numberStart;
                            boolean exponent = false;
                            boolean seenDot = false;
                            boolean separator = false;
                            boolean keepChar = false;
                            for (; numberEnd < s.length(); numberEnd++) {
                                char c = s.charAt(numberEnd);
                                boolean prevExponent = exponent;
                                exponent = false;
                                switch (c) {
                                    case ' ':
                                    case ',':
                                        separator = true;
                                        break;
                                    case 'E':
                                    case 'e':
                                        exponent = true;
                                        break;
                                    case '-':
                                        // a minus sign starts a new number unless it follows an exponent
                                        if (numberEnd != numberStart && !prevExponent) {
                                            separator = true;
                                            keepChar = true;
                                        }
                                        break;
                                    case '.':
                                        // a second dot starts a new number
                                        if (!seenDot) {
                                            seenDot = true;
                                        } else {
                                            separator = true;
                                            keepChar = true;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                if (separator)
                                    break;
                            }
                            // Runs of adjacent separators, such as ", ", produce an empty range
                            // and add no number.
                            if (numberStart < numberEnd) {
                                results[count] = Float.parseFloat(s.substring(numberStart, numberEnd));
                                count++;
                            }
                            // When a '-' or a second '.' ended the number, that character opens
                            // the next number, so parsing resumes on it instead of skipping it.
                            // For example, "0.5.5" yields 0.5 and .5.
                            if (keepChar)
                                numberStart = numberEnd;
                            else
                                numberStart = numberEnd + 1;
                        }
                        val = copyFloats(results, count);
                    } catch (NumberFormatException e) {
                        throw new RuntimeException(StringUtils.wrap("error in parsing \"", s, "\""), e);
                    }
                } else {
                    // Close commands get no parameters, even if text follows the letter within the
                    // segment.
                    val = new float[0];
                }
                list.add(new PathCommand(s.charAt(0), val));
            }
            start = end;
            end++;
        }

        // The loop ends once end reaches the length, so a command letter in the last position is
        // never cut off as a segment. It is added here with no parameters, which also covers an
        // input of just "z".
        if ((end - start) == 1 && start < pathData.length())
            list.add(new PathCommand(pathData.charAt(start), new float[0]));

        return (PathCommand[]) list.toArray(new PathCommand[0]);
    }

    /**
     * Builds a new array of the same length, filling each slot through PathCommand's copy
     * constructor, so entries of the result are separate objects from those in source.
     */
    public static PathCommand[] copyPathData(PathCommand[] source) {
        PathCommand[] copy = new PathCommand[source.length];
        for (int i = 0; i < source.length; i++)
            copy[i] = new PathCommand(source[i]);
        return copy;
    }

    /**
     * The only abstract member, so every concrete subclass must supply how a list of items is
     * taken in.
     */
    public abstract void setItems(ArrayList data);

    /**
     * An InvocationTargetException means the invoked method itself threw. Its cause is rethrown
     * directly when unchecked and wrapped in a RuntimeException otherwise. Any other reflection
     * failure is only logged at verbose level under the tag "Trace".
     */
    public static void logReflectionError(String method, Exception exception) {

        Throwable target = null;
        if (exception instanceof InvocationTargetException) {

            target = (Throwable)((InvocationTargetException)exception).getCause();
            if (target instanceof RuntimeException)
                throw (RuntimeException)target;
            else
                throw new RuntimeException(target);
        } else {
            Log.v("Trace", "Unable to call " + method + " via reflection", exception);
        }
    }

    /**
     * From API Q it defers to TracingSupport. Below that, it looks up TRACE_TAG_APP and
     * isTagEnabled once, caches them, and invokes the method. A lookup or access failure is logged
     * and the method reports false. An exception thrown by isTagEnabled itself propagates through
     * logReflectionError.
     */
    public static boolean isTracingEnabled() {
        boolean isTagEnabled = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return TracingSupport.isEnabled();
        } else {
            try {
                if (isTagEnabledMethod == null) {
                    Field traceTagAppField = Trace.class.getField("TRACE_TAG_APP");
                    traceTagApp = traceTagAppField.getLong(null);
                    isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", new Class[]{long.class});
                }
                isTagEnabled = (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
            } catch (final Exception exception) {
                logReflectionError("isTagEnabled", exception);
            }
            return isTagEnabled;
        }
    }

    public static boolean isDebugEnabled() { return DebugFlags.enabled; }

    /**
     * Below API N it returns true without consulting the platform.
     */
    public static boolean isDataSaverEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return DataSaverCheck.isEnabled(context);
        } else {
            return true;
        }
    }

    /**
     * Replaces each "%s" with the next argument, left to right. Null becomes "null". An argument
     * whose toString throws is logged at warning level and shown as "<Class@hexhash threw
     * ExceptionClass>". Surplus "%s" markers stay as they are, and surplus arguments are appended
     * in brackets. For example, ("a %s b %s", 1) gives "a 1 b %s", and ("x %s", 1, 2) gives "x 1
     * [2]". The args array is overwritten with the strings, so an array passed explicitly is
     * changed.
     */
    public static String formatMessage(String template, Object... args) {

        int i = 0;
        String replacement;
        for (int j = 0; j < args.length; j++) {
            Object obj2 = args[j];
            if (obj2 == null) {
                replacement = "null";
            } else {
                try {
                    replacement = obj2.toString();
                } catch (Exception exception) {
                    String name = obj2.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj2));
                    Logger objectLogger = Logger.getLogger("com.google.common.base.Strings");
                    Level warning = Level.WARNING;
                    objectLogger.log(warning, "Exception during lenientFormat for " + name, exception);
                    replacement = TextBuilder.builderOf("<", name, " threw ").append(exception.getClass().getName()).append(">").toString();
                }
            }
            args[j] = replacement;
        }
        // The capacity allows roughly 16 characters per argument on top of the template length.
        StringBuilder builder2 = new StringBuilder(template.length() + (args.length * 16));
        int templateStartIndex = 0;
        while (i < args.length) {
            int placeholderStartIndex = template.indexOf("%s", templateStartIndex);
            if (placeholderStartIndex == -1) {
                break;
            }
            builder2.append(template, templateStartIndex, placeholderStartIndex);
            builder2.append(args[i]);
            templateStartIndex = placeholderStartIndex + 2;
            i++;
        }
        builder2.append(template, templateStartIndex, template.length());
        if (i < args.length) {
            builder2.append(" [");
            builder2.append(args[i]);
            for (int k = i + 1; k < args.length; k++) {
                builder2.append(", ");
                builder2.append(args[k]);
            }
            builder2.append(']');
        }
        return builder2.toString();
    }

    /**
     * Reads a big-endian table directory from a duplicate of the buffer, leaving the caller's
     * position untouched. After the first 4 bytes it reads an unsigned 16-bit table count,
     * rejecting any count above 100, then skips 6 bytes. Each 16-byte record holds a tag, 4
     * skipped bytes, an unsigned offset and 4 more bytes. The table whose tag matches the constant
     * is read as a list of 12-byte maps, each with a tag, an offset and an ignored int. Any
     * failure, including running past the buffer's limit, escapes unchecked through
     * rethrowUnchecked.
     */
    public static FontTable readFontTable(MappedByteBuffer byteBuffer) {
        try {
            ByteBuffer buf = byteBuffer.duplicate();
            buf.order(ByteOrder.BIG_ENDIAN);
            buf.position(buf.position() + 4);
            int numTables = buf.getShort() & 0xFFFF;

            if (numTables > 100) {
                throw new IOException("Cannot read metadata.");
            }
            buf.position(buf.position() + 6);
            long metaOffset = -1;
            for (int i = 0; i < numTables; ++i) {
                int tag = buf.getInt();
                buf.position(buf.position() + 4);
                long offset = buf.getInt() & 0xFFFFFFFFL;
                buf.position(buf.position() + 4);
                if (0x6d657461 == tag) {
                    metaOffset = offset;
                    break;
                }
            }
            if (metaOffset == -1) {
                throw new IOException("Cannot read metadata.");
            }
            // The net effect is to move to the absolute offset metaOffset. The int casts only work
            // for offsets below 2^31.
            buf.position(buf.position() + (int) (metaOffset - buf.position()));
            buf.position(buf.position() + 12);
            long numDataMaps = buf.getInt() & 0xFFFFFFFFL;
            for (int i = 0; i < numDataMaps; ++i) {
                int tag = buf.getInt();
                long dataOffset = buf.getInt() & 0xFFFFFFFFL;
                buf.getInt();
                if (0x456D6A69 == tag || 0x656D6A69 == tag) {
                    // The data offset is relative to the start of the matched table. From here the
                    // data is little-endian. The first int is the root's distance from this
                    // position, and the signed int stored at the root is subtracted to find
                    // vtableStart, whose first short is vtableSize.
                    buf.position((int) (metaOffset + dataOffset));
                    FontTable table = new FontTable();
                    buf.order(ByteOrder.LITTLE_ENDIAN);
                    int offset = buf.getInt(buf.position());
                    int position = buf.position() + offset;
                    table.buffer = buf;
                    table.position = position;
                    position = position - buf.getInt(position);
                    table.vtableStart = position;
                    table.vtableSize = ((ByteBuffer) table.buffer).getShort(position);
                    return table;
                }
            }
            throw new IOException("Cannot read metadata.");
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Compares only the command letters and parameter counts, never the parameter values. For
     * example, M [1, 2] and M [5, 6] match. A null array on either side gives false.
     */
    public static boolean haveSameCommands(PathCommand[] a, PathCommand[] b) {

        if ( a == null || b == null)
            return false;

        if ( a.length != b.length )
            return false;

        for ( int i = 0; i < a.length; i++ )
            if ( a[i].type != b[i].type || a[i].params.length != b[i].params.length )
                return false;

        return true;
    }

    /**
     * Accepts only 0 <= fromIndex <= toIndex <= size. The bounds are checked first, so (-1, -2, 4)
     * throws IndexOutOfBoundsException even though the pair is also reversed. (3, 1, 4) passes the
     * bounds check and throws IllegalArgumentException.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        } else if (fromIndex > toIndex) {
            throw new IllegalArgumentException(StringUtils.concat(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
        }
    }

    /**
     * Returns at once when inputConnection is null or the editor already has hint text. Otherwise
     * it climbs from the text view's parent through every ancestor that is a View and keeps
     * nothing from the walk.
     */
    public static void findRootView(EditorInfo editorInfo, InputConnection inputConnection, TextView textView) {

        if ( inputConnection == null || editorInfo.hintText != null )
            return;

        ViewParent parent = textView.getParent();
        while ( parent instanceof View )
            parent = parent.getParent();
    }
}
