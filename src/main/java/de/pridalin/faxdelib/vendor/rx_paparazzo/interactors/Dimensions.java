package de.pridalin.faxdelib.vendor.rx_paparazzo.interactors;

/** Width and height of an image in pixels. */
public class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
