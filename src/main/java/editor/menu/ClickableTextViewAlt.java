package editor.menu;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

public abstract class ClickableTextViewAlt extends AppCompatTextView implements View.OnClickListener {
	
	/**
	 * The superclass receives a null Context.
	 */
	protected ClickableTextViewAlt() {
		
		super((Context) null);
	}
}
