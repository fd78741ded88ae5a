/*
 * Shows a DatePicker preset to the given date, with a cancel button that only dismisses. No
 * listener is set on the validate button here.
 */
package com.sylavan.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.sylavan.elvor.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker opened on a given date; the caller handles btValider, btAnnuler closes it.
 */
public class SelectDateDialog extends Dialog {

	private Date date;
	private Activity act;

	public SelectDateDialog(Context context, Date date, Activity act) {
		super(context);
		this.date = date;
		this.act = act;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date);
		// The title is read from act's resources, not the dialog's context, so act must not be
		// null.
		setTitle(act.getResources().getString(R.string.selectionner_votre_date));

		// A null date would throw here, since Calendar.setTime reads it. Calendar.MONTH is
		// zero-based, which is what updateDate expects, so a date in March passes 2 through
		// unchanged.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		DatePicker dpDate = (DatePicker) findViewById(R.id.dpDate);
		dpDate.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		Button btAnnuler = (Button) findViewById(R.id.btAnnuler);
		btAnnuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
