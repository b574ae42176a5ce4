/*
 * Event object carrying one Event value, whose only constant is ON_SCAN.
 */
package com.pritatra.event;

public class ScanEvent extends BaseEvent {
    public enum Event {
        ON_SCAN
    }

    private Event event;

    public ScanEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
