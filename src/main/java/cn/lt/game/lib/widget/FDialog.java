/*
 * A two-button dialog that hands each click to a list of listeners. With no listener, a click only
 * dismisses the dialog. Once any listener is added, dismissing is left to the listeners, which get
 * the dialog as an argument for that.
 */
package cn.lt.game.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.lt.game.R;

/**
 * A dialog with a title, a message and two buttons. Every listener set is told of each click; while
 * none is set, a click dismisses the dialog.
 */
public class FDialog extends Dialog {

	/** A click on the left or the right button. */
	public interface Listener {
		void onLeft(FDialog dialog);

		void onRight(FDialog dialog);
	}

	private final List<Listener> listeners = new ArrayList<Listener>();

	public FDialog(Context context, String title, String message, String leftButton, String rightButton) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fdialog);
		((TextView) findViewById(R.id.fdialog_title)).setText(title);
		((TextView) findViewById(R.id.fdialog_message)).setText(message);
		Button left = (Button) findViewById(R.id.fdialog_left);
		Button right = (Button) findViewById(R.id.fdialog_right);
		left.setText(leftButton);
		right.setText(rightButton);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listeners.isEmpty()) {
					dismiss();
				}
				// Loops over a copy so a listener may add another listener during its callback
				// without a ConcurrentModificationException. A listener added that way first hears
				// the next click.
				for (Listener listener : new ArrayList<Listener>(listeners)) {
					listener.onLeft(FDialog.this);
				}
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listeners.isEmpty()) {
					dismiss();
				}
				for (Listener listener : new ArrayList<Listener>(listeners)) {
					listener.onRight(FDialog.this);
				}
			}
		});
	}

	/** Adds a listener; the ones set before stay. */
	public void setListener(Listener listener) {
		// Null and already added listeners are ignored, so no object is told twice of one click.
		// There is no way to remove a listener.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
