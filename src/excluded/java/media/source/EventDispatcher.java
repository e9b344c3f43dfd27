package media.source;

import A0.p_2;

import I0.A_2;
import I0.F_2;
import I0.J;
import I0.L_2;
import I0.M_2;
import I0.N_2;
import I0.O_2;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import t0.v_2;

/**
 * An event dispatcher to notify listeners of events related to a media source.
 */
public final class EventDispatcher {

  /**
   * Iteration works on a snapshot, so listeners added or removed during a dispatch don't affect it
   * and don't throw ConcurrentModificationException.
   */
  public final CopyOnWriteArrayList listeners;
  public final int windowIndex;
  public final J mediaPeriodInfo;

  /**
   * Creates an event dispatcher with {@link #listeners} and {@link #windowIndex} and {@link #mediaPeriodInfo}.
   */
  public EventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, J mediaPeriodInfo) {
    // The list is stored by reference, so later changes to it reach this dispatcher.
    this.listeners = listeners;
    this.windowIndex = windowIndex;
    this.mediaPeriodInfo = mediaPeriodInfo;
  }
  /** Sends an event to all listeners. */
  public void dispatchEvent(t0.f_2 event) {
    // Every element must be an O_2. Any other element throws ClassCastException when the loop
    // reaches it.
    for (O_2 listenerAndHandler : (CopyOnWriteArrayList<O_2>) listeners) {
      v_2.S(listenerAndHandler.a,
              new p_2(event, 6, listenerAndHandler.b));
    }
  }

  /**
   * Dispatches an event with the given track data and media time to all listeners.
   *
   * @param trackType The type of the track.
   * @param trackFormat The format of the data.
   * @param trackSelectionReason The reason for the track selection.
   * @param trackSelectionData Data associated with the track selection.
   * @param mediaTimeMs The media time of the data, in milliseconds.
   */
  public void dispatchSingleEvent(
      int trackType,
      q0.p_2 trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long mediaTimeMs) {
    // Only the start time is converted. The end time is the constant -9223372036854775807L
    // (Long.MIN_VALUE + 1), not a measured value.
    F_2 eventInfo =
            new F_2(
                    /* dataType= */ 1,
                    trackType,
                    trackFormat,
                    trackSelectionReason,
                    trackSelectionData,
                    v_2.b0(mediaTimeMs),
                    /* mediaEndTimeMs= */ -9223372036854775807L);
    dispatchEvent(new A2.f_2(this, 4, eventInfo));
  }

  /** Dispatches the given load data to all listeners. */
  public void dispatchLoadCompleted(
      A_2 loadEventInfo,
      int dataType,
      int trackType,
      q0.p_2 trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long mediaStartTimeMs,
      long mediaEndTimeMs) {
    // Both times are converted the same way, so callers pass milliseconds for start and end.
    F_2 eventInfo = new F_2(
            dataType,
            trackType,
            trackFormat,
            trackSelectionReason,
            trackSelectionData,
            v_2.b0(mediaStartTimeMs),
            v_2.b0(mediaEndTimeMs));
    // M_2's last argument is 1 here and 0 in dispatchLoadStarted. It is the only thing separating
    // the two events.
    dispatchEvent(new M_2(this, loadEventInfo, eventInfo, 1));
  }

  /** Dispatches the given load data to all listeners. */
  public void dispatchLoadStarted(
      A_2 loadEventInfo,
      int dataType,
      int trackType,
      q0.p_2 trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long mediaStartTimeMs,
      long mediaEndTimeMs) {
    F_2 mediaLoadData = new F_2(
            dataType,
            trackType,
            trackFormat,
            trackSelectionReason,
            trackSelectionData,
            v_2.b0(mediaStartTimeMs),
            v_2.b0(mediaEndTimeMs));
    dispatchEvent(new M_2(this, loadEventInfo, mediaLoadData, 0));
  }

  /**
   * Dispatches the given load data, error and cancellation flag to all listeners.
   */
  public void dispatchLoadError(
      A_2 loadEventInfo,
      int dataType,
      int trackType,
      q0.p_2 trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long mediaStartTimeMs,
      long mediaEndTimeMs,
      IOException error,
      boolean wasCanceled) {
    F_2 eventInfo = new F_2(
            dataType,
            trackType,
            trackFormat,
            trackSelectionReason,
            trackSelectionData,
            v_2.b0(mediaStartTimeMs),
            v_2.b0(mediaEndTimeMs));
    // The error and cancel flag are passed on unchanged, so null passes through as well.
    dispatchEvent(new N_2(this, loadEventInfo, eventInfo, error, wasCanceled));
  }

  /**
   * Dispatches the given load data and discard reason to all listeners.
   */
  public void dispatchUpstreamDiscarded(
      A_2 loadEventInfo,
      int dataType,
      int trackType,
      q0.p_2 trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long mediaStartTimeMs,
      long mediaEndTimeMs,
      int discardReason) {
    F_2 mediaLoadData = new F_2(
            dataType,
            trackType,
            trackFormat,
            trackSelectionReason,
            trackSelectionData,
            v_2.b0(mediaStartTimeMs),
            v_2.b0(mediaEndTimeMs));
    dispatchEvent(
        new L_2(this, loadEventInfo, mediaLoadData, discardReason));

  }

}
