/*
 * Holds one record per animal and day: a local id, a server id, a to-update flag, a deletion date
 * and several numeric quantities, all starting at 0 or an empty string. The database methods pass
 * an object or an id to DonneeBDA and return its result unchanged. The date of the last server
 * exchange is stored apart from the rows, in the shared preferences under the key held in
 * lastUpdate.
 */
package com.sylavan.entite;

import android.content.SharedPreferences;

import com.sylavan.base.DonneeBDA;
import com.sylavan.elvor.Application;

import java.util.ArrayList;

public class Donnee {
	
	/**
	 * Local row id, separate from DONNEE_ID_SERVEUR; getDonnee looks records up by this one and
	 * getDonneeIDServeur by the other.
	 */
	private long DONNEE_ID = 0;
	private long DONNEE_ID_SERVEUR = 0;
	private int DONNEE_TO_UPDATE = 0;
	private long DONNEE_ID_SEVRAGE = 0;
	private int DONNEE_JOUR = 0;
	private long DONNEE_ANIMAL = 0;
	private double DONNEE_EAU = 0;
	private int DONNEE_BUVEE_NB = 0;
	private double DONNEE_BUVEE_LITRE = 0;
	private double DONNEE_POUDRE = 0;
	private double DONNEE_LAIT = 0;
	private double DONNEE_COMPLEMENT = 0;
	/**
	 * Starts as an empty string rather than null, so callers can read it without a null check.
	 */
	private String DONNEE_SUPPR_DATE = "";
	
	
	/**
	 * Key shared by setDateLastUpdate and lastUpdate; MailDestinataire and Parametre use other
	 * keys, so each entity keeps its own date.
	 */
	private final static String lastUpdate = "update_donnee";
	
	public long getDONNEE_ID() {
		return DONNEE_ID;
	}
	public void setDONNEE_ID(long dONNEE_ID) {
		DONNEE_ID = dONNEE_ID;
	}
	public long getDONNEE_ID_SERVEUR() {
		return DONNEE_ID_SERVEUR;
	}
	public void setDONNEE_ID_SERVEUR(long idDonneeServeur) {
		this.DONNEE_ID_SERVEUR = idDonneeServeur;
	}
	public int getDONNEE_TO_UPDATE() {
		return DONNEE_TO_UPDATE;
	}
	public void setDONNEE_TO_UPDATE(int dONNEE_TO_UPDATE) {
		DONNEE_TO_UPDATE = dONNEE_TO_UPDATE;
	}
	public long getDONNEE_ID_SEVRAGE() {
		return DONNEE_ID_SEVRAGE;
	}
	public void setDONNEE_ID_SEVRAGE(long idSevrage) {
		this.DONNEE_ID_SEVRAGE = idSevrage;
	}
	public int getDONNEE_JOUR() {
		return DONNEE_JOUR;
	}
	public void setDONNEE_JOUR(int dONNEE_JOUR) {
		DONNEE_JOUR = dONNEE_JOUR;
	}
	public long getDONNEE_ANIMAL() {
		return DONNEE_ANIMAL;
	}
	public void setDONNEE_ANIMAL(long aNIMAL_ID) {
		DONNEE_ANIMAL = aNIMAL_ID;
	}
	public double getDONNEE_EAU() {
		return DONNEE_EAU;
	}
	public void setDONNEE_EAU(double dONNEE_EAU) {
		DONNEE_EAU = dONNEE_EAU;
	}
	public int getDONNEE_BUVEE_NB() {
		return DONNEE_BUVEE_NB;
	}
	public void setDONNEE_BUVEE_NB(int dONNEE_BUVEE_NB) {
		DONNEE_BUVEE_NB = dONNEE_BUVEE_NB;
	}
	public double getDONNEE_BUVEE_LITRE() {
		return DONNEE_BUVEE_LITRE;
	}
	public void setDONNEE_BUVEE_LITRE(double dONNEE_BUVEE_LITRE) {
		DONNEE_BUVEE_LITRE = dONNEE_BUVEE_LITRE;
	}
	public double getDONNEE_POUDRE() {
		return DONNEE_POUDRE;
	}
	public void setDONNEE_POUDRE(double dONNEE_POUDRE) {
		DONNEE_POUDRE = dONNEE_POUDRE;
	}
	public double getDONNEE_LAIT() {
		return DONNEE_LAIT;
	}
	public void setDONNEE_LAIT(double dONNEE_LAIT) {
		DONNEE_LAIT = dONNEE_LAIT;
	}
	public double getDONNEE_COMPLEMENT() {
		return DONNEE_COMPLEMENT;
	}
	public void setDONNEE_COMPLEMENT(double dONNEE_COMPLEMENT) {
		DONNEE_COMPLEMENT = dONNEE_COMPLEMENT;
	}
	public String getDONNEE_SUPPR_DATE() {
		return DONNEE_SUPPR_DATE;
	}
	public void setDONNEE_SUPPR_DATE(String dONNEE_SUPPR_DATE) {
		DONNEE_SUPPR_DATE = dONNEE_SUPPR_DATE;
	}
	
