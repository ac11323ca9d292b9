package de.pridalin.faxdelib.vendor.rx_paparazzo.entities;

/** The single value of a step that only signals completion. */
public enum Ignore {
    Get
}
