package com.sylavan.entite;

import android.content.SharedPreferences;

import com.sylavan.base.AnimalBDA;
import com.sylavan.elvor.Application;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Entity for one animal, its feeding start date and weaning state; persistence goes through
 * AnimalBDA and per-day feeding rows are held as Donnee records.
 */
public class Animal 
{

	public static final int indexVente=1;																// Index suppression vente (1)
	public static final int indexMortalite=2;															// Index suppression mortalit (2)
	public static final int indexAutre=3;																// Index suppression autre (3)
	
	private static final String lastUpdate="update_animal";												// nom de variable pour SharedPreferences
	
	private long ANIMAL_ID=0;																			// identifiant
	private long ANIMAL_ID_SERVEUR=0;																	// identifiant serveur
	private String ANIMAL_BOUCLE="";																	// boucle
	private String ANIMAL_DATE_DEB_ALIM="";															// date dbut alimentation yyyy-MM-dd
	private String ANIMAL_LOT="";																		// lot
	private String ANIMAL_SEVRAGE_EFFECTUE="";															// date du sevrage effectu yyyy-MM-dd
	private long ANIMAL_SEVRAGE=0;																		// code sevrage
	private long ANIMAL_PRODUCTION=0;																	// code production
	private String ANIMAL_SUPPR_DATE="";																// date suppression
	/**
	 * Only 0 means not deleted; the values 1, 2 and 3 match indexVente, indexMortalite and
	 * indexAutre.
	 */
	private int ANIMAL_SUPPR_RAISON=0;																	// raison suppression (0 = non supprimer ; 1 = vente ; 2= mortalite ; 3 =autre)
	private int ANIMAL_TO_UPDATE;
	
	public Animal() 
	{
		super();
	}

	
	public static Animal getAnimal(long idAnimal)
	{
		return AnimalBDA.getAnimal(idAnimal);
	}
	
	public long insert()
	{
		return AnimalBDA.insert(this);
	}
	
	/**
	 * Retourne la date du sevrage effectu format dd/MM/yyyy
	 * @return date dd/MM/yyyy
	 */
	public String getDateSevrage()
	{
		SimpleDateFormat formatFr=new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat formatAn=new SimpleDateFormat("yyyy-MM-dd");
		Date date=null;
		try
		{
			 
			// On a ParseException date stays null, so an empty or malformed weaning date gives
			// an empty string.
			date=formatAn.parse(ANIMAL_SEVRAGE_EFFECTUE);
		}
		catch (ParseException e) 
		{
			 
			e.printStackTrace();
		}
		return date == null ? "" : formatFr.format(date);
	}
	
	
	
	/**
	 * Retourne la date prvue du sevrage 
	 * @return Date
	 */
	public Date getDateSevragePrevueDate()
	{
		Date dateSev=null;
		// The planned date is computed only for production 1; every other production returns null.
		if (ANIMAL_PRODUCTION == 1) 
		{
			
		
				Date dateDeb=getDateDeb();
				Calendar cal=Calendar.getInstance();
				cal.setTime(dateDeb);
				
				Production prod=Production.getProduction(ANIMAL_PRODUCTION);
				
				int nbJourAlim=Alimentation.getNbJours(prod.getPRODUCTION_SEVRAGE(), prod.getPRODUCTION_NB_BUVEE()) ;
				// The start day counts as day 1, so a 30-day plan starting on 2020-01-01 ends on
				// 2020-01-30. With zero or fewer days the end date is the start date.
				if (nbJourAlim>0) cal.add(Calendar.DAY_OF_MONTH, nbJourAlim-1);
				dateSev=cal.getTime();
				SimpleDateFormat formatFr=new SimpleDateFormat("dd/MM/yyyy");
			
		}
		return dateSev;
	}
	
