/*
 * Drawable resource ids gathered as static int fields in one holder, so components refer to
 * R.drawable values through these names. The private constructor keeps it from being instantiated.
 * Some drawables are reachable under two names, so repointing one name leaves the other on the old
 * drawable.
 */
package app.design;

import com.melvevex.toolkit.R;

/**
 * Drawable ids of the design components' icons.
 */
public final class DrawableIds {
    /**
     * Text and highlight colour icons, followed by the positive, negative and neutral status
     * icons.
     */
    public static final int textColor = R.drawable.ic_text_color;
    public static final int highlightColor = R.drawable.ic_highlight_color;
    public static final int statusPositive = R.drawable.ic_status_positive;
    public static final int statusNegative = R.drawable.ic_status_negative;
    public static final int statusNeutral = R.drawable.ic_status_neutral;
    /**
     * The four chevrons, one for each compass direction.
     */
    public static final int chevronEast = R.drawable.ic_chevron_east;
    public static final int chevronWest = R.drawable.ic_chevron_west;
    public static final int chevronNorth = R.drawable.ic_chevron_north;
    public static final int chevronSouth = R.drawable.ic_chevron_south;
    /**
     * Icons for a failed load, for showing and hiding a password, and for a general error.
     */
    public static final int loadingErrorImage = R.drawable.ic_loading_error;
    public static final int showPassword = R.drawable.ic_show_password;
    public static final int hidePassword = R.drawable.ic_hide_password;
    public static final int error = R.drawable.ic_error;
    /**
     * Both names resolve to ic_content_unavailable; FloatingContentUnavailableSingletons reads
     * unavailableIcon, so repointing contentUnavailableIcon alone would not change that view.
     */
    public static final int contentUnavailableIcon = R.drawable.ic_content_unavailable;
    public static final int unavailableIcon = R.drawable.ic_content_unavailable;

    private DrawableIds() {
    }
    /**
     * From here on the ids point at ic_editor_ drawables; height and heightIcon share the same
     * one.
     */
    public static final int height = R.drawable.ic_editor_height;
    public static final int heightIcon = R.drawable.ic_editor_height;
    /**
     * Width, line type and the three padding icons: top, bottom and horizontal.
     */
    public static final int width = R.drawable.ic_editor_width;
    public static final int lineType = R.drawable.ic_editor_line_type;
    public static final int paddingTop = R.drawable.ic_editor_padding_top;
    public static final int paddingBottom = R.drawable.ic_editor_padding_bottom;
    public static final int paddingHorizontal = R.drawable.ic_editor_padding_horizontal;
    /**
     * Left, centre and right alignment; alignJustify is declared separately further down.
     */
    public static final int alignLeft = R.drawable.ic_editor_align_left;
    public static final int alignCenter = R.drawable.ic_editor_align_center;
    public static final int alignRight = R.drawable.ic_editor_align_right;
    /**
     * Item actions (edit, replace, copy, delete), the up and down arrows, and swap alignment.
     */
    public static final int edit = R.drawable.ic_editor_edit;
    public static final int replace = R.drawable.ic_editor_replace;
    public static final int copy = R.drawable.ic_editor_copy;
    public static final int delete = R.drawable.ic_editor_delete;
    public static final int arrowUp = R.drawable.ic_editor_arrow_up;
    public static final int arrowDown = R.drawable.ic_editor_arrow_down;
    public static final int swapAlignment = R.drawable.ic_editor_swap_alignment;
    /**
     * Video editing, corner radius, link, image editor and spacing icons.
     */
    public static final int editVideo = R.drawable.ic_editor_edit_video;
    public static final int cornerRadius = R.drawable.ic_editor_corner_radius;
    public static final int link = R.drawable.ic_editor_link;
    public static final int imageEditor = R.drawable.ic_editor_image_editor;
    public static final int spacing = R.drawable.ic_editor_spacing;
    /**
     * Text style toggles: bold, italic, underline, strikethrough, superscript and subscript.
     */
    public static final int bold = R.drawable.ic_editor_bold;
    public static final int italic = R.drawable.ic_editor_italic;
    public static final int underline = R.drawable.ic_editor_underline;
    public static final int strikethrough = R.drawable.ic_editor_strikethrough;
    public static final int superscript = R.drawable.ic_editor_superscript;
    public static final int subscript = R.drawable.ic_editor_subscript;
    /**
     * Font, justify, line height and the ordered and unordered list icons.
     */
    public static final int font = R.drawable.ic_editor_font;
    public static final int alignJustify = R.drawable.ic_editor_align_justify;
    public static final int lineHeight = R.drawable.ic_editor_line_height;
    public static final int orderedList = R.drawable.ic_editor_ordered_list;
    public static final int unorderedList = R.drawable.ic_editor_unordered_list;
}
