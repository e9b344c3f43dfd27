/*
 * Runnable that reports a count and two long offsets as an analytics event, with kind choosing
 * both the source type and the event id. Kind 0 treats the source as an EventDispatcher and stamps
 * the event with the player's current event time. Any other kind treats it as a BandwidthListener
 * and stamps the event against the last period in the collector's queue tracker.
 */
package app.adapter;

import app.analytics.AnalyticsCollector;
import app.analytics.EventTime;
import app.analytics.RangeCallback;
import app.bandwidth.BandwidthListener;
import app.common.Platform;
import app.events.RangeEventCallback;
import app.multimap.CollectionUtils;
import app.multimap.SequenceList;
import app.player.PlayerImpl;
import app.queue.MediaPeriodQueueTracker;
import app.source.PeriodId;

public final class RangeTask implements Runnable {
   public final int kind;
   public final Object source;
   public final int count;
   public final long startOffset;
   public final long endOffset;

   public RangeTask(Object source, int count, long startOffset, long endOffset, int kind) {
      this.kind = kind;
      this.source = source;
      this.count = count;
      this.startOffset = startOffset;
      this.endOffset = endOffset;
   }

   public void run() {
      switch (this.kind) {
         case 0:
            EventDispatcher dispatcher = (EventDispatcher)this.source;
            int sdkVersion = Platform.sdkVersion;
            PlayerImpl meta = dispatcher.listener.player;
            AnalyticsCollector host = meta.analyticsCollector;
            EventTime event = host.currentEventTime();
            // Event id 1011 carries the count and both offsets in a RangeCallback.
            host.sendEvent(
               event, 1011, new RangeCallback(event, this.count, this.startOffset, this.endOffset)
            );
            break;
         default:
            AnalyticsCollector host2 = ((BandwidthListener)this.source).collector;
            MediaPeriodQueueTracker state = host2.queueTracker;
            SequenceList toMerge = (SequenceList)state.queue;
            PeriodId merging;
            // An empty queue gives a null period, so eventTimeFor receives null; with periods A,
            // B, C queued it receives C.
            if (!toMerge.isEmpty()) {
               merging = (PeriodId)CollectionUtils.last(toMerge);
            } else {
               merging = null;
            }

            EventTime event2 = host2.eventTimeFor(merging);
            // Event id 1006 carries the same three values in a RangeEventCallback.
            host2.sendEvent(
               event2, 1006, new RangeEventCallback(event2, this.count, this.startOffset, this.endOffset)
            );
      }

   }
}