	/**
	 * Same computation as getDateSevragePrevueDate, but for any production, not only production 1.
	 */
	public Date getDateFinAlilmentation()
	{
		Date dateDeb=getDateDeb();
		Calendar cal=Calendar.getInstance();
		cal.setTime(dateDeb);
		
		Production prod=Production.getProduction(ANIMAL_PRODUCTION);
		
		int nbJourAlim=Alimentation.getNbJours(prod.getPRODUCTION_SEVRAGE(), prod.getPRODUCTION_NB_BUVEE()) ;
		if (nbJourAlim>0) cal.add(Calendar.DAY_OF_MONTH, nbJourAlim-1);
		Date dateSev=cal.getTime();
		SimpleDateFormat formatFr=new SimpleDateFormat("dd/MM/yyyy");
		
		return dateSev;
	}
	
	/**
	 * Retourne la date prvue du sevrage format dd/MM/yyyy
	 * @return date dd/MM/yyyy
	 */
	public String getDateSevragePrevue()
	{
		String retour="";
		// Any production other than 1 yields an empty string, not a date.
		if (ANIMAL_PRODUCTION == 1) 
		{
			
		
				Date dateDeb=getDateDeb();
				Calendar cal=Calendar.getInstance();
				cal.setTime(dateDeb);
				
				Production prod=Production.getProduction(ANIMAL_PRODUCTION);
				ArrayList<Alimentation> listeSev=Alimentation.getListeSevrage(prod.getPRODUCTION_SEVRAGE(), prod.getPRODUCTION_NB_BUVEE());
				int nbJourAlim=Alimentation.getNbJours(prod.getPRODUCTION_SEVRAGE(), prod.getPRODUCTION_NB_BUVEE()) ;
				if (nbJourAlim>0) cal.add(Calendar.DAY_OF_MONTH, nbJourAlim-1);
				Date dateSev=cal.getTime();
				SimpleDateFormat formatFr=new SimpleDateFormat("dd/MM/yyyy");
				
				retour=formatFr.format(dateSev);
			
		}
		return retour;
	}
	
	/**
	 * Donne l'ge actuel (en jour) de l'animal
	 * @return age en jour
	 */
	public long getAgeJour()
	{
		Long age=(long)0;
		SimpleDateFormat formatAn=new SimpleDateFormat("yyyy-MM-dd");
		Date dateDeb=null;
		try
		{
			 
			dateDeb=formatAn.parse(ANIMAL_DATE_DEB_ALIM);
		}
		catch (ParseException e) 
		{
			 
			e.printStackTrace();
		}
		Date date=new Date();
		// When the start date cannot be parsed, dateDeb is null and is passed on as null.
		age=Application.daysBetween(dateDeb, date);
		
		// Counts the start day as day 1, so on the start date itself the age is 1, not 0.
		return age+1;
	}
	
	/**
	 * Donne l'ge actuel (en jour) de l'animal
	 * @return age en jour
	 */
	public long getAgeAlimentation()
	{
		Long age=(long)0;
		
		SimpleDateFormat formatAn=new SimpleDateFormat("yyyy-MM-dd");
		Date dateDeb=null;
		try
		{
			 
			dateDeb=formatAn.parse(ANIMAL_DATE_DEB_ALIM);
		}
		catch (ParseException e) 
		{
			 
			e.printStackTrace();
		}
		Date date=new Date();
		age=Application.daysBetween(dateDeb, date);
		
		// Gives the same value as getAgeJour. The result is the day index used to look up the
		// day's Donnee.
		return age+1;
	}
	
	/**
	 * Donne l'ge actuel (en semaine) de l'animal
	 * @return age en semaine
	 */
	public long getAgeSemaine()
	{
		SimpleDateFormat formatAn=new SimpleDateFormat("yyyy-MM-dd");
		Date dateDeb=null;
		try
		{
			 
			dateDeb=formatAn.parse(ANIMAL_DATE_DEB_ALIM);
		}
		catch (ParseException e) 
		{
			 
			e.printStackTrace();
		}
		Date date=new Date();
		return Application.weeksBetween(dateDeb, date);
	}
	
	
	/**
	 * Donne la liste des animaux
	 * @return liste
	 */
	public static ArrayList<Animal> getList()
	{
		return AnimalBDA.getListAnimal();
	}
	
	
	/**
	 * Donne la liste des animaux dune production triés par lot
	 * @param idProduction id de la production
	 * @return liste
	 */
	public static ArrayList<Animal> getListTrieLot(long idProduction)
	{
		// An id of 0 or less lists animals of every production.
		return  (idProduction>0 ? AnimalBDA.getListAnimal(idProduction,"animal_lot") :AnimalBDA.getListAnimal("animal_lot"));
		
	}
	
