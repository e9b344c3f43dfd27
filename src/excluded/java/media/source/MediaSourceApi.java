/*
 * Declares per-format track type, period and session creation using an EventDispatcher, plus
 * reset, release and prepareSource on a Looper; NONE is a shared W3.e_2.
 */
package media.source;

import D0.g_2;

import android.os.Looper;

import b2.k_2;

import q0.p_2;

import z0.t_2;

public interface MediaSourceApi {

  public static final W3.e_2 NONE = new W3.e_2();

  void reset();

  public int getTrackType(p_2 format);

  public k_2 createPeriod(EventDispatcher eventDispatcher, p_2 format);

  public void release();

  public g_2 createSession(EventDispatcher eventDispatcher,
                                                                p_2 format);

  public void prepareSource(Looper caller, t_2 callback);
}
