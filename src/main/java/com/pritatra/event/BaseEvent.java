/*
 * Empty supertype the event classes extend; it holds no state or behaviour.
 */
package com.pritatra.event;

public class BaseEvent {
}