	/**
	 * Donne la liste des animaux dune production triés par boucle
	 * @param idProduction id de la production
	 * @return liste
	 */
	public static ArrayList<Animal> getListTrieBoucle(long idProduction)
	{
		return  (idProduction>0 ? AnimalBDA.getListAnimal(idProduction,"animal_boucle") :AnimalBDA.getListAnimal("animal_boucle"));
		
	}
	
	/**
	 * Donne la liste des animaux dune production triés par age
	 * @param idProduction id de la production
	 * @return liste
	 */
	public static ArrayList<Animal> getListTrieAge(long idProduction)
	{
		AnimalBDA.getListAnimal();
		ArrayList<Animal> list;
		list=(idProduction>0 ? AnimalBDA.getListAnimal(idProduction)  : AnimalBDA.getListAnimal());
		
		// Bubble sort by ascending age in days. Each comparison reparses the dates and reads the
		// clock, so the cost is quadratic in database-free date work.
		for (int i=0;i<list.size();i++)
		{
			for (int j=list.size()-2;j>=0;j--)
			{
				Animal animalSvt=list.get(j+1);
				Animal animalPrec=list.get(j);
				long agePrec=animalPrec.getAgeJour();
				long ageSvt=animalSvt.getAgeJour();
				if (agePrec>ageSvt)
				{
					list.set(j, animalSvt);
					list.set(j+1,animalPrec);
				}
			}
		}
		
		return  list;
		
	}
	
	/**
	 * Donne la liste des animaux dune production triés par date du sevrage
	 * @param idProduction id de la production
	 * @return liste
	 */
	public static ArrayList<Animal> getListTrieDateSevrage(long idProduction)
	{
		AnimalBDA.getListAnimal();
		ArrayList<Animal> list;
		list=(idProduction>0 ? AnimalBDA.getListAnimal(idProduction)  : AnimalBDA.getListAnimal());
		
	
		
		// Bubble sort by planned weaning date. A null date moves toward the end, so animals not in
		// production 1 come after all dated ones.
		for (int i=0;i<list.size();i++)
		{
			for (int j=list.size()-2;j>=0;j--)
			{
				Animal animalSvt=list.get(j+1);
				Animal animalPrec=list.get(j);
				Date dateSevPrec=animalPrec.getDateSevragePrevueDate();
				Date dateSevSvt=animalSvt.getDateSevragePrevueDate();
				if ( (dateSevPrec ==null) && (dateSevSvt!=null))
				{
					list.set(j, animalSvt);
					list.set(j+1,animalPrec);
				}
				else if ((dateSevSvt!=null)&&(dateSevPrec!=null)&&(dateSevPrec.after(dateSevSvt)))
				{
					list.set(j, animalSvt);
					list.set(j+1,animalPrec);
				}
			}
		}
		
		return  list;
		
	}

	/**
	 * Donne la liste des animaux dune production
	 * @param idProduction id de la production
	 * @return liste
	 */
	public static ArrayList<Animal> getList(long idProduction)
	{
		return AnimalBDA.getListAnimal(idProduction);
	}
	
	/**
	 * Donne la liste des animaux dune production
	 * @param idProduction id de la production
	 * @param lot lot
	 * @param trie tri
	 * @return liste
	 */
	public static  ArrayList<Animal> getList(long idProduction, String lot, String trie)
	{
		return  AnimalBDA.getListAnimal(idProduction, lot, trie);
	}
	
	/**
	 * Donne la date au format Date
	 * @return date de dbut d'alimentation
	 */
	public Date getDateDeb()
	{
		SimpleDateFormat formatAn=new SimpleDateFormat("yyyy-MM-dd");
		Date dateDeb=null;
		try
		{
			 
			dateDeb=formatAn.parse(ANIMAL_DATE_DEB_ALIM);
		}
		catch (ParseException e) 
		{
			 
			e.printStackTrace();
		}
		
		return dateDeb;
	}
	
