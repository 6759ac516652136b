/*
 * Preference row that shows a button in its widget area, labels it from the buttonText XML
 * attribute, and forwards button taps to a listener that can be set at any time.
 */
package de.sydevia.tresor.presentation.ui.fragment;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import de.web.mobile.android.tresor.R;

public class ButtonPreference extends Preference {
	
	private String buttonText;
	
	private View.OnClickListener clickListener;
	
	public ButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Reads the attribute in the app's own namespace as a string resource id and falls back to
		// R.string.empty when it is absent.
		this.buttonText = context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "buttonText", R.string.empty));
		
		this.setWidgetLayoutResource(R.layout.layout_button_preference_widget);
	}
	
	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		((Button) view.findViewById(R.id.preferences_button)).setText(this.buttonText);
		
		// The field is read at click time, so a listener set after binding still takes effect;
		// with none set, taps do nothing.
		view.findViewById(R.id.preferences_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(ButtonPreference.this.clickListener != null) {
					ButtonPreference.this.clickListener.onClick(v);
				}
			}
		});
	}
}
