package de.pridalin.freefax.updater;

/**
 * This event is thrown when old data was updated. An EventBus subscriber
 * can then act on this event.
 */
public class OldDataDidUpdateEvent {
    // no implementation needed
}
