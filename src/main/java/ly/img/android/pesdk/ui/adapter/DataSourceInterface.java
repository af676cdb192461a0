/*
 * Contract for parcelable adapter items: a layout per flavor, a view-holder class, view binding,
 * and selectable and enabled state.
 */
package ly.img.android.pesdk.ui.adapter;

import android.os.Parcelable;
import android.view.View;

public interface DataSourceInterface extends Parcelable, AdapterItem {
    int getLayoutResourceFor(String flavor);

    Class getViewHolderClass();

    void onBindView(View view);

    boolean isSelectable();

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