	/**
	 * Donne l'identifiant interne
	 * @return identifiant
	 */
	public long getANIMAL_ID() 
	{
		return ANIMAL_ID;
	}

	/**
	 * Positionne l'identifiant interne
	 * @param aNIMAL_ID identifiant
	 */
	public void setANIMAL_ID(long aNIMAL_ID) 
	{
		ANIMAL_ID = aNIMAL_ID;
	}

	/**
	 * Donne l'identifiant serveur
	 * @return identifiant serveur
	 */
	public long getANIMAL_ID_SERVEUR() 
	{
		return ANIMAL_ID_SERVEUR;
	}

	/**
	 * Positionne l'identifiant serveur
	 * @param idAnimal identifiant serveur 
	 */
	public void setANIMAL_ID_SERVEUR(long idAnimal) 
	{
		ANIMAL_ID_SERVEUR = idAnimal;
	}

	/**
	 * Donne la boucle
	 * @return boucle
	 */
	public String getANIMAL_BOUCLE() 
	{
		return ANIMAL_BOUCLE;
	}

	/**
	 * Positionne la boucle
	 * @param aNIMAL_BOUCLE boucle
	 */
	public void setANIMAL_BOUCLE(String aNIMAL_BOUCLE) 
	{
		ANIMAL_BOUCLE = aNIMAL_BOUCLE;
	}

	/**
	 * Donne la date de dbut d' alimentation
	 * @return date de dbut d'alimentation au format yyyy-MM-dd
	 */
	public String getANIMAL_DATE_DEB_ALIM() 
	{
		return ANIMAL_DATE_DEB_ALIM;
	}
	
	/**
	 * Positionne la date de dbut d'alimentation
	 * @param aNIMAL_DATE_DEB_ALIM date au format yyyy-MM-dd
	 */
	public void setANIMAL_DATE_DEB_ALIM(String aNIMAL_DATE_DEB_ALIM) 
	{
		ANIMAL_DATE_DEB_ALIM = aNIMAL_DATE_DEB_ALIM;
	}

	public String getANIMAL_LOT() 
	{
		return ANIMAL_LOT;
	}

	public void setANIMAL_LOT(String aNIMAL_LOT) 
	{
		ANIMAL_LOT = aNIMAL_LOT;
	}

	public String getANIMAL_SEVRAGE_EFFECTUE() 
	{
		return ANIMAL_SEVRAGE_EFFECTUE;
	}

	public void setANIMAL_SEVRAGE_EFFECTUE(String aNIMAL_SEVRAGE_EFFECTUE) 
	{
		ANIMAL_SEVRAGE_EFFECTUE = aNIMAL_SEVRAGE_EFFECTUE;
	}

	public long getANIMAL_SEVRAGE() 
	{
		return ANIMAL_SEVRAGE;
	}

	public void setANIMAL_SEVRAGE(long aNIMAL_SEVRAGE) 
	{
		ANIMAL_SEVRAGE = aNIMAL_SEVRAGE;
	}

	public long getANIMAL_PRODUCTION() 
	{
		return ANIMAL_PRODUCTION;
	}

	public void setANIMAL_PRODUCTION(long aNIMAL_PRODUCTION) 
	{
		ANIMAL_PRODUCTION = aNIMAL_PRODUCTION;
	}
	
	public String getANIMAL_SUPPR_DATE() {
		return ANIMAL_SUPPR_DATE;
	}


	public void setANIMAL_SUPPR_DATE(String aNIMAL_SUPPR_DATE) {
		ANIMAL_SUPPR_DATE = aNIMAL_SUPPR_DATE;
	}


	public int getANIMAL_SUPPR_RAISON() {
		return ANIMAL_SUPPR_RAISON;
	}


	public void setANIMAL_SUPPR_RAISON(int aNIMAL_SUPPR_RAISON) {
		ANIMAL_SUPPR_RAISON = aNIMAL_SUPPR_RAISON;
	}


	/**
	 * Mets  jour l'animal dans la base de donne
	 * @return nombre animal mis  jour
	 */
	public 	int update()
	{
		return AnimalBDA.updateDefaut(this);
	}
	
	
	public int getANIMAL_TO_UPDATE() {
		return ANIMAL_TO_UPDATE;
	}


