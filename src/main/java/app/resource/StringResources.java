/*
 * Holds three int constants; mtrl_badge_content_description has the smallest value but is declared
 * last.
 */
package app.resource;

public final class StringResources {
    public static final int number_of_pages = 2131755010;

    public static final int unread_faxes_count = 2131755011;

    public static final int mtrl_badge_content_description = 2131755009;
}
