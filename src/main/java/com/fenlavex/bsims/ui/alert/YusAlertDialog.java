/*
 * Gathers a title, the choices with their listener, and the cancel text with its listener in a
 * Builder. show() then lays them into R.layout.yus_alert_dialog and opens a new dialog each time
 * it is called. The Builder keeps its values, so calling show() again opens another dialog with
 * the same content.
 */
package com.fenlavex.bsims.ui.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavex.bsims.R;

/**
 * The app's choice dialog: a title, a list of choices and a cancel button. A choice or the
 * button tells its listener which was tapped, then the dialog closes.
 */
public class YusAlertDialog extends Dialog {

	public YusAlertDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence[] items;
		private DialogInterface.OnClickListener itemsListener;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
			this.items = items;
			this.itemsListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public YusAlertDialog show() {
			final YusAlertDialog dialog = new YusAlertDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.yus_alert_dialog);
			((TextView) dialog.findViewById(R.id.alertTitle)).setText(title);
			ListView list = (ListView) dialog.findViewById(R.id.my_select_dialog_listview);
			// The choices are shown as the items' text in R.layout.yus_select_dialog_item rows, in
			// the order given.
			list.setAdapter(new ArrayAdapter<CharSequence>(context, R.layout.yus_select_dialog_item, items));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The dialog closes before the listener runs. The listener's which is the
					// tapped choice's index in items, 0 for the first.
					dialog.dismiss();
					itemsListener.onClick(dialog, position);
				}
			});
			TextView negative = (TextView) dialog.findViewById(R.id.yus_negative_button);
			negative.setText(negativeText);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The cancel listener is optional. With none, the button only closes the
					// dialog; with one, the listener gets DialogInterface.BUTTON_NEGATIVE as
					// which.
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			dialog.show();
			return dialog;
		}
	}
}
