/*
 * Renders each Production in a list as an editable row showing its name, preparation, weaning
 * plan, drink count and feed, with four spinners for changing these values in place. getView
 * either inflates a row or reuses one, caches its widgets in a ViewHolder, fills the labels by
 * looking up the production's ids, and then rebuilds the spinners. The listeners attached to the
 * row write every choice back into listProd, which is the same list the caller passed in and that
 * getListProd returns. Changing the plan resets the drink count and the feed, and changing the
 * drink count rebuilds the feed choices. Each listener finds its production through the holder's
 * position field, which is refreshed on every bind, so a recycled row always edits the production
 * it currently shows.
 */
package com.sylavan.elvor.parametres;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.elvor.adapter.SpinAlimentArrayAdapter;
import com.sylavan.elvor.adapter.SpinBuveeArrayAdapter;
import com.sylavan.elvor.adapter.SpinPlanArrayAdapter;
import com.sylavan.elvor.adapter.SpinPreparationArrayAdapter;
import com.sylavan.elvor.mesplans.MesPlanAlimFrag;
import com.sylavan.entite.Aliment;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.ListeValeur;
import com.sylavan.entite.Preparation;
import com.sylavan.entite.ProducPrepa;
import com.sylavan.entite.Production;
import com.sylavan.entite.Sevrage;
import com.sylavan.entite.SevrageBuvee;

import java.util.ArrayList;

public class ProductionAdapter extends BaseAdapter
{
	/**
	 * Replaced by the constructor's argument, so this initial empty list only exists until
	 * construction finishes.
	 */
	private ArrayList<Production> listProd = new ArrayList<Production>();
	private Context context;
	private LayoutInflater inflater;
	private int width;

	public ProductionAdapter(Context context, ArrayList<Production> listProd)
	{	
		super();

		this.context = context;
		// The list is stored by reference, not copied, so every edit the row listeners make is
		// visible to whoever passed it in.
		this.listProd = listProd;

		inflater = LayoutInflater.from(context);
		// The cast below requires context to be an Activity; any other Context throws
		// ClassCastException here.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
	}

	/**
	 * Returns the live list that the listeners mutate, so callers read the user's edits from it
	 * after interaction.
	 */
	public ArrayList<Production> getListProd()
	{
		return listProd;
	}

	@Override
	public int getCount()
	{
		return listProd.size();
	}

