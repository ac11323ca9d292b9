/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package de.pridalin.faxdelib.control;

public interface ExpandableLayoutListener {
}
