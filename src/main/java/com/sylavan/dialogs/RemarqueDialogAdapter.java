/*
 * Supplies the rows of RemarqueDialog's list from the list it is given, one row per remark,
 * showing its date and text. Each row's edit button hands its remark back to the dialog's edit.
 * Each row's delete button stamps the remark with today's date and stores that locally. It then
 * queues the server deletion and asks the dialog to reload.
 */
package com.sylavan.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavan.async.AsyncRemarqueDelete;
import com.sylavan.elvor.R;
import com.sylavan.entite.Remarque;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of RemarqueDialog: date and text of each remark, with edit and delete buttons.
 */
public class RemarqueDialogAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the count and items always follow the caller's list as it
	 * stands.
	 */
	private ArrayList<Remarque> listeRemarque;
	private RemarqueDialog dialog;
	private LayoutInflater inflater;

	public RemarqueDialogAdapter(ArrayList<Remarque> listeRemarque, RemarqueDialog dialog) {
		this.listeRemarque = listeRemarque;
		this.dialog = dialog;
		// The inflater comes from the dialog's context, so rows are built with that context's
		// theme.
		inflater = LayoutInflater.from(dialog.getContext());
	}

	@Override
	public int getCount() {
		return listeRemarque.size();
	}

	@Override
	public Object getItem(int position) {
		return listeRemarque.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The remark's own id is returned rather than its position.
		return listeRemarque.get(position).getREMARQUE_ID();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.remarque_cell, null);
		TextView tvDate = (TextView) view.findViewById(R.id.tvRemCellDate);
		EditText etLibelle = (EditText) view.findViewById(R.id.etRemCellLibelle);
		FrameLayout flEdit = (FrameLayout) view.findViewById(R.id.flRemCellEdit);
		FrameLayout flDelete = (FrameLayout) view.findViewById(R.id.flRemCellDelete);

		// Final so both click listeners capture the remark shown in this row when the row was
		// built.
		final Remarque rem = listeRemarque.get(position);
		tvDate.setText(rem.getREMARQUE_DATE());
		etLibelle.setText(rem.getREMARQUE_LIBELLE());

		flEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.edit(rem);
			}
		});

		flDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Suppression logique (to_update 3) datée du jour, puis envoi au serveur
				rem.setREMARQUE_SUPPR_DATE(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				Remarque.updateDeleteRemarque(rem);
				new AsyncRemarqueDelete(rem, null, null, dialog.getContext()).execute();
				// Reload runs right after the task is queued, without waiting for the server, so
				// the list shows the local deletion at once.
				dialog.reload();
			}
		});

		return view;
	}
}
