package editorui;

import com.melvevex.toolkit.R;

/**
 * The view ids of the photo editor's main menu panel layout that its panel looks up.
 */
public final class EditorIds {
    public static final int mainMenuList = R.id.imgly_main_menu_list;
    public static final int subMenuList = R.id.imgly_sub_menu_list;

    private EditorIds() {}
}
