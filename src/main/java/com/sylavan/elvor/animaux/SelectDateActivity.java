/*
 * Screen built from the select_date layout; only its cancel button has a handler, which ends the
 * screen with a cancelled result.
 */
package com.sylavan.elvor.animaux;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sylavan.elvor.R;

public class SelectDateActivity extends Activity {
	private Button btAnnuler;
	private Button btValider;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date); 
		btAnnuler = (Button)findViewById(R.id.btAnnuler);
		btValider = (Button)findViewById(R.id.btValider);

		btAnnuler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns RESULT_CANCELED with an empty intent and plays the reverse slide before
				// finish().
				Intent i = new Intent();
				setResult(Activity.RESULT_CANCELED, i);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
		});
	}
}
