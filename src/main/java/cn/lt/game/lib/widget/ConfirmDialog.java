/*
 * Builds a dialog without a title from a fixed layout and fills its texts from the constructor.
 * Both buttons get a default listener that only dismisses. The setters replace that default
 * entirely, so a later listener must dismiss the dialog itself if it should close.
 */
package cn.lt.game.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.lt.game.R;

/** A dialog with a title, a message and two buttons; each button dismisses it until a listener is set. */
public class ConfirmDialog extends Dialog {

	private Button positiveButton;
	private Button negativeButton;

	public ConfirmDialog(Context context, String title, String message, String positiveText, String negativeText) {
		super(context);
		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.dialog_title)).setText(title);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		positiveButton = (Button) findViewById(R.id.dialog_positive);
		negativeButton = (Button) findViewById(R.id.dialog_negative);
		positiveButton.setText(positiveText);
		negativeButton.setText(negativeText);
		// One listener object serves both buttons.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		positiveButton.setOnClickListener(dismiss);
		negativeButton.setOnClickListener(dismiss);
	}

	public void setPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}
}
