package de.pridalin.freefax.event;

/**
 * This event is thrown when AdConsent status changes. Subscribers can use this to react to a
 * possible consentStatus change made by the user
 */
public class AdConsentStatusDidChangeEvent {
}
