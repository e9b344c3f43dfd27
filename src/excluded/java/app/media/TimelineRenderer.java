/*
 * Extends the base renderer so that each stream change, reset or enable passes the current
 * timeline period, its start time and whether it is the final period to the shared scheduler.
 * onStreamChanged must run first to set currentPeriod, because updateSchedule requires it.
 * Rendering also drains pending load-control work and turns its decoder and audio failures into
 * renderer exceptions.
 */
package app.media;

import android.content.Context;
import android.os.Handler;

import app.adapter.AudioConfigurationException;
import app.adapter.AudioTrackInitException;
import app.adapter.AudioWriteException;
import app.adapter.BaseRenderer;
import app.codec.CodecAdapterFactory;
import app.common.Assertions;
import app.mediacodec.EventListener;
import app.model.StreamFormat;
import app.source.MediaPeriodId;

/**
 * Renderer that tells its scheduler which timeline period is playing, where it
 * starts and whether it is the last one.
 */
public final class TimelineRenderer extends BaseRenderer {
    public final Timeline timeline;
    public final PeriodScheduler scheduler;
    public final LoadControl loadControl;
    /** Period of the current stream and its start position. */
    public TimelinePeriod currentPeriod;
    public long currentPeriodStartUs;

    public TimelineRenderer(
            Context mediaCodecSelector,
            Handler eventHandler,
            EventListener eventListener,
            Timeline timeline,
            PeriodScheduler scheduler,
            LoadControl loadControl) {
        super(mediaCodecSelector, new CodecAdapterFactory(mediaCodecSelector, false), eventHandler, eventListener, scheduler);
        this.timeline = timeline;
        this.scheduler = scheduler;
        this.loadControl = loadControl;
    }

    /**
     * Writes a new PeriodState and start time into the scheduler; each call replaces the pending
     * state rather than merging into it.
     */
    public final void updateSchedule() {
        TimelinePeriod mediaSourceInfo = this.currentPeriod;
        Assertions.checkNotNull(mediaSourceInfo);
        long period_next_nodupe = this.currentPeriodStartUs;
        // Identity check: true only when currentPeriod is the same object PeriodUtil returns for
        // the last period index of currentTimeline, for example index 2 of a three-period
        // timeline.
        boolean isLastPeriod = mediaSourceInfo == PeriodUtil.getPeriod(this.timeline,
                currentTimeline.getPeriodCount() - 1);
        PeriodScheduler periodScheduler = this.scheduler;
        periodScheduler.pending = new PeriodState(0, mediaSourceInfo, isLastPeriod);
        periodScheduler.startUs = period_next_nodupe;
    }

    @Override
    public final void onReset() {
        super.onReset();
        updateSchedule();
    }

    @Override
    public final void onEnabled(boolean enabled, long positionUs) {
        super.onEnabled(enabled, positionUs);
        updateSchedule();
    }

    @Override
    public final void onStreamChanged(StreamFormat[] formats, long offsetUs, long timeUs, MediaPeriodId mediaPeriodId) {
        // Only single-window timelines are accepted; the index is looked up by uid in
        // currentTimeline but resolved against the timeline field.
        Assertions.checkState(this.currentTimeline.getWindowCount() == 1);
        int period_next_nodupe = this.currentTimeline.getIndexOfPeriod(mediaPeriodId.periodUid);
        Timeline windowsPeriods = this.timeline;
        this.currentPeriod = PeriodUtil.getPeriod(windowsPeriods, period_next_nodupe);
        this.currentPeriodStartUs = PeriodUtil
                .getPeriodStartUs(windowsPeriods, period_next_nodupe, timeUs);
        // The schedule is updated before the base class sees the new stream, so the scheduler
        // already holds the new period when that handling runs.
        updateSchedule();
        super.onStreamChanged(formats, offsetUs, timeUs, mediaPeriodId);
    }

    @Override
    public final void render(long timeUs, long realtimeUs) {
        super.render(timeUs, realtimeUs);
        try {
            // Keep draining while the load control reports more work.
            while (loadControl.processPending()) {
            }
        } catch (DecoderException
                | AudioWriteException
                | AudioTrackInitException
                | AudioConfigurationException e) {
            // Any of the four caught failures leaves render through createRendererException with
            // code 5002; other exceptions pass through unchanged.
            throw createRendererException(e, null, false, 5002);
        }
    }
}
