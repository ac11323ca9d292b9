/*
 * Carries no data, so receivers can tell it apart only by its class.
 */
package de.pridalin.faxdelib.event;

public class UserLogInEvent {

	public UserLogInEvent() {}
}
