/*
 * Feeds the plan editing screen's expandable list for the milk plan, with one group per header and
 * children taken from the map under that header text. A null child is drawn as an add cell; a real
 * entry shows water, milk, powder and its day range. For user plans, tapping a row opens the entry
 * details screen and the delete button marks the entry as deleted. Both actions go through the
 * owning fragment, which starts screens with request code 1 and rebuilds the list through reload.
 */
package com.sylavan.elvor.mesplans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.async.AsyncAlimentationDelete;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MonPlanLaitEditAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each header string in listHeader must be a key here, or the lookups in getChild and
	 * getChildrenCount get a null list.
	 */
	private HashMap<String, ArrayList<Alimentation>> listAlimentation = new HashMap<String, ArrayList<Alimentation>>();
	private ArrayList<String> listHeader;

	private Activity act;
	/**
	 * Used to read the plan, to start screens so their results come back to it, and to reload
	 * after a delete.
	 */
	private MonPlanEditFrag fragment;

	public MonPlanLaitEditAdapter(Context context,
			ArrayList<String> listHeader,
			HashMap<String, ArrayList<Alimentation>> listAlimentation,
			Activity act, MonPlanEditFrag fragment) {
		super();
		this.context = context;
		this.listAlimentation = listAlimentation;
		this.inflater = LayoutInflater.from(context);
		this.act = act;
		this.fragment = fragment;

		this.listHeader = listHeader;
	}

	public HashMap<String, ArrayList<Alimentation>> getlistAlimentation() {
		return listAlimentation;
	}

	public void setlistAlimentation(
			HashMap<String, ArrayList<Alimentation>> list) {
		this.listAlimentation = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		String header = listHeader.get(groupPosition);

		ArrayList<Alimentation> list = listAlimentation.get(header);

		return list.get(childPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which agrees with hasStableIds returning false; they shift
		// whenever the list is rebuilt.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		ViewHolder holder;

		// A new cell is inflated only when no recycled view is given; its child views are looked
		// up once and kept in the tag.
		if (view == null) {
			holder = new ViewHolder();

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.mon_plan_lait_cell, null);

			holder.tvJour = (TextView) view
					.findViewById(R.id.tvMonPlanLaitCellJour);
			holder.tvEau = (TextView) view
					.findViewById(R.id.tvMonPlanLaitCellEau);
			holder.tvPoudre = (TextView) view
					.findViewById(R.id.tvMonPlanLaitCellComplement);
			holder.tvLait = (TextView) view
					.findViewById(R.id.tvMonPlanLaitCellLait);

			holder.flDelete = (FrameLayout) view
					.findViewById(R.id.flMonPlanCellDelete);

			holder.flAdd = (FrameLayout) view.findViewById(R.id.flPlanCellAdd);

			holder.flAddConteneur = (FrameLayout) view.findViewById(R.id.flPlanCellAddConteneur);
			
			holder.llInfo = (LinearLayout) view.findViewById(R.id.llPlanCellInfo);

			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		Alimentation alimentation = (Alimentation) getChild(groupPosition,
				childPosition);

		// Positions are stored on the holder each time the view is bound, and the listeners read
		// them at click time, so a recycled view acts on the row it currently shows.
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;

		final ViewHolder cellHolder = holder;

		if (alimentation != null) {
			holder.llInfo.setVisibility(LinearLayout.VISIBLE);
			holder.flAddConteneur.setVisibility(FrameLayout.GONE);

			holder.tvEau.setText(context.getResources().getString(
					R.string.eau)
					+ ": " + alimentation.getALIMENTATION_EAU());
			holder.tvLait.setText(context.getResources().getString(
					R.string.lait)
					+ ": " + alimentation.getALIMENTATION_LAIT());
			holder.tvPoudre.setText(context.getResources().getString(
					R.string.poudre)
					+ ": " + alimentation.getALIMENTATION_COMPLEMENT());
			holder.tvJour.setText(context.getResources().getString(
					R.string.jour)
					+ ": " + alimentation.getALIMENTATION_JOUR_DEP() + " "
					+ context.getResources().getString(R.string.to)
					+ " "
					+ alimentation.getALIMENTATION_JOUR_FIN());

			// Delete and row editing are offered only when the plan belongs to the user.
			if (fragment.sevrage.isSEVRAGE_IS_USER()) {
				holder.flDelete.setVisibility(FrameLayout.VISIBLE);
				holder.flDelete
						.setOnClickListener(new android.view.View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Alimentation alimentation = (Alimentation) getChild(
										cellHolder.groupPosition, cellHolder.childPosition);

								// on INSCRIT LA DATE DE SUPPRESSION
								SimpleDateFormat formatFr = new SimpleDateFormat(
										"yyyy-MM-dd");
								// The entry is not removed; its deletion field gets today's date
								// as year-month-day, and the local row is updated.
								Date date = new Date();
								String myDate = formatFr.format(date);
								alimentation.setALIMENTATION_SUPPR_DATE(myDate);
								int nb = Alimentation.updateDelete(alimentation);

								// The async delete starts only when the local update changed at
								// least one row; the list is reloaded either way.
								if (nb > 0) {
									AsyncAlimentationDelete async = new AsyncAlimentationDelete(
											alimentation, null, null, context);
									async.execute();

								}

								fragment.reload();
							}
						});

				view.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Alimentation alimentation = (Alimentation) getChild(
								cellHolder.groupPosition, cellHolder.childPosition);

						// LANCEMENT DE L'EDIT D UNE ALIMENTATION
						Intent intent = new Intent(act, GeneralPage.class);
						// The host activity gets the details fragment's class name under "class";
						// the other extra names match the argument keys that fragment reads.
						String nomClass = MonPlanEditAlimDetailsFrag.class
								.getName();
						intent.putExtra("class", nomClass);

						intent.putExtra("from", fragment.from);
						intent.putExtra("idAlim", alimentation.getALIMENTATION_ID());
						fragment.startActivityForResult(intent, 1);
					}
				});
			} else {
				holder.flDelete.setVisibility(FrameLayout.INVISIBLE);

			}
		} else {
			holder.flAddConteneur.setVisibility(FrameLayout.VISIBLE);
			holder.llInfo.setVisibility(LinearLayout.GONE);
			// A recycled cell drops the listener that opened its earlier row.
			view.setOnClickListener(null);
			holder.flAdd.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// LANCEMENT DE L'AJOUT D UNE ALIMENTATION
					Intent intent = new Intent(act, GeneralPage.class);
					String nomClass = MonPlanEditAlimDetailsFrag.class
							.getName();
					intent.putExtra("class", nomClass);

					// Group position 0 gives 1 feed and position 1 gives 2, matching the header
					// order built in the fragment.
					intent.putExtra("buvee", cellHolder.groupPosition+1);
					
					intent.putExtra("from", fragment.from);
					intent.putExtra("idSevrage", fragment.sevrage.getSEVRAGE_ID());
					fragment.startActivityForResult(intent, 1);
				}
			});
		}

		return view;

	}

	@Override
	public int getChildrenCount(int groupPosition) {

		String header = listHeader.get(groupPosition);

		ArrayList<Alimentation> list = listAlimentation.get(header);

		return list.size();

	}

	@Override
	public Object getGroup(int groupPosition) {
		return listHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return listHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// A recycled header view is reused when given and a new one is inflated otherwise; the
		// bold style is set on every bind.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.mon_plan_header, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.tvMonPlanHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets rows receive taps.
		return true;
	}

	/**
	 * Caches a cell's child views together with the positions it was last bound to.
	 */
	private class ViewHolder {

		int groupPosition, childPosition;
		public TextView tvJour, tvEau, tvLait, tvPoudre;
		public FrameLayout flDelete, flAdd, flAddConteneur;
		public LinearLayout llInfo;
	}

}
