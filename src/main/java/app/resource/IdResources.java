/*
 * Names int constants that callers use as identifiers; being compile-time constants, their values
 * are inlined wherever they are read. The fields are not declared in value order: the smallest
 * here is activity, 2131623936. The names refresh and done also appear in DrawableResources with
 * different values (2131623948 here versus 2131230995 there), so a reference must name its class.
 */
package app.resource;

public final class IdResources {
    public static final int country_list = 2131623939;

    public static final int document_picker = 2131623940;

    public static final int send_view = 2131623951;

    public static final int document_picker_select_directory = 2131623941;

    public static final int ucrop_menu_activity = 2131623953;

    public static final int order_preview_more_actions = 2131623946;

    public static final int signature = 2131623952;

    public static final int fax_cover_logo = 2131623944;

    public static final int send_fax_document_list_context_menu = 2131623950;

    /**
     * Differs from DrawableResources.refresh; an unqualified static import of both classes would
     * make this name ambiguous.
     */
    public static final int refresh = 2131623948;

    public static final int document_picker_single = 2131623942;

    public static final int activity_box_list_context_menu = 2131623937;

    public static final int done = 2131623943;

    public static final int send = 2131623949;

    public static final int process_image = 2131623947;

    public static final int activity = 2131623936;
}
