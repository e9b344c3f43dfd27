/*
 * Provides seven shared field-reading functions, chosen by selector. Four return one slot of a
 * String array and three return a text field of a NotiFilter. Each constant fixes its selector at
 * class load, and callers pass them where a Function1 is expected.
 */
package app.lorlelio;

import com.pelderex.vespasnoop.tools.NotiFilter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FilterFieldSelector extends Lambda implements Function1 {
    public static final FilterFieldSelector NOTI_NAME;
    public static final FilterFieldSelector NOTI_VALUE;
    public static final FilterFieldSelector SELECT_SECOND = new FilterFieldSelector(1, 0);
    public static final FilterFieldSelector SELECT_THIRD;
    public static final FilterFieldSelector SELECT_FOURTH;
    public static final FilterFieldSelector SELECT_FIRST;
    public static final FilterFieldSelector NOTI_EXTRA;
    public final int selector;

    static {
        // Names do not follow array order: SELECT_FIRST reads index 0 with selector 3, and
        // SELECT_SECOND reads index 1 with selector 0.
        final int i = 1;
        SELECT_THIRD = new FilterFieldSelector(1, i);
        final int i2 = 2;
        SELECT_FOURTH = new FilterFieldSelector(1, i2);
        final int i3 = 3;
        SELECT_FIRST = new FilterFieldSelector(1, i3);
        NOTI_NAME = new FilterFieldSelector(1, 4);
        NOTI_VALUE = new FilterFieldSelector(1, 5);
        NOTI_EXTRA = new FilterFieldSelector(1, 6);
    }

    public FilterFieldSelector(int i, int i2) {
        super(i);
        this.selector = i2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return ((String[]) obj)[1];
            case 1:
                return ((String[]) obj)[2];
            case 2:
                // The array needs at least four elements for this selector, or
                // ArrayIndexOutOfBoundsException is thrown.
                return ((String[]) obj)[3];
            case 3:
                return ((String[]) obj)[0];
            case 4:
                return ((NotiFilter) obj).packageName;
            case 5:
                return ((NotiFilter) obj).extraTitle;
            default:
                return ((NotiFilter) obj).extraText;
        }
    }
}
