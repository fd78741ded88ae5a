/*
 * Holds one feeding row (a day range, water, powder, milk and complement quantities, local and
 * server ids, a deletion date) and computes mixing quantities from it, delegating storage and
 * lookups to AlimentationBDA. Lookups by sevrage id and buvée count first resolve a Sevrage, then
 * its Production. They switch to a dedicated list when the sevrage id is 3, the buvée count is 2
 * and the production's aliment is 4. getListeSevrage, getNbJours and getAlimentationJour each
 * repeat that three-way test, so they must change together. Quantities are rounded to one decimal
 * by formatting and reparsing, instances travel as Parcelables, and the last update date lives in
 * shared preferences.
 */
package com.sylavan.entite;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.sylavan.base.AlimentationBDA;
import com.sylavan.elvor.Application;

import java.util.ArrayList;
import java.util.HashMap;

public class Alimentation implements Parcelable {
	/* Variables */
	private long ALIMENTATION_ID;
	private int ALIMENTATION_ID_SERVEUR;
	private int ALIMENTATION_TO_UPDATE;

	private long ALIMENTATION_ID_SEVRAGE;
	private int ALIMENTATION_JOUR_DEP;
	private int ALIMENTATION_JOUR_FIN;
	private double ALIMENTATION_EAU;
	private int ALIMENTATION_NB_BUVEE_SEVRAGE = 0; // pour le potage
	private int ALIMENTATION_NB_BUVEE_ALIMENTATION = 0; // jusqu'a la fin
	private double ALIMENTATION_POUDRE;
	private double ALIMENTATION_LAIT;
	private double ALIMENTATION_COMPLEMENT;
	private String ALIMENTATION_SUPPR_DATE;

	/**
	 * Preference key that both setDateLastUpdate and lastUpdate use; changing it loses any date
	 * already stored under the old key.
	 */
	private static final String lastUpdate = "update_alimentation";

	/**
	 * Construct
	 */
	public Alimentation() {
		ALIMENTATION_ID = 0;
		ALIMENTATION_ID_SERVEUR = 0;
		ALIMENTATION_TO_UPDATE = 0;
		ALIMENTATION_ID_SEVRAGE = 0;
		ALIMENTATION_JOUR_DEP = 0;
		ALIMENTATION_JOUR_FIN = 0;
		ALIMENTATION_EAU = 0;
		ALIMENTATION_NB_BUVEE_SEVRAGE = 0;
		ALIMENTATION_NB_BUVEE_ALIMENTATION = 0;
		ALIMENTATION_POUDRE = 0;
		ALIMENTATION_LAIT = 0;
		ALIMENTATION_COMPLEMENT = 0;
		// A fresh instance starts with an empty string rather than null for this field.
		ALIMENTATION_SUPPR_DATE = "";
	}

	public static ArrayList<SevrageBuvee> getListeSevrageBuvee(long idSevrage) {
		return AlimentationBDA.getListSevrageBuvee(idSevrage);
	}
	
	public static ArrayList<Alimentation> getListeSevrage(long idSevrage,
			int nbBuvee) {
		Sevrage sevrage = Sevrage.getSevrage(idSevrage);
		Production produc = Production.getProduction(sevrage
				.getSEVRAGE_PRODUCTION());
		// si c'est l'alimentation energetic hiver 2
		if (idSevrage == 3 && nbBuvee == 2
				&& produc.getPRODUCTION_ALIMENT() == 4) {
			return AlimentationBDA.getAlimentationEnergeticHiver2Buvee9Semaines();
		} else {
			return AlimentationBDA.getListSevrage(idSevrage, nbBuvee);
		}
	}

	/* Getters & Setters */
	public long getALIMENTATION_ID() {
		return ALIMENTATION_ID;
	}

	public void setALIMENTATION_ID(long aLIMENTATION_ID) {
		ALIMENTATION_ID = aLIMENTATION_ID;
	}

	public int getALIMENTATION_ID_SERVEUR() {
		return ALIMENTATION_ID_SERVEUR;
	}

	public void setALIMENTATION_ID_SERVEUR(int aLIMENTATION_ID_SERVEUR) {
		ALIMENTATION_ID_SERVEUR = aLIMENTATION_ID_SERVEUR;
	}

	public int getALIMENTATION_TO_UPDATE() {
		return ALIMENTATION_TO_UPDATE;
	}

	public void setALIMENTATION_TO_UPDATE(int aLIMENTATION_TO_UPDATE) {
		ALIMENTATION_TO_UPDATE = aLIMENTATION_TO_UPDATE;
	}

