/*
 * Immutable styled piece of text built from a mutable TickerItemBuilder: set the builder's public
 * style fields, then pass the builder to the constructor.
 */
package lib.ticker;

/**
 * One styled piece of the ticker text (the app's copy of Trestle's Span).
 */
public class TickerItem {
    public final String text;
    public final int foregroundColor, backgroundColor, textSize, quoteColor;

    /**
     * Copies the values at construction, so later builder changes leave this item as it is.
     */
    public TickerItem(TickerItemBuilder builder) {
        text = builder.text;
        foregroundColor = builder.foregroundColor;
        backgroundColor = builder.backgroundColor;
        textSize = builder.textSize;
        quoteColor = builder.quoteColor;
    }

    public static class TickerItemBuilder {
        public final String text;
        /**
         * Left at 0 unless set.
         */
        public int foregroundColor, backgroundColor, textSize, quoteColor;

        public TickerItemBuilder(String text) {
            this.text = text;
        }
    }
}
