/*
 * Posts player events onto a handler thread, choosing the task type by a mode fixed at
 * construction. Every post path reads the handler first and does nothing when it is null, so a
 * dispatcher without a handler drops events silently.
 */
package app.adapter;

import android.os.Handler;

import app.mediacore.FrameSize;
import app.player.ComponentListener;
import app.video.VideoEventTask;

import com.google.android.gms.internal.ads.zD;

public final class EventDispatcher {
   public final int mode;
   public final Handler handler;
   public final ComponentListener listener;

   public EventDispatcher(Handler handler, ComponentListener listener, int mode) {
      this.mode = mode;
      // In mode 1 a null listener also clears the handler, which turns every later post into a
      // no-op; other modes keep both values as given.
      switch (mode) {
         case 1:
            if (listener == null) {
               handler = null;
            }

            this.handler = handler;
            this.listener = listener;
            break;
         default:
            this.handler = handler;
            this.listener = listener;
      }

   }

   private void postEvent(zD event) {
      // Empty block: acquires and releases the event's lock before posting.
      synchronized(event) {
      }

      Handler handler = this.handler;
      if (handler != null) {
         handler.post(new EventTask(this, event, 1));
      }
   }

   /**
    * Mode 0 posts an EventTask and every other mode posts a VideoEventTask; both first lock the
    * event briefly, as postEvent does.
    */
   public void dispatchEvent(zD event) {
      switch (this.mode) {
         case 0:
            this.postEvent(event);
            break;
         default:
            synchronized(event) {
            }

            Handler handler = this.handler;
            if (handler != null) {
               handler.post(new VideoEventTask(this, event, 1));
            }
      }

   }

   public void postFrameSize(FrameSize size) {
      Handler handler = this.handler;
      if (handler != null) {
         // Index 16 selects the frame-size action of IndexedTask, which receives this dispatcher
         // and the size.
         handler.post(new IndexedTask(this, 16, size));
      }
   }
}
