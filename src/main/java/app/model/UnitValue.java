package app.model;

/**
 * The value a finished coroutine body returns, under the name the speed graph's coroutine uses:
 * Kotlin's Unit.
 */
public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitValue() {
    }
}
