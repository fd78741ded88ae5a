/*
 * Holds the single stored account and lets callers read or change its fields without keeping an
 * instance. Each static getter loads the account through CompteBDA.getCompte and returns one
 * field. Each static setter except setCOMPTE_TO_UPDATE loads a fresh copy, changes one field and
 * hands it to the private update. The instance accessors only touch the object they are called on.
 */
package com.sylavan.entite;

import com.sylavan.base.CompteBDA;

public class Compte {
	
	private long COMPTE_ID ;															// identifiant 
	private String COMPTE_NOM;															// nom
	private String COMPTE_MAIL;															// mail
	private String COMPTE_MDP;															// Mot de passe
	private int COMPTE_TO_UPDATE;														// a synchroniser (1 ou 0)
	
	
	public static Compte getCompte()
	{
		return CompteBDA.getCompte();
	}
	
	/**
	 * Each static getter reloads the account, so reading two fields costs two loads.
	 */
	public static long getCOMPTE_ID()
	{
		Compte compte = getCompte();
		return compte.COMPTE_ID;
	}
	
	
	
	/**
	 * update checks the new id, so setting 0 or a negative id changes only the loaded copy and
	 * nothing is stored.
	 */
	public static void setCOMPTE_ID(long cOMPTE_ID) 
	{
		Compte compte = getCompte();
		compte.COMPTE_ID = cOMPTE_ID;
		update(compte);
	}

	
	public static String getCOMPTE_NOM()
	{
		Compte compte = getCompte();
		return compte.COMPTE_NOM;
	}

	
	public static void setCOMPTE_NOM(String cOMPTE_NOM) 
	{
		Compte compte = getCompte();
		compte.COMPTE_NOM = cOMPTE_NOM;
		update(compte);
	}

	
	public static String getCOMPTE_MAIL()
	{
		Compte compte = getCompte();
		return compte.COMPTE_MAIL;
	}

	
	public static void setCOMPTE_MAIL(String cOMPTE_MAIL)
	{
		Compte compte = getCompte();
		compte.COMPTE_MAIL = cOMPTE_MAIL;
		update(compte);
	}

	
	public static String getCOMPTE_MDP()
	{
		Compte compte = getCompte();
		return compte.COMPTE_MDP;
	}

	
	public static void setCOMPTE_MDP(String cOMPTE_MDP) 
	{
		Compte compte = getCompte();
		compte.COMPTE_MDP = cOMPTE_MDP;
		update(compte);
	}

	
	public static int getCOMPTE_TO_UPDATE()
	{
		Compte compte = getCompte();
		return compte.COMPTE_TO_UPDATE;
	}

	
	public static void setCOMPTE_TO_UPDATE(int cOMPTE_TO_UPDATE)
	{
		CompteBDA.updateToUpdate();
	}

	/**
	 * Unlike the static accessors, these never load or save.
	 */
	public long getCompte_ID() {
		return COMPTE_ID;
	}

	public void setCompte_ID(long cOMPTE_ID) {
		COMPTE_ID = cOMPTE_ID;
	}

	public String getCompte_NOM() {
		return COMPTE_NOM;
	}

	public void setCompte_NOM(String cOMPTE_NOM) {
		COMPTE_NOM = cOMPTE_NOM;
	}

	public String getCompte_MAIL() {
		return COMPTE_MAIL;
	}

	public void setCompte_MAIL(String cOMPTE_MAIL) {
		COMPTE_MAIL = cOMPTE_MAIL;
	}

	public String getCompte_MDP() {
		return COMPTE_MDP;
	}

	public void setCompte_MDP(String cOMPTE_MDP) {
		COMPTE_MDP = cOMPTE_MDP;
	}

	public int getCompte_TO_UPDATE() {
		return COMPTE_TO_UPDATE;
	}

	public void setCompte_TO_UPDATE(int cOMPTE_TO_UPDATE) {
		COMPTE_TO_UPDATE = cOMPTE_TO_UPDATE;
	}
	
	/**
	 * Saves only when the id is positive. Otherwise it returns 0: for example, with id 0,
	 * setCOMPTE_MAIL changes a copy that is then discarded.
	 */
	private static int update(Compte compte)
	{
		int nb=0;
		if (compte.getCompte_ID()>0)		
		{
			nb=CompteBDA.update(compte);
		}
		return nb;
	}
	
	public static void reinit()
	{
		CompteBDA.initCompte();
	}

}
