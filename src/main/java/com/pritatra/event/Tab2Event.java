/*
 * Event object carrying UPDATE_LOGIN_STATUS and a login flag. setLogin returns the event, so it
 * chains onto the constructor.
 */
package com.pritatra.event;

public class Tab2Event extends BaseEvent {
    public enum Event {
        UPDATE_LOGIN_STATUS
    }
    private boolean isLogin;

    public Tab2Event setLogin(boolean login) {
        isLogin = login;
        return this;
    }
    private Event event;

    public Tab2Event(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
