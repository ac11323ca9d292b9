/*
 * Plain serializable record for one country, holding its name, ISO code, a tariff value and an
 * availability flag set at construction.
 */
package de.pridalin.faxdelib.model;

import java.io.Serializable;

public class GeoCountry implements Serializable {
    public String name;
    public String isoCode;
    public double tariff;
    public boolean available;

    public GeoCountry(String name, String isoCode, double tariff, boolean available) {
        this.name = name;
        this.isoCode = isoCode;
        this.tariff = tariff;
        this.available = available;
    }
}
