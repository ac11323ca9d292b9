/*
 * Holds int constants that callers read by name. The standalone_badge fields take 2131082695
 * through 2131082699, and searchable, at 2131082694, sits just below them.
 */
package app.resource;

public final class StyleResources {
    public static final int backup_restore_preferences = 2132082688;

    public static final int searchable = 2132082694;

    public static final int standalone_badge_gravity_bottom_start = 2132082697;

    public static final int standalone_badge_gravity_bottom_end = 2132082696;

    public static final int standalone_badge = 2132082695;

    public static final int standalone_badge_gravity_top_start = 2132082698;

    public static final int standalone_badge_offset = 2132082699;
}
