/*
 * Runs as a coroutine body that adds or removes scatter series on a ScatterGraphView and asks for
 * a redraw only when one of its branches changed view.series. The show flag picks the path. With
 * show set, exclusive decides whether the series, uphill and downhill groups are added (when
 * series is absent) or stripped by tag (when present), and the five flat-to-accel groups are then
 * added if flatSeries is missing. With show clear, only series is made present. create copies
 * every captured field into a new instance, invoke runs that copy, and invokeSuspend holds the
 * logic.
 */
package app.metrics;

import app.ui3.TagGroup;

import com.pelderex.vespasnoop.widgets.ScatterGraphView;

public final class HighlightSeriesToggle extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean show;
    public final ScatterGraphView view;
    public final TagGroup series;
    /**
     * Holds the checkbox state at the moment of the click: true adds the three paired groups, and
     * false removes them.
     */
    public final boolean exclusive;
    public final TagGroup uphillSeries;
    public final TagGroup downhillSeries;
    public final TagGroup flatSeries;
    public final TagGroup cruiseSeries;
    public final TagGroup stableSeries;
    public final TagGroup brakeSeries;
    public final TagGroup accelSeries;

    public HighlightSeriesToggle(
            final boolean show,
            final ScatterGraphView view,
            final TagGroup series,
            final boolean exclusive,
            final TagGroup uphillSeries,
            final TagGroup downhillSeries,
            final TagGroup flatSeries,
            final TagGroup cruiseSeries,
            final TagGroup stableSeries,
            final TagGroup brakeSeries,
            final TagGroup accelSeries,
            final kotlin.coroutines.Continuation completion
    ) {
        super(2, completion);
        this.show = show;
        this.view = view;
        this.series = series;
        this.exclusive = exclusive;
        this.uphillSeries = uphillSeries;
        this.downhillSeries = downhillSeries;
        this.flatSeries = flatSeries;
        this.cruiseSeries = cruiseSeries;
        this.stableSeries = stableSeries;
        this.brakeSeries = brakeSeries;
        this.accelSeries = accelSeries;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        // Builds a fresh instance with the same captured groups bound to the given continuation,
        // so each launch runs its own copy.
        return new HighlightSeriesToggle(
                show,
                view,
                series,
                exclusive,
                uphillSeries,
                downhillSeries,
                flatSeries,
                cruiseSeries,
                stableSeries,
                brakeSeries,
                accelSeries,
                completion
        );
    }

    @Override
    public final Object invoke(final Object p1, final Object p2) {
        // Runs the copy at once with Unit; invokeSuspend never suspends, so Unit is the result.
        HighlightSeriesToggle self = (HighlightSeriesToggle) create(p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        self.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(final Object p1) {
        kotlin.ResultKt.throwOnFailure(p1);
        boolean update = false;

        if (show) {
            if (exclusive) {
                // Adding is skipped when series is already shown, so a repeated checked event
                // leaves the list alone and requests no redraw.
                if (view.series.contains(series)) {
                    update = false;
                } else {
                    update = true;
                    view.addSeries(
                            new TagGroup[]{
                                    series,
                                    uphillSeries,
                                    downhillSeries
                            },
                            true,
                            false
                    );
                }
            } else {
                // When the box is unchecked and series is present, each of the three tags in turn
                // is removed from view.series.
                if (view.series.contains(series)) {
                    update = true;
                    TagGroup[] seriesList = new TagGroup[]{series, uphillSeries, downhillSeries};
                    for (int i = 0; i < 3; i++) {
                        TagGroup tagGroup = seriesList[i];
                        String tag = tagGroup.tag;
                        // The match is on tag equality rather than on the object itself, so every
                        // entry carrying that tag is dropped, including duplicates.
                        kotlin.collections.CollectionsKt.removeAll(view.series, s -> kotlin.jvm.internal.Intrinsics.areEqual(((TagGroup) s).tag, tag));
                    }
                }
            }

            // This block runs for either checkbox state, so the five groups are added whenever
            // flatSeries is not yet in view.series and are then left in place.
            if (!view.series.contains(flatSeries)) {
                update = true;
                ScatterGraphView.addSeriesWithFlags(
                        view,
                        new TagGroup[]{
                                flatSeries,
                                cruiseSeries,
                                stableSeries,
                                brakeSeries,
                                accelSeries
                        },
                        2
                );
            }
        } else {
            if (!view.series.contains(series)) {
                update = true;
                // With show false the checkbox state is ignored, and only series is kept on the
                // chart.
                view.addSeries(new TagGroup[]{series}, true, false);
            }
        }

        if (update) {
            view.invalidate();
        }

        return kotlin.Unit.INSTANCE;
    }
}
