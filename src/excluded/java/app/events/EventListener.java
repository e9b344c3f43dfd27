/*
 * Callback interface: implementers receive dispatched Event objects through onEvent.
 */
package app.events;

import app.dispatch.Event;

public interface EventListener {
   void onEvent(Event event);
}