	public long getALIMENTATION_ID_SEVRAGE() {
		return ALIMENTATION_ID_SEVRAGE;
	}

	public void setALIMENTATION_ID_SEVRAGE(long aLIMENTATION_ID_SEVRAGE) {
		ALIMENTATION_ID_SEVRAGE = aLIMENTATION_ID_SEVRAGE;
	}

	public int getALIMENTATION_JOUR_DEP() {
		return ALIMENTATION_JOUR_DEP;
	}

	public void setALIMENTATION_JOUR_DEP(int aLIMENTATION_JOUR_DEP) {
		ALIMENTATION_JOUR_DEP = aLIMENTATION_JOUR_DEP;
	}

	public int getALIMENTATION_JOUR_FIN() {
		return ALIMENTATION_JOUR_FIN;
	}

	public void setALIMENTATION_JOUR_FIN(int aLIMENTATION_JOUR_FIN) {
		ALIMENTATION_JOUR_FIN = aLIMENTATION_JOUR_FIN;
	}

	public double getALIMENTATION_EAU() {
		return ALIMENTATION_EAU;
	}

	public void setALIMENTATION_EAU(double eau) {
		this.ALIMENTATION_EAU = eau;
	}

	public int getALIMENTATION_NB_BUVEE_SEVRAGE() {
		return ALIMENTATION_NB_BUVEE_SEVRAGE;
	}

	public void setALIMENTATION_NB_BUVEE_SEVRAGE(
			int aLIMENTATION_NB_BUVEE_SEVRAGE) {
		ALIMENTATION_NB_BUVEE_SEVRAGE = aLIMENTATION_NB_BUVEE_SEVRAGE;
	}

	public int getALIMENTATION_NB_BUVEE_ALIMENTATION() {
		return ALIMENTATION_NB_BUVEE_ALIMENTATION;
	}

	public void setALIMENTATION_NB_BUVEE_ALIMENTATION(
			int aLIMENTATION_NB_BUVEE_ALIMENTATION) {
		ALIMENTATION_NB_BUVEE_ALIMENTATION = aLIMENTATION_NB_BUVEE_ALIMENTATION;
	}

	public double getALIMENTATION_POUDRE() {
		return ALIMENTATION_POUDRE;
	}

	public void setALIMENTATION_POUDRE(double aLIMENTATION_POUDRE) {
		ALIMENTATION_POUDRE = aLIMENTATION_POUDRE;
	}

	 
	public double getALIMENTATION_LAIT() {
		return ALIMENTATION_LAIT;
	}

	public void setALIMENTATION_LAIT(double lait) {
		this.ALIMENTATION_LAIT = lait;
	}

	public double getALIMENTATION_COMPLEMENT() {
		return ALIMENTATION_COMPLEMENT;
	}

	public void setALIMENTATION_COMPLEMENT(double aLIMENTATION_COMPLEMENT) {
		ALIMENTATION_COMPLEMENT = aLIMENTATION_COMPLEMENT;
	}

	public String getALIMENTATION_SUPPR_DATE() {
		return ALIMENTATION_SUPPR_DATE;
	}

	public void setALIMENTATION_SUPPR_DATE(String aLIMENTATION_SUPPR_DATE) {
		this.ALIMENTATION_SUPPR_DATE = aLIMENTATION_SUPPR_DATE;
	}

	/************************* Calcul de nombre de jours ***************************/

	public static int getNbJours(long idSevrage, int nbBuvee) {
		Sevrage sevrage = Sevrage.getSevrage(idSevrage);
		Production produc = Production.getProduction(sevrage
				.getSEVRAGE_PRODUCTION());
		// Stays 0 if the dedicated list is empty.
		int nb = 0;
		// si c'est l'alimentation energetic hiver 2
		if (idSevrage == 3 && nbBuvee == 2
				&& produc.getPRODUCTION_ALIMENT() == 4) {
			// on renvoie le dernier jour de cette alimentation
			ArrayList<Alimentation> liste = AlimentationBDA
					.getAlimentationEnergeticHiver2Buvee9Semaines();

			// Keeps the largest JOUR_FIN, so the result is the last day any row covers, whatever
			// the list order. For example, rows ending on days 14, 63 and 42 give 63.
			for (int i = 0; i < liste.size(); i++) {
				Alimentation alim = liste.get(i);
				if (nb < alim.ALIMENTATION_JOUR_FIN) {
					nb = alim.ALIMENTATION_JOUR_FIN;
				}
			}

		} else {
			nb = AlimentationBDA.getNbJours(idSevrage, nbBuvee);
		}

		return nb;
	}

