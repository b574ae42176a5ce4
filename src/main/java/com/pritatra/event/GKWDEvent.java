/*
 * Event object carrying one Event value; UPDATE_LIST_GKWD is its only constant.
 */
package com.pritatra.event;

public class GKWDEvent extends BaseEvent {
    public enum Event {
        UPDATE_LIST_GKWD
    }

    private Event event;

    public GKWDEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