	public static long insertDonnee(Donnee donnee){
		
		return DonneeBDA.insert(donnee);
		
	}
	
	/**
	 * Looks up the record for one animal on one day through DonneeBDA.getDonneeAnimal.
	 */
	public static Donnee getDonneeAnimal(long idAnimal, long jour) {
		return DonneeBDA.getDonneeAnimal(idAnimal, jour);
	}
	
	/**
	 * The setters never reach the database by themselves, so changed values are only stored once
	 * this or insertDonnee is called.
	 */
	public static int updateDonnee(Donnee donnee){
		return DonneeBDA.update(donnee);
	}
	
	public static void updateIDServeur(Donnee donnee){
		DonneeBDA.updateIDServeur(donnee);
	}
	
	public static void updateToUpdate(Donnee donnee){
		DonneeBDA.updateToUpdate(donnee);
	}
	
	public static Donnee getDonnee(long idDonnee){
		return DonneeBDA.getDonnee(idDonnee);
	}
	
	public static void deleteDonnee(long idDonnee){
		DonneeBDA.deleteDonnee(idDonnee);
	}
	
	public static ArrayList<Donnee> getListDonnee(long idAnimal){
		return DonneeBDA.getListDonneeAnimal(idAnimal);
	}
	
	/**
	 * The current date comes from the caller as a string and is passed on with the day limit and
	 * the animal; nothing is computed here.
	 */
	public static int updateDeleteDonneeFromDay(int maxJour, long idAnimal, String dateNow){
		return DonneeBDA.updateDeleteDonneeFromDay(maxJour, idAnimal, dateNow);
	}
	
	/**
	 * Retourne la liste des donnees à passer au serveur.
	 * @return
	 */
	public static ArrayList<Donnee> getListToUpdate(){
		return DonneeBDA.getListToUpdate();
	}
	
	/**
	 * Sauvegarde de la date du derniere update
	 * @param date
	 */
	public static void setDateLastUpdate(String date){
		SharedPreferences prefs = Application.getPref();
		// commit() writes synchronously before returning; its boolean result is discarded.
		prefs.edit().putString(lastUpdate,date).commit();
	}
	
	/**
	 * Retour la date du derniere update
	 * @return
	 */
	public static String lastUpdate(){
		SharedPreferences prefs = Application.getPref();
		// Gives an empty string when no date has been saved under the key yet.
		return prefs.getString(lastUpdate, "");
	}
	
	/**
	 * Retourne la donnee avec l'id serveur
	 * @param idDonneeServeur
	 * @return
	 */
	public static Donnee getDonneeIDServeur(long idDonneeServeur){
		return DonneeBDA.getDonneeIDServeur(idDonneeServeur);
		
	}
	
	
	
}