	/**
	 * Permet de calculer le nb de litre de buvee pour une buvee de cette
	 * alimentation
	 */
	public double getNbLitreBuvee() {
		double eau = 0;
		double poudre = 0;
		if (this != null) {
			eau = this.ALIMENTATION_EAU;
			poudre = this.ALIMENTATION_POUDRE;
		}

		// Because of operator precedence, only the powder term is divided by 1000. For example,
		// eau 5 and poudre 600 give 5 + 0.83 * 600 / 1000 = 5.498.
		return eau + (0.83 * poudre) / 1000;
	}
	

	/**
	 * Permet de calculer le nb de litre de buvee pour une buvee de cette
	 * alimentation
	 */
	public double getNbLitreBuveeLait() {
		double eau = 0;
		double poudre = 0;
		double lait = 0;
		if (this != null) {
			eau = this.ALIMENTATION_EAU;   
			poudre = this.ALIMENTATION_COMPLEMENT;
			lait = this.ALIMENTATION_LAIT;
		}

		// Same formula as getNbLitreBuvee, with COMPLEMENT in place of POUDRE and LAIT added. For
		// example, lait 3, eau 2 and complement 100 give 3 + 2 + 0.083 = 5.083.
		return lait + eau + (0.83 * poudre) / 1000;
	}
	
	/**
	 * Permet de renvoyer UNE alimentation en fonction du jour, de l'id du
	 * sevrage, du nombre de buvees *
	 */
	public static Alimentation getAlimentationJour(long jour,
			long production_SEVRAGE, int production_NB_BUVEE) {
		Alimentation alimRetour = null;
		Sevrage sevrage = Sevrage.getSevrage(production_SEVRAGE);
		Production production = Production.getProduction(sevrage
				.getSEVRAGE_PRODUCTION());

		// si c'est l'alimentation energetic hiver 2
		if (production_SEVRAGE == 3 && production_NB_BUVEE == 2
				&& production.getPRODUCTION_ALIMENT() == 4) {
			ArrayList<Alimentation> liste = AlimentationBDA
					.getAlimentationEnergeticHiver2Buvee9Semaines();
			// Returns the first row whose inclusive range from JOUR_DEP to JOUR_FIN contains the
			// day. If no row does, the result stays null.
			for (int i = 0; i < liste.size(); i++) {
				Alimentation alim = liste.get(i);
				if (jour <= alim.ALIMENTATION_JOUR_FIN
						&& jour >= alim.ALIMENTATION_JOUR_DEP) {
					alimRetour = alim;
					break;
				}
			}
		}else{
			alimRetour = AlimentationBDA.getAlimentationJour(jour,
					production_SEVRAGE, production_NB_BUVEE);
		}

		return alimRetour;
	}



	/**
	 * Permet de calculer la quantité de eau et poudre à ajouter en fonction
	 * d'une concentration et de la quantité voulu.
	 */
	public HashMap<String, Double> getQteEauPoudreBuvee(Double nbLitreBuvee) {
		HashMap<String, Double> dico = new HashMap<String, Double>();

		// on calcule la concentration dans le pot avant on connait le nombre
		// de litre de buvee
		// par rapport à ce que doit mettre le veau
		Double litreBuvDefaut = getNbLitreBuvee();
		// mais si c'est le meme que celui dans le pot, on affiche les
		// ingredients normals
		if (litreBuvDefaut.equals(nbLitreBuvee)) {
			// String.format uses the default locale, which may write a comma as the decimal
			// separator. Replacing it with a dot lets Double.parseDouble read the text back. The
			// same rounding pattern is used for every quantity in both mixing methods.
			String neweau = String.format("%.1f", ALIMENTATION_EAU);
			neweau = neweau.replace(",", ".");
			dico.put("eau", Double.parseDouble(neweau));
			String newpoud = String.format("%.1f", ALIMENTATION_POUDRE);
			newpoud = newpoud.replace(",", ".");
			dico.put("poudre", Double.parseDouble(newpoud));
		} else {
			// sinon, il faut calculer la quantité à mettre
			double concentration;
			double newPoudre;
			// The concentration is rounded before scaling. Example: poudre 600 over a default of
			// 5.498 gives 109.13, rounded to 109.1. For 4 litres that gives 436.4 powder and water
			// 4 - 0.362212, rounded to 3.6.
			concentration = ALIMENTATION_POUDRE / litreBuvDefaut;
			String concentr = String.format("%.1f", concentration);
			concentr = concentr.replace(",", ".");
			concentration = Double.parseDouble(concentr);
			newPoudre = concentration * nbLitreBuvee;
			String newpoud = String.format("%.1f", newPoudre);
			newpoud = newpoud.replace(",", ".");
			newPoudre = Double.parseDouble(newpoud);
			// Water is the requested volume minus the powder's share, so water plus that share
			// adds back up to the request, up to rounding.
			dico.put("eau", Double.parseDouble(String.format("%.1f", nbLitreBuvee
					- (0.83 * newPoudre / 1000)).replace(",", ".")));
			dico.put("poudre", newPoudre);
		}

		return dico;
	}

