package de.pridalin.freefax.event;

/**
 * An empty marker class: the event's type alone tells subscribers what happened.
 */
public class OrdersDidRestoreEvent {

    // no implementation needed
    // subscribers can act to the event via the EventBus system
}
