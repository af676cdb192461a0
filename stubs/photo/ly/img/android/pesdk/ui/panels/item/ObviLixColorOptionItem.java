/*
 * Stand-in for the img.ly SDK's colour option of the text design tool (not in the first commit):
 * an option item that can't be selected, which OptionItem tells apart by its type.
 */
package ly.img.android.pesdk.ui.panels.item;

public class ObviLixColorOptionItem extends OptionItem {
}