	@Override
	public Object getItem(int position)
	{
		return listProd.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the row index, not PRODUCTION_ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder cellHolder;
		View vi = convertView;
		if (convertView == null)
		{
			cellHolder = new ViewHolder();

			vi = inflater.inflate(R.layout.production_cell, null);

			cellHolder.tvLibelle = (TextView) vi.findViewById(R.id.tvProdCellLibelle);
			cellHolder.tvPreparation = (TextView) vi.findViewById(R.id.tvProdCellPreparation);
			cellHolder.tvPlan = (TextView) vi.findViewById(R.id.tvProdCellPlan);
			cellHolder.tvBuvee = (TextView) vi.findViewById(R.id.tvProdCellBuvee);
			cellHolder.tvAliment = (TextView) vi.findViewById(R.id.tvProdCellAliment);
			cellHolder.ivSelect = (ImageView) vi.findViewById(R.id.ivProdCellSelect);
			cellHolder.flPreparation = (FrameLayout) vi.findViewById(R.id.flProdCellPreparation);
			cellHolder.flPlan = (FrameLayout) vi.findViewById(R.id.flProdCellPlan);
			cellHolder.flBuvee = (FrameLayout) vi.findViewById(R.id.flProdCellBuvee);
			cellHolder.flAliment = (FrameLayout) vi.findViewById(R.id.flProdCellAliment);
			cellHolder.flAlimentConteneur = (FrameLayout) vi.findViewById(R.id.flProdCellAlimentConteneur);
			cellHolder.flAddPlan = (FrameLayout) vi.findViewById(R.id.flProdCellAddPlan);
			cellHolder.flInfo = (FrameLayout) vi.findViewById(R.id.flProdCellInfo);
			cellHolder.swLot = (Switch) vi.findViewById(R.id.swProdCellLot);

			cellHolder.tvLibelle.setTypeface(Application.FONT_MuseoSans_500);
			cellHolder.tvPreparation.setTypeface(Application.FONT_MyriadPro_Regular);
			cellHolder.tvPlan.setTypeface(Application.FONT_MyriadPro_Regular);
			cellHolder.tvBuvee.setTypeface(Application.FONT_MyriadPro_Regular);
			cellHolder.tvAliment.setTypeface(Application.FONT_MyriadPro_Regular);

			cellHolder.spAliment = (Spinner) vi.findViewById(R.id.spinProdCellAliment);
			cellHolder.spBuvee = (Spinner) vi.findViewById(R.id.spinProdCellBuvee);
			cellHolder.spPlan = (Spinner) vi.findViewById(R.id.spinProdCellPlan);
			cellHolder.spPreparation = (Spinner) vi.findViewById(R.id.spinProdCellPreparation);

			vi.setTag(cellHolder);
		}
		else
		{
			cellHolder = (ViewHolder) vi.getTag();
		}

		// Listeners read this field when they fire instead of capturing the parameter, so a reused
		// holder always points at the production bound most recently.
		cellHolder.position = position;

		final Production production = listProd.get(position);

		cellHolder.tvLibelle.setText(production.getPRODUCTION_NOM());

		// Uses the singular string only for exactly 1; 0 and any larger count use the plural, for
		// example "0" followed by the plural word.
		if (production.getPRODUCTION_NB_BUVEE() == 1)
		{
			cellHolder.tvBuvee.setText(production.getPRODUCTION_NB_BUVEE() + " "
					+ context.getResources().getString(R.string.buvee));
		}
		else
		{
			cellHolder.tvBuvee.setText(production.getPRODUCTION_NB_BUVEE() + " "
					+ context.getResources().getString(R.string.buvees));
		}

		// Each of these lookups may return null for an id that has no match, in which case the
		// label is cleared so a recycled row doesn't keep the previous production's text.
		Sevrage sevrage = Sevrage.getSevrage(production.getPRODUCTION_SEVRAGE());

		if (sevrage != null)
		{
			cellHolder.tvPlan.setText(sevrage.getSEVRAGE_NOM());
		}
		else
		{
			cellHolder.tvPlan.setText("");
		}

		Preparation preparation = Preparation.getPreparation(production.getPRODUCTION_PREPARATION());

		if (preparation == null)
		{
			cellHolder.tvPreparation.setText("");
		}
		else
		{
			cellHolder.tvPreparation.setText(preparation.getPREPARATION_NOM());
		}

		if (production.isPRODUCTION_IS_ACTIF())
		{
			cellHolder.ivSelect.setImageResource(R.drawable.checkbox_clicked);
		}
		else
		{
			cellHolder.ivSelect.setImageResource(R.drawable.checkbox_unclicked);
		}

		Aliment aliment = Aliment.getAliment(production.getPRODUCTION_ALIMENT());

		if (aliment == null)
		{
			cellHolder.tvAliment.setText("");
		}
		else
		{
			cellHolder.tvAliment.setText(aliment.getALIMENT_NOM());
		}

		if (production.getPRODUCTION_ID() == 1)
		{
			cellHolder.flAlimentConteneur.setVisibility(View.VISIBLE);
			cellHolder.flAddPlan.setVisibility(View.VISIBLE);
		}
		else
		{
			cellHolder.flAlimentConteneur.setVisibility(View.GONE);
			cellHolder.flAddPlan.setVisibility(View.GONE);
		}

		if (production.getPRODUCTION_ID() == 2)
		{
			cellHolder.flInfo.setVisibility(View.VISIBLE);
		}
		else
		{
			cellHolder.flInfo.setVisibility(View.INVISIBLE);
		}

		// If the row is recycled, the switch still carries its listener from the earlier bind.
		// Because the holder already holds the new position, that listener writes this
		// production's own value back to itself, which changes nothing.
		cellHolder.swLot.setChecked(production.isPRODUCTION_LOT());

		cellHolder.ivSelect.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The toggle reads and writes the shared list, so the checkbox image and the
				// PRODUCTION_IS_ACTIF flag stay in step. The warning is shown only when a
				// production is switched off.
				Production production = listProd.get(cellHolder.position);
				production.setPRODUCTION_IS_ACTIF(!production.isPRODUCTION_IS_ACTIF());
				if(production.isPRODUCTION_IS_ACTIF())
				{
					cellHolder.ivSelect.setImageResource(R.drawable.checkbox_clicked);
				}
				else
				{
					cellHolder.ivSelect.setImageResource(R.drawable.checkbox_unclicked);
					showAlert(production);
				}
				listProd.set(cellHolder.position, production);
			}
		});

		cellHolder.swLot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Production production = listProd.get(cellHolder.position);
				production.setPRODUCTION_LOT(isChecked);
				listProd.set(cellHolder.position, production);
			}
		});

		// These three lists are derived from the stored plan and drink count. The drink choices
		// depend on the plan, and the feed choices depend on both.
		ArrayList<Sevrage> listSev = Sevrage.getListSevrage((int) production.getPRODUCTION_ID());
		ArrayList<SevrageBuvee> listSevBuv = Alimentation.getListeSevrageBuvee(production.getPRODUCTION_SEVRAGE());
		ArrayList<Aliment> listAliment = ListeValeur.getListeAlimentSevrage(production.getPRODUCTION_SEVRAGE(), production.getPRODUCTION_NB_BUVEE());

		// Fresh adapters are built on every bind. The listeners later replace adapterAliment and
		// adapterBuvee in the holder, so getItem must always go through the holder to see the list
		// currently shown.
		cellHolder.adapterAliment = new SpinAlimentArrayAdapter(context, android.R.layout.simple_spinner_item,
				listAliment);
		cellHolder.spAliment.setAdapter(cellHolder.adapterAliment);

		cellHolder.adapterBuvee = new SpinBuveeArrayAdapter(context, android.R.layout.simple_spinner_item, listSevBuv);
		cellHolder.spBuvee.setAdapter(cellHolder.adapterBuvee);

		cellHolder.adapterPlan = new SpinPlanArrayAdapter(context, android.R.layout.simple_spinner_item, listSev);
		cellHolder.spPlan.setAdapter(cellHolder.adapterPlan);

		cellHolder.adapterPreparation = new SpinPreparationArrayAdapter(context, android.R.layout.simple_spinner_item,
				ProducPrepa.getListeProduction((int) production.getPRODUCTION_ID()));
		cellHolder.spPreparation.setAdapter(cellHolder.adapterPreparation);

		// Falls back to index 0 when no drink option matches the stored count, for example a count
		// of 0 after a plan with no options.
		int posBuvee = 0;

		for (int i = 0; i < cellHolder.adapterBuvee.getCount(); i++)
		{
			SevrageBuvee sevrageBuvee = cellHolder.adapterBuvee.getItem(i);
			if (sevrageBuvee.getSEVBUVEE_NB_BUVEE() == production.getPRODUCTION_NB_BUVEE())
			{
				posBuvee = i;
				break;
			}
		}

		cellHolder.spPreparation.setSelection(Preparation.getPositionPreparationInProducPrepa(
				production.getPRODUCTION_PREPARATION(), (int) production.getPRODUCTION_ID()));

		// As with the drinks, the first plan is selected when the stored plan id is not among this
		// production's plans.
		int pos = 0;

		for (int i = 0; i < listSev.size(); i++)
		{
			Sevrage plan = listSev.get(i);
			if (plan.getSEVRAGE_ID() == production.getPRODUCTION_SEVRAGE())
			{
				pos = i;
				break;
			}
		}

		// The selections are set before the listeners are attached. The spinner still reports its
		// selection to each listener once the row is laid out, which is why the plan listener
		// compares ids before resetting anything.
		cellHolder.spPlan.setSelection(pos);
		cellHolder.spBuvee.setSelection(posBuvee);
		cellHolder.spAliment.setSelection(Aliment.getPositionAliment(production.getPRODUCTION_ALIMENT(), listAliment));

		cellHolder.spAliment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Stores the chosen feed's id and refreshes its label. No other field of the
				// production depends on the feed.
				Aliment aliment = cellHolder.adapterAliment.getItem(position);

				cellHolder.tvAliment.setText(aliment.getALIMENT_NOM());

				Production production = listProd.get(cellHolder.position);

				production.setPRODUCTION_ALIMENT(aliment.getALIMENT_ID());

				listProd.set(cellHolder.position, production);

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter)
			{
			}
		});

		cellHolder.spBuvee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Updates the label using the same singular and plural rule as getView, then
				// stores the new count before the feed list that depends on it is rebuilt.
				SevrageBuvee buvee = cellHolder.adapterBuvee.getItem(position);

				if (buvee.getSEVBUVEE_NB_BUVEE() == 1)
				{
					cellHolder.tvBuvee.setText(buvee.getSEVBUVEE_NB_BUVEE() + " "
							+ context.getResources().getString(R.string.buvee));
				}
				else
				{
					cellHolder.tvBuvee.setText(buvee.getSEVBUVEE_NB_BUVEE() + " "
							+ context.getResources().getString(R.string.buvees));
				}

				Production production = listProd.get(cellHolder.position);

				production.setPRODUCTION_NB_BUVEE(buvee.getSEVBUVEE_NB_BUVEE());
				
				// The old selection is read before setAdapter swaps the data; afterwards these
				// calls would refer to the new list.
				int posAliment = cellHolder.spAliment.getSelectedItemPosition();
				
				Aliment alimentSelected = (Aliment) cellHolder.spAliment.getSelectedItem();
				
				ArrayList<Aliment> listAlim = ListeValeur.getListeAlimentSevrage(production.getPRODUCTION_SEVRAGE(),
						production.getPRODUCTION_NB_BUVEE());
				
				cellHolder.adapterAliment = new SpinAlimentArrayAdapter(context, android.R.layout.simple_spinner_item,
						listAlim);
				
				cellHolder.spAliment.setAdapter(cellHolder.adapterAliment);
				
				// Keep the selected feed if it is still at the same position in the new list
				if (listAlim.size() > posAliment)
				{
					// The check compares ids at the same index only. For example, if feed id 7 sat
					// at index 2 and the new list also has id 7 at index 2, it is kept; if index 2
					// now holds id 9, or the new list has only two entries, the first feed is
					// chosen instead.
					Aliment alimentFuture = listAlim.get(posAliment);

					if (alimentSelected.getALIMENT_ID() != alimentFuture.getALIMENT_ID())
					{
						Aliment aliment = listAlim.get(0);

						production.setPRODUCTION_ALIMENT(aliment.getALIMENT_ID());

						cellHolder.spAliment.setSelection(Aliment.getPositionAliment(production.getPRODUCTION_ALIMENT(),
								listAlim));
					}
					else
					{
						production.setPRODUCTION_ALIMENT(alimentSelected.getALIMENT_ID());
						
						cellHolder.spAliment.setSelection(posAliment);
					}
				}
				else
				{
					Aliment aliment = listAlim.get(0);

					production.setPRODUCTION_ALIMENT(aliment.getALIMENT_ID());

					cellHolder.spAliment.setSelection(Aliment.getPositionAliment(production.getPRODUCTION_ALIMENT(),
							listAlim));
				}
				listProd.set(cellHolder.position, production);

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter)
			{
			}
		});

		cellHolder.spPlan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				Sevrage sevrage = cellHolder.adapterPlan.getItem(position);

				cellHolder.tvPlan.setText(sevrage.getSEVRAGE_NOM());

				Production production = listProd.get(cellHolder.position);
				// The callback made when getView first shows the row carries the stored plan, so
				// this guard leaves the saved drink count and feed alone. Only a real change
				// resets them.
				if (sevrage.getSEVRAGE_ID() != production.getPRODUCTION_SEVRAGE())
				{
					production.setPRODUCTION_SEVRAGE(sevrage.getSEVRAGE_ID());

					ArrayList<SevrageBuvee> listSevBuv = Alimentation.getListeSevrageBuvee(production
							.getPRODUCTION_SEVRAGE());

					// A plan with no drink options stores a count of 0, and the feed list is then
					// fetched for that zero count.
					if (listSevBuv.size() > 0)
					{
						SevrageBuvee sevrageBuvee = listSevBuv.get(0);

						production.setPRODUCTION_NB_BUVEE(sevrageBuvee.getSEVBUVEE_NB_BUVEE());
					}
					else
					{
						production.setPRODUCTION_NB_BUVEE(0);
					}

					// The drink spinner must be rebuilt before the feed list, because the feed
					// list is keyed on the drink count just stored.
					cellHolder.adapterBuvee = new SpinBuveeArrayAdapter(context, android.R.layout.simple_spinner_item,
							listSevBuv);
					cellHolder.spBuvee.setAdapter(cellHolder.adapterBuvee);

					cellHolder.spBuvee.setSelection(0);

					ArrayList<Aliment> listAlim = ListeValeur.getListeAlimentSevrage(production.getPRODUCTION_SEVRAGE(),
							production.getPRODUCTION_NB_BUVEE());

					cellHolder.adapterAliment = new SpinAlimentArrayAdapter(context, android.R.layout.simple_spinner_item,
							listAlim);

					cellHolder.spAliment.setAdapter(cellHolder.adapterAliment);

					// Always falls back to the first feed of the new plan, so the feed list for
					// the new plan and count must not be empty.
					Aliment aliment = listAlim.get(0);

					production.setPRODUCTION_ALIMENT(aliment.getALIMENT_ID());

					cellHolder.spAliment.setSelection(Aliment.getPositionAliment(production.getPRODUCTION_ALIMENT(),
							listAlim));

					listProd.set(cellHolder.position, production);

				}

				// This runs on every selection, including the one triggered by getView, so the
				// drink frame's and spinner's enabled state always follows the plan currently shown,
				// as the getView check near the end does.
				ArrayList<SevrageBuvee> listBuveePlan = Alimentation.getListeSevrageBuvee(sevrage.getSEVRAGE_ID());

				// The drink choice is enabled only when there are at least two options. With one
				// option or none there is nothing to pick, so the spinner and its frame are
				// disabled.
				if (listBuveePlan.size() > 1)
				{
					cellHolder.flBuvee.setEnabled(true);
					cellHolder.spBuvee.setEnabled(true);
				}
				else
				{
					cellHolder.flBuvee.setEnabled(false);
					cellHolder.spBuvee.setEnabled(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter)
			{
			}
		});

		cellHolder.spPreparation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
			{
				// Stores only the preparation id; the plan, drinks and feed are not affected by
				// this choice.
				Preparation preparation = cellHolder.adapterPreparation.getItem(position);

				cellHolder.tvPreparation.setText(preparation.getPREPARATION_NOM());

				Production production = listProd.get(cellHolder.position);

				production.setPRODUCTION_PREPARATION(preparation.getPREPARATION_ID());

				listProd.set(cellHolder.position, production);

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter)
			{
			}
		});

		cellHolder.flAddPlan.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Opens GeneralPage and passes the fragment's class name in the "class" extra,
				// with "from" set to "parametres". setFlags replaces any flags already on the
				// intent.
				String nomClass = MesPlanAlimFrag.class.getName();

				Intent intent = new Intent(context, GeneralPage.class);
				intent.putExtra("class", nomClass);
				intent.putExtra("from", "parametres");
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

				context.startActivity(intent);
			}
		});

		cellHolder.flInfo.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Same launch as the add-plan button but without the "from" extra.
				String nomClass = ParamInfoBoucherieFrag.class.getName();

				Intent intent = new Intent(context, GeneralPage.class);
				intent.putExtra("class", nomClass);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

				context.startActivity(intent);
			}
		});

		// This applies the same rule as the plan listener at bind time. It also covers a missing
		// plan, which leaves the drink choice disabled.
		if (sevrage != null && Alimentation.getListeSevrageBuvee(sevrage.getSEVRAGE_ID()).size() > 1)
		{
			cellHolder.flBuvee.setEnabled(true);
			cellHolder.spBuvee.setEnabled(true);
		}
		else
		{
			cellHolder.flBuvee.setEnabled(false);
			cellHolder.spBuvee.setEnabled(false);
		}

		// Both this spinner and the plan spinner below are editable only when their list for this
		// production id has more than one entry.
		if (ProducPrepa.getListeProduction((int) production.getPRODUCTION_ID()).size() > 1)
		{
			cellHolder.flPreparation.setEnabled(true);
			cellHolder.spPreparation.setEnabled(true);
		}
		else
		{
			cellHolder.flPreparation.setEnabled(false);
			cellHolder.spPreparation.setEnabled(false);
		}

		if (Sevrage.getListSevrage((int) production.getPRODUCTION_ID()).size() > 1)
		{
			cellHolder.flPlan.setEnabled(true);
			cellHolder.spPlan.setEnabled(true);
		}
		else
		{
			cellHolder.flPlan.setEnabled(false);
			cellHolder.spPlan.setEnabled(false);
		}

		return vi;

	}

	private void showAlert(Production production)
	{
		// The dialog is shown only when animals are listed for this production. Its single button
		// has no handler, so it just dismisses the dialog and does not undo the deactivation.
		ArrayList<Animal> list = Animal.getList(production.getPRODUCTION_ID());

		if (list.size() > 0)
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle(context.getResources().getString(R.string.attention));
			builder.setMessage(context.getResources().getString(R.string.vous_avez_animaux_affectes));
			builder.setNegativeButton("Ok", null).show();
		}
	}

	/**
	 * Stored in the row's tag, so each recycled row keeps one holder. The listeners capture this
	 * holder, which makes position and the adapter fields the state they share with getView.
	 */
	private class ViewHolder
	{
		public TextView tvLibelle;
		public TextView tvPreparation;
		public TextView tvPlan;
		public TextView tvBuvee;
		public TextView tvAliment;
		public Switch swLot;
		public ImageView ivSelect;
		public FrameLayout flPreparation;
		public FrameLayout flPlan;
		public FrameLayout flBuvee;
		public FrameLayout flAliment;
		public FrameLayout flAlimentConteneur;
		public FrameLayout flAddPlan;
		public FrameLayout flInfo;
		public int position;
		public Spinner spBuvee;
		public Spinner spPlan;
		public Spinner spPreparation;
		public Spinner spAliment;
		public SpinPlanArrayAdapter adapterPlan;
		public SpinBuveeArrayAdapter adapterBuvee;
		public SpinPreparationArrayAdapter adapterPreparation;
		public SpinAlimentArrayAdapter adapterAliment;
	}
}
