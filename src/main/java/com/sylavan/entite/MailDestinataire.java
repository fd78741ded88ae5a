/*
 * Holds one recipient address with a local id, a server id and a to-update flag, and forwards each
 * database operation to MailDestinataireBDA, returning its result unchanged. The date of the last
 * server exchange is kept apart in the shared preferences under its own key.
 */
package com.sylavan.entite;

import android.content.SharedPreferences;

import com.sylavan.base.MailDestinataireBDA;
import com.sylavan.elvor.Application;

import java.util.ArrayList;

public class MailDestinataire {
	
	/**
	 * No field has an initializer, so a new object has 0 ids and flag and a null MAILDEST_MAIL
	 * until set.
	 */
	private long MAILDEST_ID;
	private long MAILDEST_ID_SERVEUR;
	private String MAILDEST_MAIL;
	private int MAILDEST_TO_UPDATE;
	
	private final static String lastUpdate = "update_maildest";
	
	public long getMAILDEST_ID() {
		return MAILDEST_ID;
	}
	public void setMAILDEST_ID(long mAILDEST_ID) {
		MAILDEST_ID = mAILDEST_ID;
	}
	public long getMAILDEST_ID_SERVEUR() {
		return MAILDEST_ID_SERVEUR;
	}
	public void setMAILDEST_ID_SERVEUR(long mAILDEST_ID_SERVEUR) {
		MAILDEST_ID_SERVEUR = mAILDEST_ID_SERVEUR;
	}
	public String getMAILDEST_MAIL() {
		return MAILDEST_MAIL;
	}
	public void setMAILDEST_MAIL(String mAILDEST_MAIL) {
		MAILDEST_MAIL = mAILDEST_MAIL;
	}
	public int getMAILDEST_TO_UPDATE() {
		return MAILDEST_TO_UPDATE;
	}
	public void setMAILDEST_TO_UPDATE(int mAILDEST_TO_UPDATE) {
		MAILDEST_TO_UPDATE = mAILDEST_TO_UPDATE;
	}
	
	
	public static ArrayList<MailDestinataire> getList(){
		return MailDestinataireBDA.getList();
	}
	
	/**
	 * Both updateDelete and delete exist: the first passes the whole object, the second only the
	 * local id, and each returns the int from MailDestinataireBDA.
	 */
	public static int updateDelete(MailDestinataire mail){
		return MailDestinataireBDA.updateDelete(mail);
	}
	
	public static int delete(long idMail){
		return MailDestinataireBDA.delete(idMail);
	}
	
	public static int updateIDServeur(MailDestinataire mail){
		return MailDestinataireBDA.updateIDServeur(mail);
	}
	
	public static long insert(MailDestinataire mail){
		return MailDestinataireBDA.insert(mail);
	}
	
	public static MailDestinataire getMail(long idMail){
		return MailDestinataireBDA.getMail(idMail);
	}
	
	/**
	 * Retourne la liste des mails à passer au serveur.
	 * @return
	 */
	public static ArrayList<MailDestinataire> getListeToUpdate(){
		return MailDestinataireBDA.getListToUpdate();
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
	 * Retourne le mail avec l'id serveur
	 * @param idMailServeur
	 * @return
	 */
	public static MailDestinataire getMailIDServeur(long idMailServeur){
		
		return MailDestinataireBDA.getMailIDServeur(idMailServeur);
		
	}
	
	/**
	 * Passes the object, with whatever MAILDEST_TO_UPDATE it currently holds, to
	 * MailDestinataireBDA and returns its int.
	 */
	public static int updateToUpdate(MailDestinataire mailDest){
		return MailDestinataireBDA.updateToUpdate(mailDest);
	}
	

}
