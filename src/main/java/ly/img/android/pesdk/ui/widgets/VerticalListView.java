/*
 * Sets up a RecyclerView with a vertical LinearLayoutManager and a built-in adapter that reports
 * zero items, so as built it lays out no rows.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalListView extends RecyclerView {

  public VerticalListView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // With getItemCount at 0, the layout manager has no positions to fill, so neither
    // onCreateViewHolder nor onBindViewHolder is reached.
    setAdapter(new Adapter() {
      @Override
      public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent) {
          @Override
          public String toString() {
            return "null";
          }
        };
      }

      @Override
      public void onBindViewHolder(ViewHolder holder, int position) {
      }

      @Override
      public int getItemCount() {
        return 0;
      }
    });
    // The orientation is set on the manager before it is attached to this view.
    LinearLayoutManager components = new LinearLayoutManager(getContext());
    components.setOrientation(LinearLayoutManager.VERTICAL);
    setLayoutManager(components);
  }
}