	public void setANIMAL_TO_UPDATE(int aNIMAL_TO_UPDATE) {
		ANIMAL_TO_UPDATE = aNIMAL_TO_UPDATE;
	}


	public int updateToUpdate()
	{
		return AnimalBDA.updateToUpdate(ANIMAL_ID);
	}
	
	/**
	 * Retourne la liste des noms des lot d'une production
	 * @param production_ID id de la production
	 * @return liste des lots
	 */
	public static ArrayList<String> getListLot(long production_ID)
	{
		return AnimalBDA.getListLot(production_ID);
	}
	
	
	
	/**
	 * Crée et retourne la liste des données de l'animal
	 * @return liste des données
	 */
	public ArrayList<Donnee> generateDonnee()
	{
		Production production=Production.getProduction(ANIMAL_PRODUCTION);
		ArrayList<Alimentation> listeAlim=Alimentation.getListeSevrage(production.getPRODUCTION_SEVRAGE(), production.getPRODUCTION_NB_BUVEE());
		ArrayList<Donnee> listeDonnee=new ArrayList<Donnee>();
		
		for (int i=0;i<listeAlim.size();i++)
		{
			Alimentation alim=listeAlim.get(i); 
			// Both bounds are inclusive. Days 1 to 7 give 7 rows.
			int nbJour=alim.getALIMENTATION_JOUR_FIN()-alim.getALIMENTATION_JOUR_DEP()+1;
			for (int j=0;j<nbJour;j++)
			{
	
				Donnee donnee=new Donnee();
			
				donnee.setDONNEE_ID_SEVRAGE(production.getPRODUCTION_SEVRAGE());
				donnee.setDONNEE_JOUR(alim.getALIMENTATION_JOUR_DEP()+j); 
				donnee.setDONNEE_LAIT(alim.getALIMENTATION_LAIT());
				donnee.setDONNEE_POUDRE(alim.getALIMENTATION_POUDRE());
				donnee.setDONNEE_EAU(alim.getALIMENTATION_EAU());
				donnee.setDONNEE_COMPLEMENT(alim.getALIMENTATION_COMPLEMENT());
				donnee.setDONNEE_BUVEE_NB(alim.getALIMENTATION_NB_BUVEE_SEVRAGE());
				donnee.setDONNEE_ANIMAL(ANIMAL_ID);
				donnee.setDONNEE_SUPPR_DATE(""); 
				// Production 3 takes its litres per feed from getNbLitreBuveeLait; all others use
				// getNbLitreBuvee.
				if (production.getPRODUCTION_ID()==3) donnee.setDONNEE_BUVEE_LITRE(alim.getNbLitreBuveeLait());
				else donnee.setDONNEE_BUVEE_LITRE(alim.getNbLitreBuvee());
				// Each row is inserted as it is built, so calling this twice for one animal
				// inserts the days twice.
				Donnee.insertDonnee(donnee);
				listeDonnee.add(donnee);
			}	
			
						
		}
		return listeDonnee;
	}
	
	/**
	 * Retourne la donnée du jourd'hui de l'animal
	 * @return Donnee
	 */
	public Donnee getDonnee()
	{
		return (Donnee.getDonneeAnimal(ANIMAL_ID,getAgeAlimentation()));
	}
	
	/**
	 * Retourne la donnée du jour 'jour' de l'animal
	 * @return Donnee
	 */
	public Donnee getDonneeJour(long jour)
	{
		return (Donnee.getDonneeAnimal(ANIMAL_ID,jour));
	}
	
	/**
	 * Retourne l'alimentation d'auhourd'hui, ou celle du dernier jour si le sevrage est dpass
	 * @return alimentation
	 */
	public Alimentation getAlimentation()
	{
		Production production=Production.getProduction(ANIMAL_PRODUCTION);
		long nbJour;
		// Once weaning is past, the last day of the plan is used, so the ration never runs past
		// the end of the plan.
		if(isDateSevrageDepasse())
		{
			
			nbJour=Alimentation.getNbJours(production.getPRODUCTION_SEVRAGE(), production.getPRODUCTION_NB_BUVEE());
		}
		else
		{	
			nbJour=this.getAgeAlimentation();
		}
		return Alimentation.getAlimentationJour(nbJour, production.getPRODUCTION_SEVRAGE(), production.getPRODUCTION_NB_BUVEE());
	}
	
