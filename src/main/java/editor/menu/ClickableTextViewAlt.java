/*
 * Abstract text view and click listener declared the same way as ClickableTextView;
 * UiStateMenuCalls uses it as a task constructor's parameter type.
 */
package editor.menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class ClickableTextViewAlt extends AppCompatTextView implements View.OnClickListener {
	
	/**
	 * The superclass receives the given Context.
	 */
	protected ClickableTextViewAlt(Context context) {
		
		super(context);
	}
}