	/**
	 * Permet de calculer la quantité de eau et poudre à ajouter en fonction
	 * d'une concentration et de la quantité voulu.
	 */
	public HashMap<String, Double> getQteEauPoudreLaitBuvee(double nbLitreBuvee) {
		HashMap<String, Double> dico = new HashMap<String, Double>();

		// on calcule la concentration dans le pot avant on connait le nombre
		// de litre de buvee
		// par rapport à ce que doit mettre le veau
		String litreBuvDefaut = String.format("%.1f", getNbLitreBuveeLait());
		litreBuvDefaut = litreBuvDefaut.replace(",", ".");
		// mais si c'est le meme que celui dans le pot, on affiche les
		// ingredients normals
		if (Double.parseDouble(litreBuvDefaut) == nbLitreBuvee) {
			String neweau = String.format("%.1f", ALIMENTATION_EAU);
			neweau = neweau.replace(",", ".");
			dico.put("eau", Double.parseDouble(neweau));
			String newpoud = String.format("%.1f", ALIMENTATION_COMPLEMENT);
			newpoud = newpoud.replace(",", ".");
			dico.put("poudre", Double.parseDouble(newpoud));
			String newlait = String.format("%.1f", ALIMENTATION_LAIT);
			newlait = newlait.replace(",", ".");
			dico.put("lait", Double.parseDouble(newlait));
		} else {
			// sinon, il faut calculer la quantité à mettre
			double concentrationLait;
			double newLait;
			double newLitre;
			// Milk scales in proportion to the requested volume. With lait 3, a default of 5.1 and
			// 6 litres requested, 3 / 5.1 * 6 = 3.53, rounded to 3.5.
			concentrationLait = ALIMENTATION_LAIT / Double.parseDouble(litreBuvDefaut); 
			newLait = concentrationLait * nbLitreBuvee;
			newLait = Double.parseDouble(String.format("%.1f", newLait).replace(",", "."));
			
			double concentrationPoudre;
			double newPoudre;
			double concen = 0;
			// When the scaled milk alone reaches or exceeds the requested volume, the
			// concentration stays 0 and no complement is added.
			if(nbLitreBuvee - newLait >0){
				// Grams per litre of the default volume, scaled like the milk.
				concen = ALIMENTATION_COMPLEMENT / Double.parseDouble(litreBuvDefaut);
			}

			// Continuing the example, 100 / 5.1 = 19.61 rounds to 19.6, and 19.6 * 6 gives 117.6.
			concentrationPoudre = Double.parseDouble(String.format("%.1f", concen).replace(",", "."));
			
			newPoudre = concentrationPoudre * nbLitreBuvee ;
			String newPoud = String.format("%.1f", newPoudre);
			// Water is what remains after milk and the powder share. In the example, 6 - 3.5 -
			// 0.83 * 117.6 / 1000 = 2.402, rounded to 2.4.
			newLitre = nbLitreBuvee - newLait - (0.83 * Double.parseDouble(newPoud.replace(",", ".")) / 1000);
			newLitre = Double.parseDouble(String.format("%.1f", newLitre).replace(",", "."));
			// A negative remainder, when milk and powder already exceed the request, is reported
			// as 0 water.
			if(newLitre<0){
				newLitre = 0;
			}
			String newEau = String.format("%.1f", newLitre);
 
			dico.put("eau", Double.parseDouble(newEau.replace(",", ".")));
			dico.put("poudre", Double.parseDouble(newPoud.replace(",", ".")));
			dico.put("lait", Double.parseDouble(String.format("%.1f", newLait).replace(",", ".")));

		}

		return dico;
	}
	