	/**
	 * Vrifie si la date de sevrage prvue est dpasse
	 * @return true si dpasse
	 */
	public boolean isDateSevrageDepasse()
	{
		Date dateSevrage=getDateFinAlilmentation();
		Date dateAuj=new Date();
		
		Calendar cal=Calendar.getInstance();
		// HOUR covers only the 12-hour field and seconds are left as they are, so the instant
		// compared is not exactly midnight.
		cal.clear(Calendar.HOUR);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.MILLISECOND);
		
		Boolean retour=cal.getTime().before(dateSevrage);
		
		// Counts as past when today is on or after the end-of-feeding date; the last feeding day
		// already counts as past.
		return !retour;
	}
	

	public static int updateDelete(Animal animal) 
	{
		return AnimalBDA.updateDelete(animal);
	}
	
	/**
	 * Donne la liste des animaux dune production triés par age dans un lot
	 * @param idProduction id de la production
	 * @param lot lot
	 * @return liste
	 */
	public static ArrayList<Animal> getListTrieAgeLot(long idProduction, String lot)
	{
		ArrayList<Animal> list=getList(idProduction, lot, null);
		
		for (int i=0;i<list.size();i++)
		{
			for (int j=list.size()-2;j>=0;j--)
			{
				Animal animalSvt=list.get(j+1);
				Animal animalPrec=list.get(j);
				long agePrec=animalPrec.getAgeJour();
				long ageSvt=animalSvt.getAgeJour();
				if (agePrec>ageSvt)
				{
					list.set(j, animalSvt);
					list.set(j+1,animalPrec);
				}
			}
		}
		
		return  list;
		
	}
	
	public static String getNomAlimentBoucherie(long age)
	{
		String nomAliment="";
		// Ages below 1 get an empty name. The day ranges are inclusive: 1-28, 29-35, then 36 and
		// up.
		if ((age>=1) && (age<=28))
		{
			nomAliment="Elevage confor";
		}
		else if ((age>=29) && (age<=35))
		{
			nomAliment="Elevage confor/Boucherie 50";
		}
		else if (age>=36)
		{
			nomAliment="Boucherie 50";
		}
		return nomAliment;
	}
	
	public Remarque getLastRemarque()
	{
		return Remarque.getLastRemarque(ANIMAL_ID);
	}
	
	public ArrayList<Donnee> getListDonnee()
	{
		return Donnee.getListDonnee(ANIMAL_ID);
	}
	
	public static  int updateIDServeur(Animal animal)
	{
		return AnimalBDA.updateIDServeur(animal);
	}
	
	public static  int updateToUpdate(Animal animal)
	{
		return AnimalBDA.updateToUpdate(animal.getANIMAL_ID());
	}
	
	public static void updateDonneesFromTodayProduction(long idProduction)
	{
		ArrayList<Animal> listeAnimal=getList(idProduction);
		for (int i=0;i<listeAnimal.size();i++)
		{
			Animal animal=listeAnimal.get(i);
			
			animal.updateDonneeFromToday();
		}
	}
	
	/**
	 * Rewrites the rows from today's age-day to the end of the plan, updating stored rows and
	 * inserting missing ones. Earlier days are left unchanged.
	 */
	private  ArrayList<Donnee> updateDonneeFromToday()
	{
		Production production=Production.getProduction(ANIMAL_PRODUCTION);
		ArrayList<Alimentation> listeAlim=Alimentation.getListeSevrage(production.getPRODUCTION_SEVRAGE(), production.getPRODUCTION_NB_BUVEE());
		ArrayList<Donnee> listeDonnee=new ArrayList<Donnee>();
		long nbjour=this.getAgeAlimentation();
		int maxJour=0;
		for (int i=0;i<listeAlim.size();i++)
		{
		}
		
		for (int i=0;i<listeAlim.size();i++)
		{
			Alimentation alim=listeAlim.get(i); 
			int nbJour=alim.getALIMENTATION_JOUR_FIN()-alim.getALIMENTATION_JOUR_DEP()+1;
			for (int j=0;j<nbJour;j++)
			{
				// Only days at or after the current age-day are touched, so past feeding records
				// keep their values.
				if (nbjour<=alim.getALIMENTATION_JOUR_DEP()+j)
				{
					Donnee donnee=getDonneeJour(alim.getALIMENTATION_JOUR_DEP()+j);
					if (donnee == null)donnee=new Donnee();
					donnee.setDONNEE_ID_SEVRAGE(production.getPRODUCTION_SEVRAGE());
					donnee.setDONNEE_JOUR(alim.getALIMENTATION_JOUR_DEP()+j);
					donnee.setDONNEE_LAIT(alim.getALIMENTATION_LAIT());
					donnee.setDONNEE_POUDRE(alim.getALIMENTATION_POUDRE());
					donnee.setDONNEE_EAU(alim.getALIMENTATION_EAU());
					donnee.setDONNEE_COMPLEMENT(alim.getALIMENTATION_COMPLEMENT());
					donnee.setDONNEE_BUVEE_NB(alim.getALIMENTATION_NB_BUVEE_SEVRAGE());
					donnee.setDONNEE_ANIMAL(ANIMAL_ID);
					
					if (production.getPRODUCTION_ID()==3) donnee.setDONNEE_BUVEE_LITRE(alim.getNbLitreBuveeLait());
					else donnee.setDONNEE_BUVEE_LITRE(alim.getNbLitreBuvee());

					// A positive id means the row came from the database and is updated; otherwise
					// it is new and is inserted.
					if (donnee.getDONNEE_ID()>0)
					{	
						Donnee.updateDonnee(donnee);
					}
					else
					{
						Donnee.insertDonnee(donnee);
					}
					listeDonnee.add(donnee);
				}
				// maxJour tracks the last day of the plan, including days skipped above, so the
				// deletion below always starts past the end of the plan.
				if (maxJour<alim.getALIMENTATION_JOUR_DEP()+j) maxJour=alim.getALIMENTATION_JOUR_DEP()+j;
			}
		}
		
		SimpleDateFormat formatAn=new SimpleDateFormat("yyyy-MM-dd");
		String dateNow=formatAn.format(new Date());
		
		// Marks rows beyond the last plan day as deleted, dated today, for the case where the plan
		// has become shorter.
		Donnee.updateDeleteDonneeFromDay(maxJour, ANIMAL_ID,dateNow);
				
		return listeDonnee;
	}
			
	public static ArrayList<Animal> getListeToUpdate()
	{
		return AnimalBDA.getListToUpdate();
	}
	
	public static void setDateLastUpdate(String date)
	{
		SharedPreferences prefs=Application.getPref();
		// commit() writes synchronously and blocks the calling thread until the preferences are
		// stored.
		prefs.edit().putString(lastUpdate, date).commit();
		return ;
	}
	
	public static String lastUpdate()
	{		
		SharedPreferences prefs=Application.getPref();
		// An empty string means no update date has been stored yet.
		return prefs.getString(lastUpdate, "");
	}
	
	public static Animal getAnimalIDServeur(long idAnimalServeur)
	{
		return AnimalBDA.getAnimalIDServeur(idAnimalServeur);
	}
	
	public static Animal getAnimalBoucle(String boucle)
	{
		return AnimalBDA.getAnimalBoucle(boucle);
	}
	
	public static ArrayList<Animal> getListASevrer(long idProduction)
	{
		ArrayList<Animal> listAll = AnimalBDA.getListAnimal(idProduction);
		ArrayList<Animal>listASevrer	= new ArrayList<Animal>();
		for (int i=0;i<listAll.size();i++)
		{
			Animal	animal=listAll.get(i);
			if (animal.isDateSevrageDepasse())
			{	
				listASevrer.add(animal);
			}
		}
		return listASevrer;
	}
	
	public int updateDateSevrage()
	{
		return AnimalBDA.updateDateSevrage(this);
	}
}
