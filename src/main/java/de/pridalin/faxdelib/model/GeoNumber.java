/*
 * Plain serializable record for a number with country and area codes, label and proof and
 * verification flags.
 */
package de.pridalin.faxdelib.model;

import java.io.Serializable;

public class GeoNumber implements Serializable {
    public String countryCode;
    public String areaCode;
    public String number;
    public boolean proofNeeded;
    public String label;
    public boolean verified;
}
