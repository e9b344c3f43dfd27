package app.metrics;

/**
 * A screen that steps through the acceleration runs' split times (the trip screen): the speed
 * graph dialog hands it the runs it showed, as (start time, duration) rows.
 */
public interface SplitTimesHost {
}