	/***********************************************************************************
	 * Parcelable
	 ***********************************************************************************/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match the read order in the private Parcel constructor exactly. A
		// new field has to be added at the same position in both, or every later value is read
		// into the wrong field.
		out.writeLong(ALIMENTATION_ID);
		out.writeInt(ALIMENTATION_ID_SERVEUR);
		out.writeInt(ALIMENTATION_TO_UPDATE);

		out.writeLong(ALIMENTATION_ID_SEVRAGE);
		out.writeInt(ALIMENTATION_JOUR_DEP);
		out.writeInt(ALIMENTATION_JOUR_FIN);
		out.writeDouble(ALIMENTATION_EAU);
		out.writeInt(ALIMENTATION_NB_BUVEE_SEVRAGE);
		out.writeInt(ALIMENTATION_NB_BUVEE_ALIMENTATION);
		out.writeDouble(ALIMENTATION_POUDRE);
		out.writeDouble(ALIMENTATION_LAIT);
		out.writeDouble(ALIMENTATION_COMPLEMENT);
		out.writeString(ALIMENTATION_SUPPR_DATE);
	}

	/**
	 * Android uses this static CREATOR to rebuild instances, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<Alimentation> CREATOR = new Parcelable.Creator<Alimentation>() {
		public Alimentation createFromParcel(Parcel in) {
			return new Alimentation(in);
		}

		public Alimentation[] newArray(int size) {
			return new Alimentation[size];
		}
	};

	// Constructeur: on cree la classe depuis un Parcel:
	// Attention au meme ordre de lecture que lors de l'ecriture dans le Parcel
	private Alimentation(Parcel in) {
		this.ALIMENTATION_ID = in.readLong();
		this.ALIMENTATION_ID_SERVEUR = in.readInt();
		this.ALIMENTATION_TO_UPDATE = in.readInt();

		this.ALIMENTATION_ID_SEVRAGE = in.readLong();
		this.ALIMENTATION_JOUR_DEP = in.readInt();
		this.ALIMENTATION_JOUR_FIN = in.readInt();
		this.ALIMENTATION_EAU = in.readDouble();
		this.ALIMENTATION_NB_BUVEE_SEVRAGE = in.readInt();
		this.ALIMENTATION_NB_BUVEE_ALIMENTATION = in.readInt();
		this.ALIMENTATION_POUDRE = in.readDouble();
		this.ALIMENTATION_LAIT= in.readDouble();
		this.ALIMENTATION_COMPLEMENT = in.readDouble();
		this.ALIMENTATION_SUPPR_DATE = in.readString();
	}

	/*****************************************************************************
	 * BDA et serveur
	 *******************************************************************/

	public static long insert(Alimentation alimentation) {
		return AlimentationBDA.insert(alimentation);
	}

	public static int updateDeleteAlimSevrage(long idSevrage, String dateSuppr) {
		return AlimentationBDA.updateDeleteSevrage(idSevrage, dateSuppr);
	}

	public static ArrayList<Alimentation> getListeToUpdate() {
		return AlimentationBDA.getListeToUpdate();
	}

	public static int updateIDServeur(Alimentation alimentation) {
		return AlimentationBDA.updateIDServeur(alimentation);
	}

	public static int updateToUpdate(Alimentation alimentation) {
		// Only the local ALIMENTATION_ID is passed on, so the other fields of the argument do not
		// matter here.
		return AlimentationBDA.updateToUpdate(alimentation.ALIMENTATION_ID);
	}

	public static Alimentation getAlimentaion(long idAlim) {
		return AlimentationBDA.getAlimentationByID(idAlim);
	}

	/* Update */
	public static int update(Alimentation alimentation) {
		return AlimentationBDA.update(alimentation);
	}

	/* Update delete */
	public static int updateDelete(Alimentation alimentation) {
		return AlimentationBDA.updateDeleteAlimentation(alimentation);
	}

	/* Delete */
	public static int delete(Alimentation alimentation) {
		return AlimentationBDA.delete(alimentation);
	}

	/* Last Update */
	public static void setDateLastUpdate(String date) {
		SharedPreferences prefs = Application.getPref();
		// commit writes synchronously on the calling thread, and its boolean result is not
		// checked.
		prefs.edit().putString(lastUpdate, date).commit();
	}

	public static String lastUpdate() {
		SharedPreferences prefs = Application.getPref();
		// Returns an empty string when no date has been stored yet.
		return prefs.getString(lastUpdate, "");
	}

	public static Alimentation getAlimentationIDServeur(int idAlimServeur) {
		return AlimentationBDA.getAlimentationIDServeur(idAlimServeur);
	}

}
