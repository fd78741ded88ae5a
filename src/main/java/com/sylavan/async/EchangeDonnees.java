/*
 * Pushes records stored on the phone to a web server and pulls the server's changes back, with one
 * static method per record kind and action. Each method posts form fields through CustemHttpClient
 * to a PHP endpoint made of a base URL plus a relative path, then reads the flat JSON reply into a
 * string map with keys such as ok, erreur, id and date. Push methods write the server-assigned id
 * into the local row and call the entity's updateToUpdate once the reply has ok 1. Several update
 * and delete methods fall back to an insert, or to local-only work, when a row has no server id
 * yet. Pull methods send the entity's lastUpdate date, walk a liste array, match rows by server
 * id, and skip entries whose sevrage, production or animal is not yet known locally. Those pulls
 * therefore depend on sevrages, productions and animals being pulled first, and most methods also
 * need an account id above 0, which connexionCompte sets.
 */
package com.sylavan.async;

import android.util.Log;

import com.sylavan.elvor.Application;
import com.sylavan.entite.Alimentation;
import com.sylavan.entite.Animal;
import com.sylavan.entite.Compte;
import com.sylavan.entite.Donnee;
import com.sylavan.entite.FondCuve;
import com.sylavan.entite.ListeValeur;
import com.sylavan.entite.MailDestinataire;
import com.sylavan.entite.Parametre;
import com.sylavan.entite.Production;
import com.sylavan.entite.Remarque;
import com.sylavan.entite.Sevrage;
import com.sylavan.library.CustemHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * All members are static, so the class keeps no instance state; what it shares between calls is
 * the base URL and the static state of Compte, Parametre and the entity classes it reads and
 * writes. Every exchange calls CustemHttpClient.executeHttpPost and uses the result directly, so a
 * call waits for the server's reply before it returns.
 */
public class EchangeDonnees {

	
	// The system property "elvor.server" points the exchanges at another server
	private static String _sURL_SITE = System.getProperty("elvor.server", "https://app.example/");
	
	
	/**
	 * Endpoint paths relative to _sURL_SITE. One of the URL_ helpers below joins each path to the
	 * base by plain concatenation, so the base has to end with a slash for the result to be a
	 * valid URL.
	 */
	private static String _sURL_Compte_create = "src/createCompte.php";
	private static String _sURL_Compte_update_param = "src/updateCompteParam.php";
	private static String _sURL_Compte_get= "src/getCompte.php";
	private static String _sURL_Compte_mdp_oublie= "src/getCompteMdpOublie.php";
	
	private static String _sURL_Animal_insert = "src/insertAnimal.php";
	private static String _sURL_Animal_update = "src/updateAnimal.php";
	private static String _sURL_Animal_sevrage = "src/updateAnimalSevrage.php";
	private static String _sURL_Animal_delete = "src/deleteAnimal.php";
	private static String _sURL_Animal_get = "src/getAnimal.php";
	
	private static String _sURL_Production_update = "src/updateProduction.php";
	private static String _sURL_Production_get = "src/getProduction.php";

	private static String _sURL_Sevrage_insert = "src/insertSevrage.php";
	private static String _sURL_Sevrage_update = "src/updateSevrage.php";
	private static String _sURL_Sevrage_delete = "src/deleteSevrage.php";
	private static String _sURL_Sevrage_get = "src/getSevrage.php";
	
	private static String _sURL_Alim_insert = "src/insertAlimentation.php";
	private static String _sURL_Alim_update = "src/updateAlimentation.php";
	private static String _sURL_Alim_delete = "src/deleteAlimentation.php";
	private static String _sURL_Alim_get = "src/getAlimentation.php";
	
	private static String _sURL_Remarque_insert = "src/insertRemarque.php";
	private static String _sURL_Remarque_update = "src/updateRemarque.php";
	private static String _sURL_Remarque_delete = "src/deleteRemarque.php";
	private static String _sURL_Remarque_get = "src/getRemarque.php";
	
	private static String _sURL_CompteConnexion= "src/connexionCompte.php";
	
	private static String _sURL_MailDest_insert = "src/insertMailDest.php";
	private static String _sURL_MailDest_update = "src/updateMailDest.php";
	private static String _sURL_MailDest_delete = "src/deleteMailDest.php";
	private static String _sURL_MailDest_get = "src/getMailDest.php";
	
	private static String _sURL_Message_insert = "src/insertMessage.php";
	
	private static String _sURL_Donnee_update = "src/updateDonnee.php";
	private static String _sURL_Donnee_delete = "src/deleteDonnee.php";
	private static String _sURL_Donnee_insert = "src/insertDonnee.php";
	private static String _sURL_Donnee_get = "src/getDonnee.php";
	
	
	private static String _sURL_SendMail_Seau = "src/sendMailSeau.php";
	private static String _sURL_SendMail_Melangeur = "src/sendMailMelangeur.php";
	
	
	/**
	 * Each URL_ helper appends one endpoint path to the base, which is read at call time. With the
	 * default base, URL_AnimalGet returns that base followed by src/getAnimal.php.
	 */
	private static String URL_SITE()
	{
		return _sURL_SITE;
	}
	
	
	private static String URL_CompteCreate()
	{
		return _sURL_SITE + _sURL_Compte_create;
	}
	
	private static String URL_CompteParamUpdate()
	{
		return _sURL_SITE + _sURL_Compte_update_param;
	}
	
	private static String URL_CompteGet()
	{
		return _sURL_SITE + _sURL_Compte_get;
	}
	private static String URL_CompteMdpOublie()
	{
		return _sURL_SITE + _sURL_Compte_mdp_oublie;
	}
	
	
	private static String URL_AnimalInsert()
	{
		return _sURL_SITE + _sURL_Animal_insert;
	}
	private static String URL_AnimalUpdate()
	{
		return _sURL_SITE + _sURL_Animal_update;
	}	
	private static String URL_AnimalUpdateSevrage()
	{
		return _sURL_SITE + _sURL_Animal_sevrage;
	}
	private static String URL_AnimalDelete()
	{
		return _sURL_SITE + _sURL_Animal_delete;
	}	
	private static String URL_AnimalGet()
	{
		return _sURL_SITE + _sURL_Animal_get;
	}
	

	private static String URL_ProductionUpdate()
	{
		return _sURL_SITE + _sURL_Production_update;
	}
	private static String URL_ProductionGet()
	{
		return _sURL_SITE + _sURL_Production_get;
	}
	
	
	private static String URL_SevrageInsert()
	{
		return _sURL_SITE + _sURL_Sevrage_insert;
	}
	private static String URL_SevrageUpdate()
	{
		return _sURL_SITE + _sURL_Sevrage_update;
	}	
	private static String URL_SevrageDelete()
	{
		return _sURL_SITE + _sURL_Sevrage_delete;
	}	
	private static String URL_SevrageGet()
	{
		return _sURL_SITE + _sURL_Sevrage_get;
	}
	
	
	private static String URL_AlimInsert()
	{
		return _sURL_SITE + _sURL_Alim_insert;
	}
	private static String URL_AlimUpdate()
	{
		return _sURL_SITE + _sURL_Alim_update;
	}
	private static String URL_AlimDelete()
	{
		return _sURL_SITE + _sURL_Alim_delete;
	}
	private static String URL_AlimGet()
	{
		return _sURL_SITE + _sURL_Alim_get;
	}
	
	
	private static String URL_RemarqueInsert()
	{
		return _sURL_SITE + _sURL_Remarque_insert;
	}
	private static String URL_RemarqueUpdate()
	{
		return _sURL_SITE + _sURL_Remarque_update;
	}
	private static String URL_RemarqueDelete()
	{
		return _sURL_SITE + _sURL_Remarque_delete;
	}
	private static String URL_RemarqueGet()
	{
		return _sURL_SITE + _sURL_Remarque_get;
	}
	
	
	private static String URL_CompteConnexion()
	{
		return _sURL_SITE + _sURL_CompteConnexion;
	}
	
	private static String URL_MailDestInsert()
	{
		return _sURL_SITE + _sURL_MailDest_insert;
	}
	private static String URL_MailDestUpdate()
	{
		return _sURL_SITE + _sURL_MailDest_update;
	}
	private static String URL_MailDestDelete()
	{
		return _sURL_SITE + _sURL_MailDest_delete;
	}
	private static String URL_MailDestGet()
	{
		return _sURL_SITE + _sURL_MailDest_get;
	}
	
	private static String URL_MessageInsert()
	{
		return _sURL_SITE + _sURL_Message_insert;
	}
	
	private static String URL_DonneeInsert()
	{
		return _sURL_SITE + _sURL_Donnee_insert;
	}
	private static String URL_DonneeUpdate()
	{
		return _sURL_SITE + _sURL_Donnee_update;
	}
	private static String URL_DonneeDelete()
	{
		return _sURL_SITE + _sURL_Donnee_delete;
	}
	private static String URL_DonneeGet()
	{
		return _sURL_SITE + _sURL_Donnee_get;
	}
	
	private static String URL_SendMailSeau()
	{
		return _sURL_SITE + _sURL_SendMail_Seau;
	}
	private static String URL_SendMailMelangeur()
	{
		return _sURL_SITE + _sURL_SendMail_Melangeur;
	}
	
	
	/*****************************************************
	 * 
	 * creerCompte
	 * 
	 *****************************************************/
	public static HashMap<String,String> creerCompte(String nom, String compteMail, String comptePassword)
	{
		 // Local error text. A caught exception sets it, and the block at the end of the method
		 // then forces ok to 0 with this message, overwriting whatever the reply had already put
		 // in the map.
		 String erreur = "";
		 HashMap<String, String> retour = new HashMap<String, String>();
		 
		 // The connection is checked first. When offline, no request is made and the map gets ok 0
		 // with the no-connection message.
		 if (Application.isOnline())
		 { 
			 // The productions returned by Production.getList() are serialized into one JSON
			 // array, which is sent as the listeProd form field.
			 ArrayList<Production> listeProd=Production.getList();
			 String listJson="[";
			 // The JSON is built by hand. fin is a comma except on the last element, so two
			 // productions give [{...},{...}] and an empty list gives [] with no stray comma.
			 for(int i=0; i<listeProd.size();i++)
			 {
				 String fin=",";
				 Production ligne=listeProd.get(i);
				 // The two booleans are sent as the integers 0 and 1, not as JSON true or false.
				 int is_actif=0;
				 if (ligne.isPRODUCTION_IS_ACTIF())
					 is_actif=1;
				 int lot=0;
				 if (ligne.isPRODUCTION_LOT())
					 lot=1;
						 
				 if (i==listeProd.size()-1)
					 fin="";
				 
				 // The value sent as sevrage is the local SEVRAGE_ID of the production's sevrage.
				 // productionUpdate sends the sevrage's server id instead.
				 Sevrage sevrage = Sevrage.getSevrage(ligne.getPRODUCTION_SEVRAGE());
				 
			     // Values are appended without quotes, so each getter here has to print as a JSON
			     // number for the server to read the array.
			     listJson+="{"+ "\"production\":"+ligne.getPRODUCTION_ID()+","+
			       		  "\"sevrage\":" + sevrage.getSEVRAGE_ID() + ","+
			       		  "\"nbBuvee\":"+ligne.getPRODUCTION_NB_BUVEE()+ ","+
			       		  "\"isActif\":"+is_actif+ ","+
			       		  "\"aliment\":"+ligne.getPRODUCTION_ALIMENT()+ ","+
			       		  "\"lot\":"+lot+ ","+
			       		  "\"preparation\":"+ligne.getPRODUCTION_PREPARATION()+ "}"+fin ;
			 }
			 listJson+="]";
			 
			 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			 postParameters.add(new BasicNameValuePair("mail", compteMail));
			 postParameters.add(new BasicNameValuePair("password",comptePassword));
			 postParameters.add(new BasicNameValuePair("listeProd",listJson));
			 postParameters.add(new BasicNameValuePair("nomExploitation",nom));
			 // The current fondCuve and tempBatiment parameters go with the account.
			 // compteUpdateParam sends the same pair later, once the account exists.
			 postParameters.add(new BasicNameValuePair("fondCuve",Parametre.getPARAM_FOND_CUVE()+""));
			 postParameters.add(new BasicNameValuePair("tempBatiment",Parametre.getPARAM_TEMP_BATIMENT()+""));
			try 
			{
				// The reply's text is trimmed so that whitespace around the JSON does not reach
				// the parser.
				String res =CustemHttpClient.executeHttpPost(URL_CompteCreate(), postParameters).toString();
				res=res.trim();
				JsonFactory f = new JsonFactory();
				// The first nextToken returns the opening START_OBJECT and the second returns the
				// first FIELD_NAME. An empty object, or a reply that is not an object, therefore
				// skips the loop and leaves the map without keys from the server.
				JsonParser jp = f.createJsonParser(res); 
				JsonToken jst = jp.nextToken(); 
				jst = jp.nextToken(); 
				// Each pass reads a field name, advances to its value, stores the keys it knows,
				// and advances again to the next name; END_OBJECT ends the loop. A scalar under an
				// unknown key is skipped, but an array value ends the loop early, and the fields
				// of a nested object would be read as if they were top-level ones.
				while (jst  == JsonToken.FIELD_NAME)
				{
					String fieldname = jp.getCurrentName();
					jst = jp.nextToken();
					// id is read as an int and stored back as text. A value that is not numeric
					// throws, and the catch reports the call as a connection error.
					if("id".equals(fieldname)) 
						retour.put("id",jp.getIntValue()+"");
					else if("ok".equals(fieldname)) 
						retour.put("ok",jp.getText());
					else if("erreur".equals(fieldname)) 
						retour.put("erreur",jp.getText());
					
					jst = jp.nextToken(); 
				}
			} catch (Exception e) 
			{	
				// The stack trace goes only to standard error; the caller sees nothing but the
				// fixed message set on the next line.
				e.printStackTrace();
				erreur="erreur lors de la connexion avec le site";
			}
		 }
		 else
		 {
			 retour.put("ok","0");
			 retour.put("erreur","Pas de connexion internet");
		 }
		 
		 // Runs after every branch, so a caught exception replaces ok and erreur even when a reply
		 // with ok 1 had already been stored.
		 if (!erreur.isEmpty())
		 {
			 retour.put("ok","0");
			 retour.put("erreur",erreur);
		 }
		 
		return retour;
	}

	
	/*****************************************************
	 * 
	 * connexionCompte
	 * 
	 *****************************************************/
	public static HashMap<String,String> connexionCompte(String compteMail, String comptePassword)
	{
		 String erreur = "";		 
		 
		 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
		 HashMap<String, String> retour = new HashMap<String, String>();
		 
		 // Login needs only a connection, because it is the call that provides the account id the
		 // other methods check.
		 if (Application.isOnline())
		 { 
			 postParameters.add(new BasicNameValuePair("mail", compteMail));
			 postParameters.add(new BasicNameValuePair("password",comptePassword));
			try 
			{
				String res =CustemHttpClient.executeHttpPost(URL_CompteConnexion(), postParameters).toString();
				res=res.trim();
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(res); 
				JsonToken jst = jp.nextToken(); 
				jst = jp.nextToken(); 
				while (jst  == JsonToken.FIELD_NAME)
				{
					String fieldname = jp.getCurrentName();
					jst = jp.nextToken();
					// Unlike creerCompte, id is taken with getText here, so the server may send it
					// as a number or as a string; it is parsed only after success.
					if("id".equals(fieldname)) 
						retour.put("id",jp.getText());
					else if("ok".equals(fieldname)) 
						retour.put("ok",jp.getText());
					else if("erreur".equals(fieldname)) 
						retour.put("erreur",jp.getText());
					
					jst = jp.nextToken(); 
				}
				// On ok 1 the returned id becomes the account id that most later methods test with
				// getCOMPTE_ID() > 0. Reaching here without an ok key makes get return null, and
				// the equals call then throws into the catch, which reports a connection error.
				if (retour.get("ok").equals("1"))
				{
					Compte.setCOMPTE_ID(Integer.parseInt(retour.get("id")));
				}
			} catch (Exception e) 
			{	
				e.printStackTrace();
				erreur="erreur lors de la connexion avec le site";
			}
		 }
		 else
		 {
			 retour.put("ok","0");
			 retour.put("erreur","Pas de connexion internet");
		 }
		 
		 if (!erreur.isEmpty())
		 {
			 retour.put("ok","0");
			 retour.put("erreur",erreur);
		 }
		 
		return retour;
	}
	
	

	
	/*****************************************************
	 * 
	 * MailDestinataire
	 * 
	 *****************************************************/
	public static HashMap<String, String> mailDestDelete(long idMail, long idMailServeur)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			// Without a positive account id nothing is sent, and the map gets ok 0 with the
			// account-not-created message.
			if (Compte.getCOMPTE_ID() > 0){ 
				
				// The stored row is loaded by its local id idMail, and its MAILDEST_ID_SERVEUR is
				// what is posted under the name idMail.
				MailDestinataire mail=MailDestinataire.getMail(idMail);
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				
				postParameters.add(new BasicNameValuePair("idMail",mail.getMAILDEST_ID_SERVEUR()+""));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_MailDestDelete(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						if("id".equals(fieldname)) 
							retour.put("id",jp.getIntValue()+"");
						else if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname)) 
							retour.put("erreur",jp.getText());
						
						jst = jp.nextToken(); 
					}
					// The local row is deleted only after an explicit ok 1. containsKey guards
					// against a reply without ok, so a rejected or malformed reply leaves the
					// address in place.
					if (retour.containsKey("ok") && retour.get("ok").equals("1"))
					{
						MailDestinataire.delete(idMail);
					}			
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Compte non créé");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}

	
	/*****************************************************
	 * 
	 * MailDestinataire
	 * 
	 *****************************************************/
	public static HashMap<String, String> mailDestInsert(MailDestinataire mail)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				
				// The address and the account id are posted, and the server answers with the id of
				// the row it created.
				postParameters.add(new BasicNameValuePair("mail",mail.getMAILDEST_MAIL()));
				postParameters.add(new BasicNameValuePair("idCompte",Compte.getCOMPTE_ID()+""));
				 
				try 
				{
					String res = CustemHttpClient.executeHttpPost(URL_MailDestInsert(), postParameters).toString();
					res = res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						if("id".equals(fieldname)) 
							retour.put("id",jp.getIntValue()+"");
						else if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname)) 
							retour.put("erreur",jp.getText());
						
						jst = jp.nextToken(); 
					}
					// On ok 1 the server id is set on the object, saved with updateIDServeur, and
					// then updateToUpdate is called. A reply with ok 1 but no id makes parseInt
					// throw, and the catch reports the call as a connection error.
					if (retour.containsKey("ok") && retour.get("ok").equals("1"))
					{ 
						int id = Integer.parseInt(retour.get("id"));
						mail.setMAILDEST_ID_SERVEUR(id);
						MailDestinataire.updateIDServeur(mail);
						MailDestinataire.updateToUpdate(mail);
					}			
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Compte non créé");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}


	/*****************************************************
	 * 
	 * Donnée
	 * 
	 *****************************************************/
	public static HashMap<String, String> donneeInsert(Donnee donnee)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) {
			if (Compte.getCOMPTE_ID() > 0){ 
				
				// The donnee's sevrage and animal are loaded by their local ids, because the post
				// has to carry their server ids rather than the phone's.
				Sevrage sevrage = Sevrage.getSevrage(donnee.getDONNEE_ID_SEVRAGE());
				Animal animal = Animal.getAnimal(donnee.getDONNEE_ANIMAL());
				
				// Both linked rows need a server id above 0. Otherwise nothing is posted and the
				// map gets ok 0 with the message naming the missing ids.
				if (sevrage.getSEVRAGE_ID_SERVEUR() > 0 && animal.getANIMAL_ID_SERVEUR() > 0)
				{
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					 
					// Numbers are sent through string concatenation, so a double such as
					// DONNEE_EAU appears in Java form, for example 2.0 or 1.5.
					postParameters.add(new BasicNameValuePair("idCompte",Compte.getCOMPTE_ID()+""));
					postParameters.add(new BasicNameValuePair("idSevrage",sevrage.getSEVRAGE_ID_SERVEUR()+""));
					postParameters.add(new BasicNameValuePair("idAnimal",animal.getANIMAL_ID_SERVEUR()+""));
					postParameters.add(new BasicNameValuePair("jour",donnee.getDONNEE_JOUR()+""));
					postParameters.add(new BasicNameValuePair("eau",donnee.getDONNEE_EAU()+""));
					postParameters.add(new BasicNameValuePair("nbBuvee",donnee.getDONNEE_BUVEE_NB()+""));
					postParameters.add(new BasicNameValuePair("nbLitre",donnee.getDONNEE_BUVEE_LITRE()+""));
					postParameters.add(new BasicNameValuePair("poudre",donnee.getDONNEE_POUDRE()+""));
					postParameters.add(new BasicNameValuePair("lait",donnee.getDONNEE_LAIT()+""));
					postParameters.add(new BasicNameValuePair("complement",donnee.getDONNEE_COMPLEMENT()+""));

					try 
					{
						String res =CustemHttpClient.executeHttpPost(URL_DonneeInsert(), postParameters).toString();
						res=res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("id".equals(fieldname)) 
								retour.put("id",jp.getIntValue()+"");
							else if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						// On success the new server id is stored and saved before updateToUpdate
						// runs. After this, donneeUpdate and donneeDelete take their server-id
						// branch for this row.
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							int id = Integer.parseInt(retour.get("id"));
							donnee.setDONNEE_ID_SERVEUR(id);
							Donnee.updateIDServeur(donnee);
							Donnee.updateToUpdate(donnee);
						}			
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
				else
				{
					retour.put("ok","0");
					retour.put("erreur","Pas de sevrage et/ou animal id serveur");
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> donneeUpdate(Donnee donnee)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				// A donnee that was never pushed (server id 0) goes through donneeInsert instead,
				// and that method's map is returned unchanged.
				if (donnee.getDONNEE_ID_SERVEUR() == 0)
				{
					retour = donneeInsert(donnee);
				}
				else
				{
					// Only the sevrage server id is looked up. The animal is not part of the
					// update post, and no check is made here that the sevrage has a server id.
					Sevrage sevrage = Sevrage.getSevrage(donnee.getDONNEE_ID_SEVRAGE());
					
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					 
					postParameters.add(new BasicNameValuePair("idSevrage",sevrage.getSEVRAGE_ID_SERVEUR()+""));
					// idDonnee carries the donnee's server id, not its local DONNEE_ID.
					postParameters.add(new BasicNameValuePair("idDonnee",donnee.getDONNEE_ID_SERVEUR()+""));
					postParameters.add(new BasicNameValuePair("jour",donnee.getDONNEE_JOUR()+""));
					postParameters.add(new BasicNameValuePair("eau",donnee.getDONNEE_EAU()+""));
					postParameters.add(new BasicNameValuePair("nbBuvee",donnee.getDONNEE_BUVEE_NB()+""));
					postParameters.add(new BasicNameValuePair("nbLitre",donnee.getDONNEE_BUVEE_LITRE()+""));
					postParameters.add(new BasicNameValuePair("poudre",donnee.getDONNEE_POUDRE()+""));
					postParameters.add(new BasicNameValuePair("lait",donnee.getDONNEE_LAIT()+""));
					postParameters.add(new BasicNameValuePair("complement",donnee.getDONNEE_COMPLEMENT()+""));
					 
					try 
					{
						String res = CustemHttpClient.executeHttpPost(URL_DonneeUpdate(), postParameters).toString();
						res = res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						// The server id is already stored, so success only needs updateToUpdate.
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							Donnee.updateToUpdate(donnee);
						}			
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> donneeDelete(long idDonnee)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				// The row is reloaded by local id so that its server id can be read.
				Donnee donnee = Donnee.getDonnee(idDonnee);
				
				// In the local-only branch no request is made and the map comes back empty, with
				// no ok key, so callers must not treat a missing ok as a failure here.
				if (donnee.getDONNEE_ID_SERVEUR() == 0)
				 {
					// absente du serveur : suppression locale uniquement
					Donnee.deleteDonnee(idDonnee);
				 }
				 else
				 {
					 ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					 
					 postParameters.add(new BasicNameValuePair("idDonnee",donnee.getDONNEE_ID_SERVEUR()+""));
					 
					try 
					{
						String res = CustemHttpClient.executeHttpPost(URL_DonneeDelete(), postParameters).toString();
						res = res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						// The local row is removed only after the server confirms with ok 1. A
						// failed or rejected request leaves it stored, still carrying its server
						// id.
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							Donnee.deleteDonnee(donnee.getDONNEE_ID());
						}			
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				 }
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		 }
		 else
		 {
			 retour.put("ok","0");
			 retour.put("erreur","Pas de connexion internet");
		 }
		 
		 if (!erreur.isEmpty())
		 {
			 retour.put("ok","0");
			 retour.put("erreur",erreur);
		 }
		 
		return retour;
	}

	
	/*****************************************************
	 * 
	 * Animal
	 * 
	 *****************************************************/
	public static HashMap<String, String> animalInsert(Animal animal)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				// The animal is posted with the account id, boucle, start date, lot and production
				// id, all as text.
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("boucle",animal.getANIMAL_BOUCLE()+""));
				postParameters.add(new BasicNameValuePair("date_deb_alim",animal.getANIMAL_DATE_DEB_ALIM()+""));
				postParameters.add(new BasicNameValuePair("lot",animal.getANIMAL_LOT()+""));
				postParameters.add(new BasicNameValuePair("production",animal.getANIMAL_PRODUCTION()+""));

				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_AnimalInsert(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						// id is taken with getText and parsed later with Integer.parseInt, so the
						// server may send it quoted or unquoted.
						if("ok".equals(fieldname))
							retour.put("ok",jp.getText());
						else if("id".equals(fieldname))
							retour.put("id",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());

						jst = jp.nextToken(); 
					}
					
					// The server id is written to the object and saved before updateToUpdate. From
					// then on animalUpdate, animalUpdateSevrage and animalDelete find it on the
					// stored row and skip their insert fallback.
					if (retour.containsKey("ok") && retour.get("ok").equals("1"))
					{ 
						String idStr = retour.get("id");
						animal.setANIMAL_ID_SERVEUR(Integer.parseInt(idStr));
						Animal.updateIDServeur(animal);
						Animal.updateToUpdate(animal);				
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> animalUpdate(Animal animal)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){
				
				// The server id comes from the stored row, while every other posted field comes
				// from the argument. Edits on the argument are sent even if they have not been
				// saved locally yet.
				Animal animalBase = Animal.getAnimal(animal.getANIMAL_ID());
				// If the animal was never pushed, animalInsert runs with the argument and its map
				// is the result.
				if (animalBase.getANIMAL_ID_SERVEUR() == 0)
				{
					retour = animalInsert(animal);
				}
				else
				{
				
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					 
					postParameters.add(new BasicNameValuePair("id",animalBase.getANIMAL_ID_SERVEUR()+""));
					postParameters.add(new BasicNameValuePair("boucle",animal.getANIMAL_BOUCLE()+""));
					postParameters.add(new BasicNameValuePair("date_deb_alim",animal.getANIMAL_DATE_DEB_ALIM()+""));
					postParameters.add(new BasicNameValuePair("lot",animal.getANIMAL_LOT()+""));
					postParameters.add(new BasicNameValuePair("production",animal.getANIMAL_PRODUCTION()+""));
					 
					try 
					{
						String res = CustemHttpClient.executeHttpPost(URL_AnimalUpdate(), postParameters).toString();
						res = res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							Animal.updateToUpdate(animal);				
						}
					}catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}						
					
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	

	public static HashMap<String, String> animalUpdateSevrage(Animal animal)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				Animal animalBase = Animal.getAnimal(animal.getANIMAL_ID());	
				
				// An animal without a server id is inserted first and then reloaded, so the server
				// id saved by animalInsert can be read from storage for the post below.
				if (animalBase.getANIMAL_ID_SERVEUR() == 0)
				{
					retour = animalInsert(animal);
					animalBase = Animal.getAnimal(animal.getANIMAL_ID());
				}
				
				// The sevrage post goes ahead when the insert just returned ok 1 or a server id
				// already existed. After a failed insert the server id is still 0, and the else
				// branch keeps ok at 0 along with the insert's erreur.
				if ( ( retour.containsKey("ok") && retour.get("ok").equals("1") ) || animalBase.getANIMAL_ID_SERVEUR() > 0 )
				{
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("id",animalBase.getANIMAL_ID_SERVEUR()+""));
					// date_sevrage carries ANIMAL_SEVRAGE_EFFECTUE as text, taken from the
					// argument rather than the stored row.
					postParameters.add(new BasicNameValuePair("date_sevrage",animal.getANIMAL_SEVRAGE_EFFECTUE()+""));
					try 
					{
						String res =CustemHttpClient.executeHttpPost(URL_AnimalUpdateSevrage(), postParameters).toString();
						res=res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname))
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname))
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						// retour can still hold the insert's id key. ok and erreur are overwritten
						// by this second reply, so the result reflects the sevrage post.
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							Animal.updateToUpdate(animal);				
						}
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
				else
				{
					retour.put("ok","0");
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}

	
	public static HashMap<String, String> animalDelete(Animal animal)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				Animal animalBase = Animal.getAnimal(animal.getANIMAL_ID());	
				
				// The delete post names the animal by its server id. An animal that was never
				// pushed is therefore inserted first, as in animalUpdateSevrage, so that it has a
				// server id to send.
				if (animalBase.getANIMAL_ID_SERVEUR() == 0)
				{
					retour = animalInsert(animal);
					animalBase = Animal.getAnimal(animal.getANIMAL_ID());
				}
				
				if ( ( retour.containsKey("ok") && retour.get("ok").equals("1") ) || animalBase.getANIMAL_ID_SERVEUR() > 0 )
				{
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("id",animalBase.getANIMAL_ID_SERVEUR()+""));
					// The server receives the deletion date and reason. The local row is not
					// removed here; on ok 1 only updateToUpdate is called.
					postParameters.add(new BasicNameValuePair("suppr_date",animal.getANIMAL_SUPPR_DATE()+""));
					postParameters.add(new BasicNameValuePair("suppr_raison",animal.getANIMAL_SUPPR_RAISON()+""));
					try 
					{
						String res =CustemHttpClient.executeHttpPost(URL_AnimalDelete(), postParameters).toString();
						res=res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname))
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname))
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							Animal.updateToUpdate(animal);				
						}
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
				else
				{
					retour.put("ok","0");
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	/*****************************************************
	 * 
	 * REMARQUE
	 * 
	 *****************************************************/
	public static HashMap<String, String> remarqueInsert(Remarque remarque)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				Animal animal = Animal.getAnimal(remarque.getREMARQUE_ANIMAL());
			    
			    // A remarque can be posted only once its animal has a server id. Otherwise the map
			    // gets ok 0 with that message and no request is made.
			    if (animal.getANIMAL_ID_SERVEUR() == 0)
			    {
			    	retour.put("ok","0");
					retour.put("erreur","animal ID serveur à 0");
			    }
			    else
			    {
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					// animal is the animal's server id, and libelle and dateRem are sent as text.
					postParameters.add(new BasicNameValuePair("animal",animal.getANIMAL_ID_SERVEUR()+""));
					postParameters.add(new BasicNameValuePair("libelle",remarque.getREMARQUE_LIBELLE()+""));
					postParameters.add(new BasicNameValuePair("dateRem",remarque.getREMARQUE_DATE()+""));
					 
					try 
					{
						String res =CustemHttpClient.executeHttpPost(URL_RemarqueInsert(), postParameters).toString();
						res=res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname))
								retour.put("ok",jp.getText());
							else if("id".equals(fieldname))
								retour.put("id",jp.getText());
							else if("erreur".equals(fieldname))
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						// On ok 1 the server id is parsed, set on the remarque, and saved with
						// updateIDServeur before updateToUpdate runs.
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							String idStr = retour.get("id");
							remarque.setREMARQUE_ID_SERVEUR(Integer.parseInt(idStr));
							Remarque.updateIDServeur(remarque);
							Remarque.updateToUpdate(remarque);				
						}
					}catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
			    }
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> remarqueUpdate(Remarque remarque)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				// The remarque is reloaded by local id, and every value posted below comes from
				// that stored copy rather than the argument. Edits therefore have to be saved
				// locally before this is called.
				Remarque remarqueBase = Remarque.getRemarque(remarque.getREMARQUE_ID());
				
				Animal animal = Animal.getAnimal(remarqueBase.getREMARQUE_ANIMAL());
			    
				// The animal check comes before the insert fallback, so a remarque whose animal
				// has no server id is neither inserted nor updated.
				if (animal.getANIMAL_ID_SERVEUR() == 0)
				{
					retour.put("ok","0");
					retour.put("erreur","animal ID serveur à 0");
				}
				else
				{
					// A remarque that was never pushed goes through remarqueInsert with the stored
					// copy, and that map is returned.
					if (remarqueBase.getREMARQUE_ID_SERVEUR() == 0)
					{
						retour = remarqueInsert(remarqueBase);
					}
					else
					{
						ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
						postParameters.add(new BasicNameValuePair("id",remarqueBase.getREMARQUE_ID_SERVEUR()+""));
						postParameters.add(new BasicNameValuePair("libelle",remarqueBase.getREMARQUE_LIBELLE()+""));
						postParameters.add(new BasicNameValuePair("dateRem",remarqueBase.getREMARQUE_DATE()+""));
						 
						try 
						{
							String res =CustemHttpClient.executeHttpPost(URL_RemarqueUpdate(), postParameters).toString();
							res=res.trim();
							JsonFactory f = new JsonFactory();
							JsonParser jp = f.createJsonParser(res); 
							JsonToken jst = jp.nextToken(); 
							jst = jp.nextToken(); 
							while (jst  == JsonToken.FIELD_NAME)
							{
								String fieldname = jp.getCurrentName();
								jst = jp.nextToken();
								if("ok".equals(fieldname)) 
									retour.put("ok",jp.getText());
								else if("erreur".equals(fieldname)) 
									retour.put("erreur",jp.getText());
		
								jst = jp.nextToken(); 
							}
							
							if (retour.containsKey("ok") && retour.get("ok").equals("1"))
							{ 
								Remarque.updateToUpdate(remarqueBase);				
							}
						}catch (Exception e) 
						{	
							e.printStackTrace();
							erreur="erreur lors de la connexion avec le site";
						}						
					}
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}

	
	public static HashMap<String, String> remarqueDelete(Remarque remarqueOld)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				Remarque remarque = Remarque.getRemarque(remarqueOld.getREMARQUE_ID());
				Animal animal = Animal.getAnimal(remarque.getREMARQUE_ANIMAL());
				   
			    // If either the animal or the remarque has no server id, the row is deleted only
			    // locally and the map stays empty, without an ok key.
			    if (animal.getANIMAL_ID_SERVEUR() == 0 || remarque.getREMARQUE_ID_SERVEUR() == 0)
			    {
			    	Remarque.deleteRemarque(remarque);
			    }
			    else
			    {
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("id",remarque.getREMARQUE_ID_SERVEUR()+""));
					 
					try 
					{
						String res =CustemHttpClient.executeHttpPost(URL_RemarqueDelete(), postParameters).toString();
						res=res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());
	
							jst = jp.nextToken(); 
						}
						
						// The local delete follows only after ok 1 from the server.
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{ 
							Remarque.deleteRemarque(remarque);
						}
					}catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
			    }
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	/*****************************************************
	 * 
	 * Production
	 * 
	 *****************************************************/
	public static HashMap<String, String> productionUpdate(long idProduction)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){  
				Production production = Production.getProduction(idProduction);
				// When no production has this id, nothing is sent and the map comes back empty,
				// with no ok key.
				if (production != null)
				{
					// The booleans are turned into 0 and 1 in the same way as in creerCompte.
					int isActif=0;
					if (production.isPRODUCTION_IS_ACTIF())
					{
						isActif=1;
					}
					int lot=0;
					if (production.isPRODUCTION_LOT())
					{
						lot=1;
					}
					
					// This post sends the sevrage's server id, while creerCompte sends the local
					// SEVRAGE_ID for the same field.
					Sevrage sevrage = Sevrage.getSevrage(production.getPRODUCTION_SEVRAGE());
					
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					 
					postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
					postParameters.add(new BasicNameValuePair("sevrage",sevrage.getSEVRAGE_ID_SERVEUR()+""));
					postParameters.add(new BasicNameValuePair("nbBuvee",production.getPRODUCTION_NB_BUVEE()+""));
					postParameters.add(new BasicNameValuePair("isActif",isActif+""));
					postParameters.add(new BasicNameValuePair("preparation",production.getPRODUCTION_PREPARATION()+""));
					postParameters.add(new BasicNameValuePair("aliment",production.getPRODUCTION_ALIMENT()+""));
					postParameters.add(new BasicNameValuePair("lot",lot+""));
					// production is the local production id. creerCompte posts the same id, and
					// getDonneesProduction looks it up again with Production.getProduction.
					postParameters.add(new BasicNameValuePair("production",production.getPRODUCTION_ID()+""));
					 
					try 
					{
						String res = CustemHttpClient.executeHttpPost(URL_ProductionUpdate(), postParameters).toString();
						res = res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{
							Production.updateToUpdate(production);				
						}
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	/*****************************************************
	 * 
	 * Message
	 * 
	 *****************************************************/
	public static HashMap<String, String> messageInsertNom(String nom, String prenom, String mail, String libelle)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		// Only the connection is checked. The account id is sent as it stands, so it can be 0 when
		// no account is set.
		if (Application.isOnline()){ 

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			 
			postParameters.add(new BasicNameValuePair("nom",nom));
			postParameters.add(new BasicNameValuePair("prenom",prenom));
			postParameters.add(new BasicNameValuePair("mail",mail));
			postParameters.add(new BasicNameValuePair("libelle",libelle));
			postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
			 
			try 
			{
				String res = CustemHttpClient.executeHttpPost(URL_MessageInsert(), postParameters).toString();
				res = res.trim();
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(res); 
				JsonToken jst = jp.nextToken(); 
				jst = jp.nextToken(); 
				while (jst  == JsonToken.FIELD_NAME)
				{
					String fieldname = jp.getCurrentName();
					jst = jp.nextToken();
					// No id is read back; only ok and erreur reach the map, and no local row is
					// written.
					if("ok".equals(fieldname)) 
						retour.put("ok",jp.getText());
					else if("erreur".equals(fieldname)) 
						retour.put("erreur",jp.getText());
	
					jst = jp.nextToken(); 
				}
			}catch (Exception e) 
			{	
				e.printStackTrace();
				erreur="erreur lors de la connexion avec le site";
			}							
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	/*****************************************************
	 * 
	 * Alimentation
	 * 
	 *****************************************************/
	public static HashMap<String, String> alimentationInsert(Alimentation alimentation)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				// The sevrage's server id is posted as idSevrage. No server-id check is made here,
				// so 0 is posted for a sevrage that was never pushed.
				Sevrage sevrage = Sevrage.getSevrage(alimentation.getALIMENTATION_ID_SEVRAGE());
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("idSevrage",sevrage.getSEVRAGE_ID_SERVEUR()+""));
				postParameters.add(new BasicNameValuePair("jour_dep",alimentation.getALIMENTATION_JOUR_DEP()+""));
				postParameters.add(new BasicNameValuePair("jour_fin",alimentation.getALIMENTATION_JOUR_FIN()+""));
				postParameters.add(new BasicNameValuePair("eau",alimentation.getALIMENTATION_EAU()+""));
				postParameters.add(new BasicNameValuePair("nbBuvee",alimentation.getALIMENTATION_NB_BUVEE_SEVRAGE()+""));
				postParameters.add(new BasicNameValuePair("poudre",alimentation.getALIMENTATION_POUDRE()+""));
				postParameters.add(new BasicNameValuePair("lait",alimentation.getALIMENTATION_LAIT()+""));
				postParameters.add(new BasicNameValuePair("complement",alimentation.getALIMENTATION_COMPLEMENT()+""));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_AlimInsert(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						// id is taken with getText and parsed after success, so the server may
						// send it quoted or unquoted.
						jst = jp.nextToken();
						if("ok".equals(fieldname))
							retour.put("ok",jp.getText());
						else if("id".equals(fieldname))
							retour.put("id",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());

						jst = jp.nextToken(); 
					}
					
					// On ok 1 the server id is stored and saved before updateToUpdate, so later
					// calls to alimentationUpdate post an update rather than another insert.
					if (retour.containsKey("ok") && retour.get("ok").equals("1"))
					{ 
						String idStr = retour.get("id");
						alimentation.setALIMENTATION_ID_SERVEUR(Integer.parseInt(idStr));
						Alimentation.updateIDServeur(alimentation);
						Alimentation.updateToUpdate(alimentation);	
					}
				}catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> alimentationUpdate(long idAlim)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				// The row is loaded by local id. With server id 0 it goes to alimentationInsert,
				// and that map is returned.
				Alimentation alimentation = Alimentation.getAlimentaion(idAlim);	
				if (alimentation.getALIMENTATION_ID_SERVEUR() == 0)
				{
					retour = alimentationInsert(alimentation);
				}
				else
				{
					
					Sevrage sevrage = Sevrage.getSevrage(alimentation.getALIMENTATION_ID_SEVRAGE());
					
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					 
					postParameters.add(new BasicNameValuePair("idSevrage",sevrage.getSEVRAGE_ID_SERVEUR()+""));
					// idServeur names the row on the server; the remaining fields repeat those
					// posted by alimentationInsert.
					postParameters.add(new BasicNameValuePair("idServeur",alimentation.getALIMENTATION_ID_SERVEUR()+""));
					postParameters.add(new BasicNameValuePair("jour_dep",alimentation.getALIMENTATION_JOUR_DEP()+""));
					postParameters.add(new BasicNameValuePair("jour_fin",alimentation.getALIMENTATION_JOUR_FIN()+""));
					postParameters.add(new BasicNameValuePair("eau",alimentation.getALIMENTATION_EAU()+""));
					postParameters.add(new BasicNameValuePair("nbBuvee",alimentation.getALIMENTATION_NB_BUVEE_SEVRAGE()+""));
					postParameters.add(new BasicNameValuePair("poudre",alimentation.getALIMENTATION_POUDRE()+""));
					postParameters.add(new BasicNameValuePair("lait",alimentation.getALIMENTATION_LAIT()+""));
					postParameters.add(new BasicNameValuePair("complement",alimentation.getALIMENTATION_COMPLEMENT()+""));
					 
					try 
					{
						String res = CustemHttpClient.executeHttpPost(URL_AlimUpdate(), postParameters).toString();
						res = res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{
							Alimentation.updateToUpdate(alimentation);							
						}
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> alimentationDelete(long idAlim)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				Alimentation alimentation = Alimentation.getAlimentaion(idAlim);
				// With no server id nothing is sent: updateToUpdate is called on the row and the
				// map is returned empty.
				if (alimentation.getALIMENTATION_ID_SERVEUR() == 0)
				{
					Alimentation.updateToUpdate(alimentation);
				}
				else
				{
					Sevrage sevrage = Sevrage.getSevrage(alimentation.getALIMENTATION_ID_SEVRAGE());
					// The delete is posted only when the alimentation's sevrage also has a server
					// id. Otherwise nothing happens and the map stays empty.
					if (sevrage.getSEVRAGE_ID_SERVEUR() != 0)
					{
						ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
						postParameters.add(new BasicNameValuePair("idAlimentation",alimentation.getALIMENTATION_ID_SERVEUR()+""));
										 
						try 
						{
							String res =CustemHttpClient.executeHttpPost(URL_AlimDelete(), postParameters).toString();
							res=res.trim();
							JsonFactory f = new JsonFactory();
							JsonParser jp = f.createJsonParser(res); 
							JsonToken jst = jp.nextToken(); 
							jst = jp.nextToken(); 
							while (jst  == JsonToken.FIELD_NAME)
							{
								String fieldname = jp.getCurrentName();
								jst = jp.nextToken();
								if("ok".equals(fieldname))
									retour.put("ok",jp.getText());
								else if("erreur".equals(fieldname))
									retour.put("erreur",jp.getText());
	
								jst = jp.nextToken(); 
							}
							
							// On ok 1, updateToUpdate runs before Alimentation.delete, and both
							// receive the same object.
							if (retour.containsKey("ok") && retour.get("ok").equals("1"))
							{ 
								Alimentation.updateToUpdate(alimentation);				
								Alimentation.delete(alimentation);
							}
						} catch (Exception e) 
						{	
							e.printStackTrace();
							erreur="erreur lors de la connexion avec le site";
						}
					}
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	/*****************************************************
	 * 
	 * Sevrage
	 * 
	 *****************************************************/
	public static HashMap<String, String> sevrageCreate(Sevrage sevrage)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 

				// ajout du sevrage en ligne

				ArrayList<Alimentation> listeAlim = new ArrayList<Alimentation>();
				// The alimentations from getListeAlimentationNbBuvee(1) and then
				// getListeAlimentationNbBuvee(2) are joined, in that order, into one list that is
				// sent with the sevrage.
				listeAlim.addAll(sevrage.getListeAlimentationNbBuvee(1));
				listeAlim.addAll(sevrage.getListeAlimentationNbBuvee(2));
				 
				String listJson="[";
				// Each entry carries idPhone, its local ALIMENTATION_ID. The reply's liste echoes
				// idPhone, and the loop further down uses it to find the local row for each
				// returned server id.
				for(int i=0; i<listeAlim.size();i++)
				{
					String fin=",";
					Alimentation ligne = listeAlim.get(i);
					if (i==listeAlim.size()-1)
						fin="";
					// The numbers are appended without quotes, and the comma is placed as in
					// creerCompte, so an empty list is sent as [].
					listJson+="{"+ 
							"\"idPhone\":" + ligne.getALIMENTATION_ID() + ","+
							"\"jour_dep\":"+ligne.getALIMENTATION_JOUR_DEP()+ ","+
							"\"jour_fin\":"+ligne.getALIMENTATION_JOUR_FIN()+ ","+
							"\"eau\":"+ligne.getALIMENTATION_EAU()+ ","+
							"\"nbBuvee\":"+ligne.getALIMENTATION_NB_BUVEE_SEVRAGE()+ ","+
							"\"poudre\":"+ligne.getALIMENTATION_POUDRE()+ ","+
							"\"lait\":"+ligne.getALIMENTATION_LAIT()+ ","+
							"\"complement\":"+ligne.getALIMENTATION_COMPLEMENT()+ "}"+fin ;
				}
				listJson+="]";
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("liste",listJson));
				// nom is passed as it stands, and production is the sevrage's production id.
				postParameters.add(new BasicNameValuePair("nom",sevrage.getSEVRAGE_NOM()));
				postParameters.add(new BasicNameValuePair("production",sevrage.getSEVRAGE_PRODUCTION()+""));
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				
				try 
				{
					String res = CustemHttpClient.executeHttpPost(URL_SevrageInsert(), postParameters).toString();
					res = res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					// The reply may carry ok, erreur, id and liste. liste is read with getText, so
					// the server has to send the per-alimentation results as a JSON string that is
					// parsed a second time below.
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname)) 
							retour.put("erreur",jp.getText());
						else if("id".equals(fieldname)) 
							retour.put("id",jp.getText());
						else if("liste".equals(fieldname)) 
							retour.put("liste",jp.getText());
						
						jst = jp.nextToken(); 
					}
					 
					// The sevrage's server id is stored and saved first, then the nested results
					// are applied.
					if (retour.containsKey("ok") && retour.get("ok").equals("1"))
					{ 
						String idStr = retour.get("id");
						sevrage.setSEVRAGE_ID_SERVEUR(Integer.parseInt(idStr));
						Sevrage.updateIDServeur(sevrage);
						Sevrage.updateToUpdate(sevrage);	
						
						// A second parser reads the liste text with the same factory: the first
						// token is START_ARRAY, and the second is the first START_OBJECT or
						// END_ARRAY.
						jp = f.createJsonParser(retour.get("liste")); 
						jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						// Each object maps one idPhone to a server id. For example
						// {"ok":1,"id":57,"idPhone":12} gives local alimentation 12 the server id
						// 57, while entries without ok 1 are left unchanged.
						while (jst  == JsonToken.START_OBJECT)
						{
							HashMap<String, String> retourAlim = new HashMap<String, String>();
							jst = jp.nextToken(); 
							while (jst  == JsonToken.FIELD_NAME)
							{
								String fieldname = jp.getCurrentName();
								jst = jp.nextToken();
								if("ok".equals(fieldname))
									retourAlim.put("ok",jp.getText());
								else if("id".equals(fieldname))
									retourAlim.put("id",jp.getText());
								else if("idPhone".equals(fieldname))
									retourAlim.put("idPhone",jp.getText());
								else if("erreur".equals(fieldname))
									retourAlim.put("erreur",jp.getText());
								jst = jp.nextToken(); 
							}
							if (retourAlim.containsKey("ok") && retourAlim.get("ok").equals("1"))
							{
								 String idAlim = retourAlim.get("idPhone");
								 String idAlimServeur = retourAlim.get("id");
								// idPhone is parsed as an int and used as the local id given to
								// getAlimentaion.
								Alimentation alimentation = Alimentation.getAlimentaion(Integer.parseInt(idAlim));
								alimentation.setALIMENTATION_ID_SERVEUR(Integer.parseInt(idAlimServeur));
								Alimentation.updateIDServeur(alimentation);
								Alimentation.updateToUpdate(alimentation);	
							}
							// Moves past END_OBJECT to the next START_OBJECT, or to END_ARRAY,
							// which ends the loop.
							jst = jp.nextToken(); 
						}
					}
					
					
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	

	public static HashMap<String, String> sevrageUpdate(long idSevrage)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				Sevrage sevrage = Sevrage.getSevrage(idSevrage);	
				// The create's map, including its id and liste keys, becomes this method's result.
				if (sevrage.getSEVRAGE_ID_SERVEUR() == 0)
				{
					// sevrage absent du serveur : création
					retour = sevrageCreate(sevrage);
				}
				else
				{
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					 
					postParameters.add(new BasicNameValuePair("idSevrage",sevrage.getSEVRAGE_ID_SERVEUR()+""));
					// Only the sevrage name is sent in this post; its alimentations are not part
					// of it.
					postParameters.add(new BasicNameValuePair("nom",sevrage.getSEVRAGE_NOM()+""));
					 
					try 
					{
						String res = CustemHttpClient.executeHttpPost(URL_SevrageUpdate(), postParameters).toString();
						res = res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{
							 Sevrage.updateToUpdate(sevrage);				
						}
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> sevrageDelete(long idSevrage)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				Sevrage sevrage = Sevrage.getSevrage(idSevrage);
				// A sevrage that was never pushed sends nothing: only updateToUpdate is called,
				// and the map comes back empty.
				if (sevrage.getSEVRAGE_ID_SERVEUR() == 0)
				{
					Sevrage.updateToUpdate(sevrage);
				}
				else
				{
					
					ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
					postParameters.add(new BasicNameValuePair("idSevrage",sevrage.getSEVRAGE_ID_SERVEUR()+""));
					 
					try 
					{
						String res = CustemHttpClient.executeHttpPost(URL_SevrageDelete(), postParameters).toString();
						res = res.trim();
						JsonFactory f = new JsonFactory();
						JsonParser jp = f.createJsonParser(res); 
						JsonToken jst = jp.nextToken(); 
						jst = jp.nextToken(); 
						while (jst  == JsonToken.FIELD_NAME)
						{
							String fieldname = jp.getCurrentName();
							jst = jp.nextToken();
							if("ok".equals(fieldname)) 
								retour.put("ok",jp.getText());
							else if("erreur".equals(fieldname)) 
								retour.put("erreur",jp.getText());

							jst = jp.nextToken(); 
						}
						
						// On ok 1 only updateToUpdate is called; no local row is removed here.
						if (retour.containsKey("ok") && retour.get("ok").equals("1"))
						{
							 Sevrage.updateToUpdate(sevrage);				
						}
					} catch (Exception e) 
					{	
						e.printStackTrace();
						erreur="erreur lors de la connexion avec le site";
					}
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	/*****************************************************
	 * 
	 * Compte
	 * 
	 *****************************************************/
	public static HashMap<String, String> mdpOublie(String mail)
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		// The request uses the mail alone, so only the connection is checked and no account id is
		// needed.
		if (Application.isOnline()) { 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("mail",mail));

				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_CompteMdpOublie(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname)) 
							retour.put("erreur",jp.getText());

						jst = jp.nextToken(); 
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> compteUpdateParam()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("id",Compte.getCOMPTE_ID()+""));
				// Sends the same fondCuve and tempBatiment values that creerCompte sends when the
				// account is created.
				postParameters.add(new BasicNameValuePair("fondCuve",Parametre.getPARAM_FOND_CUVE()+""));
				postParameters.add(new BasicNameValuePair("tempBatiment",Parametre.getPARAM_TEMP_BATIMENT()+""));
				 
				try 
				{
					String res = CustemHttpClient.executeHttpPost(URL_CompteParamUpdate(), postParameters).toString();
					res = res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname)) 
							retour.put("erreur",jp.getText());

						jst = jp.nextToken(); 
					}
					
					// PARAM_TO_UPDATE is set to 0 only after ok 1, so a failed push leaves it at
					// its previous value.
					if (retour.containsKey("ok") && retour.get("ok").equals("1"))
					{
						Parametre.setPARAM_TO_UPDATE(0);			
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}

	
	/*****************************************************
	 * 
	 * Email
	 * 
	 *****************************************************/
	public static HashMap<String, String> sendMailMelangeur(Production prod, ArrayList<HashMap<String, String>> listeDonnee, float eau, float poudre, String dateAlim, String listeMail, float nbLitreBuvee){
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		// The mail senders check the connection but not the account id.
		if (Application.isOnline()){ 
			
			// The FondCuve chosen by PARAM_FOND_CUVE supplies CUVE_TEMP, and
			// getVolumeEauFroideChauche splits eau into the froid and chaud volumes for that
			// temperature.
			FondCuve fondCuve = FondCuve.getFondCuve(Parametre.getPARAM_FOND_CUVE());
			HashMap<String, String> dico = ListeValeur.getVolumeEauFroideChauche(eau,fondCuve.getCUVE_TEMP());
			
			// The labels use HTML entities for the accent and degree sign. Cold water is labelled
			// at a fixed 20 and hot water at CUVE_TEMP, so a froid of 12 gives 12 L &agrave;
			// 20&deg;C.
			String eauFroide= dico.get("froid") + " L &agrave; 20&deg;C";
			String eauChaude= dico.get("chaud") + " L &agrave; " + fondCuve.getCUVE_TEMP() + "&deg;C";
			
			String listJson="[";
			// Every value of each listeDonnee map is quoted as a JSON string. Boucle FR1, nbLitre
			// 2.5 and lot A give {"boucle":"FR1","nbLitre":"2.5","lot":"A"}, and a missing key
			// prints as null inside the quotes.
			for(int i=0; i<listeDonnee.size();i++)
			{
				String fin=",";
				HashMap<String, String> ligne=listeDonnee.get(i);
				if (i==listeDonnee.size()-1)
					fin="";
				listJson+="{"+ "\"boucle\":\""+ligne.get("boucle")+"\","+
						  "\"nbLitre\":\""+ligne.get("nbLitre")+ "\","+
						  "\"lot\":\""+ligne.get("lot")+ "\"}"+fin ;
			}
			listJson+="]";
			
			int lot=0;
			int lait=0;
			if (prod.isPRODUCTION_LOT())
				lot=1;
			// lait is 1 only for the production with id 3, while lot follows isPRODUCTION_LOT.
			if (prod.getPRODUCTION_ID() == 3)
				lait=1;
			
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("liste",listJson));
			postParameters.add(new BasicNameValuePair("eau",eau+""));
			postParameters.add(new BasicNameValuePair("poudre",poudre+""));
			postParameters.add(new BasicNameValuePair("dateAlim",dateAlim+""));
			postParameters.add(new BasicNameValuePair("listeMail",listeMail+""));
			postParameters.add(new BasicNameValuePair("production",prod.getPRODUCTION_NOM()+""));
			postParameters.add(new BasicNameValuePair("eauChaude",eauChaude+""));
			postParameters.add(new BasicNameValuePair("eauFroide",eauFroide+""));
			postParameters.add(new BasicNameValuePair("nbLitreBuvee",nbLitreBuvee+""));
			postParameters.add(new BasicNameValuePair("lot",lot+""));
			postParameters.add(new BasicNameValuePair("lait",lait+""));
			// ios is sent as 0 by both mail senders.
			postParameters.add(new BasicNameValuePair("ios","0"));
			
			try 
			{
				// The trim is chained onto the same expression here, with the same effect as the
				// separate trim in the other methods.
				String res =CustemHttpClient.executeHttpPost(URL_SendMailMelangeur(), postParameters).toString().trim();
				
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(res); 
				JsonToken jst = jp.nextToken(); 
				
				jst = jp.nextToken(); 
				while (jst  == JsonToken.FIELD_NAME)
				{
					String fieldname = jp.getCurrentName();
					jst = jp.nextToken();
					if("ok".equals(fieldname)) 
						retour.put("ok",jp.getText());
					else if("erreur".equals(fieldname)) 
						retour.put("erreur",jp.getText());

					jst = jp.nextToken(); 
				}
			} catch (Exception e) 
			{	
				e.printStackTrace();
				erreur="erreur lors de la connexion avec le site";
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> sendMailSeau(Production prod, ArrayList<HashMap<String, String>> listeDonnee, String dateAlim, String listeMail){
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()){ 

			String listJson="[";
			// Built like sendMailMelangeur's list, but each entry also carries eau, lait and
			// poudre, and no totals, water split or litres per buvee are sent.
			for(int i=0; i<listeDonnee.size();i++)
			{
				String fin=",";
				HashMap<String, String> ligne=listeDonnee.get(i);
				if (i==listeDonnee.size()-1)
					fin="";
				listJson+="{"+ "\"boucle\":\""+ligne.get("boucle")+"\","+
						  "\"eau\":\""+ligne.get("eau")+ "\","+
						  "\"lait\":\""+ligne.get("lait")+ "\","+
						  "\"poudre\":\""+ligne.get("poudre")+ "\","+
						  "\"nbLitre\":\""+ligne.get("nbLitre")+ "\","+
						  "\"lot\":\""+ligne.get("lot")+ "\"}"+fin ;
			}
			listJson+="]";
			
			int lot=0;
			int lait=0;
			if (prod.isPRODUCTION_LOT())
			{
				lot=1;
			}
			if (prod.getPRODUCTION_ID() == 3)
				lait=1;
			
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("liste",listJson));
			postParameters.add(new BasicNameValuePair("dateAlim",dateAlim+""));
			postParameters.add(new BasicNameValuePair("listeMail",listeMail+""));
			postParameters.add(new BasicNameValuePair("production",prod.getPRODUCTION_NOM()+""));
			postParameters.add(new BasicNameValuePair("lot",lot+""));
			postParameters.add(new BasicNameValuePair("lait",lait+""));
			postParameters.add(new BasicNameValuePair("ios","0"));
			
			try 
			{
				String res =CustemHttpClient.executeHttpPost(URL_SendMailSeau(), postParameters).toString();
				res=res.trim();
				JsonFactory f = new JsonFactory();
				JsonParser jp = f.createJsonParser(res); 
				JsonToken jst = jp.nextToken(); 
				
				jst = jp.nextToken(); 
				while (jst  == JsonToken.FIELD_NAME)
				{
					String fieldname = jp.getCurrentName();
					jst = jp.nextToken();
					if("ok".equals(fieldname)) 
						retour.put("ok",jp.getText());
					else if("erreur".equals(fieldname)) 
						retour.put("erreur",jp.getText());

					jst = jp.nextToken(); 
				}
			} catch (Exception e) 
			{	
				e.printStackTrace();
				erreur="erreur lors de la connexion avec le site";
			}
			
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}

	/*****************************************************
	 * 
	 * Récup données du site vers le mobile
	 * 
	 *****************************************************/
	public static HashMap<String, String> getDonneesCompte()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				// Parametre.lastUpdate() goes with the request, and the reply's date is saved back
				// with setDateLastUpdate after ok 1.
				postParameters.add(new BasicNameValuePair("date",Parametre.lastUpdate()));

				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_CompteGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname)) 
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							 // For liste the value token is START_ARRAY; this step moves to the
							 // first START_OBJECT, or to END_ARRAY when the list is empty.
							 jst = jp.nextToken();
							 while(jst  == JsonToken.START_OBJECT)
							 {
								 jst = jp.nextToken();
								 while (jst  == JsonToken.FIELD_NAME)
								 {
									fieldname = jp.getCurrentName();
									jst = jp.nextToken();
									// Account fields and parameters are written straight into
									// Compte and Parametre as they are read, before ok is known. A
									// non-integer fondCuve or tempBatiment throws, and the fields
									// already applied stay written.
									if("nomExploitation".equals(fieldname)) 
										 Compte.setCOMPTE_NOM(jp.getText());
									else if("mail".equals(fieldname)) 
										Compte.setCOMPTE_MAIL(jp.getText());
									else if("password".equals(fieldname)) 
										Compte.setCOMPTE_MDP(jp.getText());
									else if("fondCuve".equals(fieldname)) 
										Parametre.setPARAM_FOND_CUVE(Integer.parseInt(jp.getText()));
									else if("tempBatiment".equals(fieldname)) 
										Parametre.setPARAM_TEMP_BATIMENT(Integer.parseInt(jp.getText()));
									
									jst = jp.nextToken();
								 }
								 // paramètres reçus du serveur : rien à lui renvoyer
								 Parametre.setPARAM_TO_UPDATE(0);
								 // Steps from the object's END_OBJECT to the next START_OBJECT or
								 // to END_ARRAY.
								 jst = jp.nextToken();
							}
						}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						// After a liste, this moves from END_ARRAY to the next top-level field
						// name.
						jst = jp.nextToken(); 
					}
					
					// Only the saved date depends on ok 1; the Compte and Parametre writes above
					// stay in place either way.
					if (retour.get("ok").equals("1"))
					{
						Parametre.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> getDonneesProduction()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("date",Production.lastUpdate()));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_ProductionGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					// updateDate turns false as soon as one entry cannot be applied, and then the
					// stored Production date stays where it was.
					boolean updateDate = true;
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							 jst = jp.nextToken();
							 while(jst  == JsonToken.START_OBJECT)
							 {
								 	// The per-entry values are reset for each object, so a field
								 	// missing from an entry stays 0 or null and is handled by the
								 	// checks below.
								 	int idProd=0;
								 	long idSevrage=0;
								 	Sevrage sevrage=null;
								 	int nbBuvee=0;
								 	int isActif=0;
								 	int lot=0;
								 	int idAliment=0;
								 	int idPreparation=0;
								 	
								 	jst = jp.nextToken();
							 		while (jst  == JsonToken.FIELD_NAME)
							 		{
							 			fieldname = jp.getCurrentName();
							 			jst = jp.nextToken();
							 			if("production".equals(fieldname)) 
							 				idProd=Integer.parseInt(jp.getText());
										else if("sevrage".equals(fieldname)) 
										{
											// The server's sevrage id is resolved to a local
											// Sevrage by server id; this gives null when that
											// sevrage has not been pulled yet.
											idSevrage=Integer.parseInt(jp.getText());
											sevrage = Sevrage.getSevrageIDServeur(idSevrage);
										}
										else if("nbBuvee".equals(fieldname)) 
											nbBuvee=Integer.parseInt(jp.getText());
										else if("isActif".equals(fieldname)) 
											isActif=Integer.parseInt(jp.getText());
										else if("lot".equals(fieldname)) 
											lot=Integer.parseInt(jp.getText());
										else if("aliment".equals(fieldname)) 
											idAliment=Integer.parseInt(jp.getText());
										else if("preparation".equals(fieldname)) 
											idPreparation=Integer.parseInt(jp.getText());
										
										else if("date_modif".equals(fieldname)) 
											jp.getText();
										
										jst = jp.nextToken();
									 }
							 		// Productions are looked up by the id the server echoes and
							 		// are never created here, only updated.
							 		Production production = Production.getProduction(idProd);
							 		// An entry is applied only with a known sevrage, a preparation
							 		// above 0 and an existing production. For example, preparation
							 		// 0 logs an error, skips the entry and holds back the date.
							 		if (sevrage != null && idPreparation > 0 && production != null)
							 		{
								 		production.setPRODUCTION_ALIMENT(idAliment);
										production.setPRODUCTION_IS_ACTIF(isActif==1);
										production.setPRODUCTION_LOT(lot==1);
										production.setPRODUCTION_NB_BUVEE(nbBuvee);
										production.setPRODUCTION_PREPARATION(idPreparation);
										// The production stores the local sevrage id resolved
										// above, not the server id received.
										production.setPRODUCTION_SEVRAGE(sevrage.getSEVRAGE_ID());
										
										Production.update(production);
										Production.updateToUpdate(production);
							 		}
							 		else
							 		{
							 			updateDate=false;
							 			if (production != null)
							 			{
							 				Log.e("elvor","Erreur MAJ production " + production.getPRODUCTION_NOM() + " - sevr:" + idSevrage + " - prep:" + idPreparation);
							 			}
							 			else
							 			{
							 				Log.e("elvor","Production inconnu");
							 			}
							 		}
								jst = jp.nextToken();
								 }
							}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						jst = jp.nextToken(); 
					}
					// Advancing the date needs both ok 1 and no skipped entry, so one skipped
					// entry keeps the old date for the whole pull.
					if (retour.get("ok").equals("1") && updateDate)
					{
						Production.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> getDonneesSevrage()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("date",Sevrage.lastUpdate()));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_SevrageGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							 jst = jp.nextToken();
							 while(jst  == JsonToken.START_OBJECT)
							 {
								 	// The defaults are reset for each object. A missing date_suppr
								 	// leaves an empty string, which means not deleted.
								 	long idSevrageServeur=0;
								 	String nom="";
								 	int idProduction=0;
								 	String dateSuppr="";

								 	
								 	jst = jp.nextToken();
							 		while (jst  == JsonToken.FIELD_NAME)
							 		{
							 			fieldname = jp.getCurrentName();
							 			jst = jp.nextToken();
							 			if("id".equals(fieldname)) 
							 				idSevrageServeur=Integer.parseInt(jp.getText());
										else if("nom".equals(fieldname)) 
											nom=jp.getText();
										else if("production".equals(fieldname)) 
											idProduction=Integer.parseInt(jp.getText());
										else if("date_suppr".equals(fieldname)) 
											dateSuppr=jp.getText();
										else if("date_modif".equals(fieldname)) 
											jp.getText();
										
										jst = jp.nextToken();
									 }
							 		// The entry is matched by server id. An unknown server id
							 		// becomes a new Sevrage carrying that id, inserted further
							 		// down.
							 		Sevrage sevrage = Sevrage.getSevrageIDServeur(idSevrageServeur);
							 		boolean toInsert = false;
							 		if (sevrage == null)
							 		{
							 			sevrage = new Sevrage();
							 			sevrage.setSEVRAGE_ID_SERVEUR(idSevrageServeur);
							 			toInsert = true;
							 		}
							 		// Every sevrage pulled here gets SEVRAGE_IS_USER set to true
							 		// before it is saved.
							 		sevrage.setSEVRAGE_IS_USER(true);
							 		sevrage.setSEVRAGE_NOM(nom);
							 		sevrage.setSEVRAGE_PRODUCTION(idProduction);
							 		sevrage.setSEVRAGE_SUPPR_DATE(dateSuppr);
							 		
							 		if (!toInsert)
							 		{
							 			Sevrage.update(sevrage);
							 		}
							 		else
							 		{
							 			// insertSevrage returns the new local id, which is set on
							 			// the object before updateDelete and updateToUpdate
							 			// receive it.
							 			long idSevrage=Sevrage.insertSevrage(sevrage);
							 			sevrage.setSEVRAGE_ID(idSevrage);
							 		}
							 		
							 		// A non-empty date_suppr marks the saved row with
							 		// updateDelete. A deleted sevrage is still inserted when new,
							 		// unlike the new deleted alimentations, remarques and donnees,
							 		// which are not inserted.
							 		if (!dateSuppr.isEmpty())
							 		{
							 			Sevrage.updateDelete(sevrage);
							 		}
							 		
							 		Sevrage.updateToUpdate(sevrage);
							 		
								jst = jp.nextToken();
								 }
							}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						jst = jp.nextToken(); 
					}
					
					// Entries are never skipped here, so the date advances whenever ok is 1.
					if (retour.get("ok").equals("1"))
					{
						Sevrage.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}

	
	public static HashMap<String, String> getDonneesAlimentation()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("date",Alimentation.lastUpdate()));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_AlimGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					boolean updateDate = true;
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							jst = jp.nextToken();
							while(jst  == JsonToken.START_OBJECT)
							{
								// The quantities are doubles parsed from text, while the days and
								// nbBuvee are ints; a value that does not parse throws and ends
								// the whole pull.
								int idAlimServeur=0;
								Sevrage sevrage=null;
								int jour_dep=0;
								int jour_fin=0;
								double eau=0;
								int nbBuvee=0;
								double poudre=0;
								double lait=0;
								double complement=0;
								String dateSuppr="";

								jst = jp.nextToken();
								while (jst  == JsonToken.FIELD_NAME)
								{
									fieldname = jp.getCurrentName();
									jst = jp.nextToken();
									
									if("id".equals(fieldname)) 
										idAlimServeur=Integer.parseInt(jp.getText());
									else if("sevrage".equals(fieldname)) {
										// An unknown sevrage leaves sevrage null, so the entry is
										// skipped and the date is held back.
										long idSevrageServeur=Integer.parseInt(jp.getText());
										sevrage = Sevrage.getSevrageIDServeur(idSevrageServeur);
									}
									else if("jour_dep".equals(fieldname))
										jour_dep=Integer.parseInt(jp.getText());
									else if("jour_fin".equals(fieldname))
										jour_fin=Integer.parseInt(jp.getText());
									else if("eau".equals(fieldname))
										eau = Double.parseDouble(jp.getText());
									else if("nbBuvee".equals(fieldname))
										nbBuvee=Integer.parseInt(jp.getText());
									else if("poudre".equals(fieldname))
										poudre = Double.parseDouble(jp.getText());
									else if("lait".equals(fieldname))
										lait = Double.parseDouble(jp.getText());
									else if("complement".equals(fieldname))
										complement = Double.parseDouble(jp.getText());
									else if("date_suppr".equals(fieldname))
										dateSuppr=jp.getText();
									
									jst = jp.nextToken();
								 }
								if (sevrage != null)
								{
									// The row is matched by server id; when none matches, a new
									// Alimentation is built carrying that server id.
									Alimentation alim = Alimentation.getAlimentationIDServeur(idAlimServeur);
									boolean toInsert=false;
									if (alim == null)
									{
										alim = new Alimentation();
										alim.setALIMENTATION_ID_SERVEUR(idAlimServeur);
										toInsert = true;
									}
									alim.setALIMENTATION_COMPLEMENT(complement);
									alim.setALIMENTATION_EAU(eau);
									alim.setALIMENTATION_ID_SEVRAGE(sevrage.getSEVRAGE_ID());
									alim.setALIMENTATION_JOUR_DEP(jour_dep);
									alim.setALIMENTATION_JOUR_FIN(jour_fin);
									alim.setALIMENTATION_LAIT(lait);
									// NB_BUVEE_ALIMENTATION is set to 0 on every applied row,
									// while the server's nbBuvee goes into NB_BUVEE_SEVRAGE.
									alim.setALIMENTATION_NB_BUVEE_ALIMENTATION(0);
									alim.setALIMENTATION_NB_BUVEE_SEVRAGE(nbBuvee);
									alim.setALIMENTATION_POUDRE(poudre);
									alim.setALIMENTATION_SUPPR_DATE(dateSuppr);
									
									// An existing row is updated and then deleted if date_suppr is
									// set. A new row is inserted only when date_suppr is empty,
									// and its new local id is stored on the object.
									if (!toInsert)
									{
										Alimentation.update(alim);
										if (!dateSuppr.isEmpty())
											Alimentation.delete(alim);
									}
									else
									{	if (dateSuppr.isEmpty())
									{
										long idAlim= Alimentation.insert(alim);
										alim.setALIMENTATION_ID(idAlim);
									}
									}
									// updateToUpdate is called on every entry that reaches this
									// point, whichever branch ran above.
									Alimentation.updateToUpdate(alim);
								}
								else
								{
									updateDate = false;
								}
								jst = jp.nextToken();
							 }
						}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						jst = jp.nextToken(); 
					}
					
					if (retour.get("ok").equals("1") && updateDate)
					{
						Alimentation.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> getDonneesAnimal()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("date",Animal.lastUpdate()));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_AnimalGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					boolean updateDate = true;
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							jst = jp.nextToken();
							while(jst  == JsonToken.START_OBJECT)
							{
								int idAnimalServeur=0;
								String boucle="";
								String date_deb_alim="";
								String lot="";
								String sevrage_effectue="";
								int idProduction=0;
								String suppr_date="";
								int suppr_raison=0;
								Production production=null;
								// A suppr_date field fills both dateSuppr and suppr_date with the
								// same text: one is stored on the animal, the other decides the
								// updateDelete call.
								String dateSuppr="";

								jst = jp.nextToken();
								while (jst  == JsonToken.FIELD_NAME)
								{
									fieldname = jp.getCurrentName();
									jst = jp.nextToken();
									
									if("id".equals(fieldname)) 
										idAnimalServeur=Integer.parseInt(jp.getText());
									else if("boucle".equals(fieldname)) 
										boucle = jp.getText();
									else if("date_deb_alim".equals(fieldname)) 
										date_deb_alim = jp.getText();
									else if("lot".equals(fieldname)) 
										lot = jp.getText();
									else if("sevrage_effectue".equals(fieldname)) 
										sevrage_effectue = jp.getText();
									else if("production".equals(fieldname)) 
									{
										// The production is resolved by local id. An unknown id
										// leaves production null, which skips the animal and holds
										// back the date.
										idProduction=Integer.parseInt(jp.getText());
										production = Production.getProduction(idProduction);
									}
									else if("suppr_date".equals(fieldname))
										suppr_date=dateSuppr=jp.getText();
									else if("suppr_raison".equals(fieldname))
										suppr_raison=Integer.parseInt(jp.getText());
									else if("date_modif".equals(fieldname))
										jp.getText();
									jst = jp.nextToken();
								 }
								if (production != null)
								{
									// Matching tries the server id first, then the boucle. A local
									// animal with the same boucle is taken over only if it has no
									// server id yet. An animal FR1 created on the phone is
									// therefore linked rather than duplicated, but if FR1 already
									// has another server id, a new row is inserted.
									Animal animal = Animal.getAnimalIDServeur(idAnimalServeur);
									boolean toInsert=false;
									if (animal==null)
									{
										animal = Animal.getAnimalBoucle(boucle);
										if (animal==null || animal.getANIMAL_ID_SERVEUR()>0)
										{
											animal = new Animal();
											animal.setANIMAL_ID_SERVEUR(idAnimalServeur);
											toInsert=true;
										}
									}
									
									animal.setANIMAL_BOUCLE(boucle);
									animal.setANIMAL_DATE_DEB_ALIM(date_deb_alim);
									animal.setANIMAL_LOT(lot);
									animal.setANIMAL_PRODUCTION(idProduction);
									animal.setANIMAL_SEVRAGE_EFFECTUE(sevrage_effectue);
									animal.setANIMAL_SUPPR_DATE(suppr_date);
									animal.setANIMAL_SUPPR_RAISON(suppr_raison);
									// The server id is set on every applied animal, including one
									// matched by boucle, and updateIDServeur saves it in the
									// update branch.
									animal.setANIMAL_ID_SERVEUR(idAnimalServeur);
									if (!toInsert)
									{
										// The update path saves the fields, the sevrage date and
										// the server id in three separate calls.
										animal.update();								
										animal.updateDateSevrage();
										Animal.updateIDServeur(animal);
									}
									else
									{
										// insert returns the new local id, which is set on the
										// object before updateDelete and updateToUpdate receive
										// it.
										long idAnimal= animal.insert();
										animal.setANIMAL_ID(idAnimal);
									}

									// A deleted animal is still inserted or updated first, then
									// marked with updateDelete.
									if (!dateSuppr.isEmpty())
									{
										Animal.updateDelete(animal);
									}
									Animal.updateToUpdate(animal);
								}
								else
								{
									updateDate=false;
								}
								jst = jp.nextToken();
							 }
						}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						jst = jp.nextToken(); 
					}
					if (retour.get("ok").equals("1") && updateDate)
					{
						Animal.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> getDonneesRemarque()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("date",Remarque.lastUpdate()));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_RemarqueGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					boolean updateDate = true;
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							jst = jp.nextToken();
							while(jst  == JsonToken.START_OBJECT)
							{
								int idRemarqueServeur=0;
								String libelle="";
								long idAnimalServeur=0;
								String dateRem="";
								String suppr_date="";
								Animal animal=null;
								String dateSuppr="";

								jst = jp.nextToken();
								while (jst  == JsonToken.FIELD_NAME)
								{
									fieldname = jp.getCurrentName();
									jst = jp.nextToken();
									
									if("id".equals(fieldname)) 
										idRemarqueServeur=Integer.parseInt(jp.getText());
									else if("libelle".equals(fieldname)) 
										libelle = jp.getText();
									else if("animal".equals(fieldname)) 
									{
										idAnimalServeur=Integer.parseInt(jp.getText());
										// The animal is resolved by server id. An unknown one
										// leaves animal null, which skips the remarque and holds
										// back the date.
										animal = Animal.getAnimalIDServeur(idAnimalServeur);
									}
									else if("dateRem".equals(fieldname)) 
										dateRem = jp.getText();
									else if("date_modif".equals(fieldname)) 
										jp.getText();
									else if("date_suppr".equals(fieldname))
										suppr_date=dateSuppr=jp.getText();
									
									jst = jp.nextToken();
								 }
								if (animal != null)
								{
									// The remarque is matched by server id; when none matches, a
									// new Remarque carrying that server id is built.
									Remarque remarque = Remarque.getRemarqueIDServeur(idRemarqueServeur);
									boolean toInsert=false;
									if (remarque == null)
									{
										remarque = new Remarque();
										remarque.setREMARQUE_ID_SERVEUR(idRemarqueServeur);
										toInsert = true;
									}

									// The remarque is linked to the local animal id, and
									// REMARQUE_LU is reset to false on every applied remarque, new
									// or existing.
									remarque.setREMARQUE_ANIMAL(animal.getANIMAL_ID());
									remarque.setREMARQUE_DATE(dateRem);
									remarque.setREMARQUE_LIBELLE(libelle);
									remarque.setREMARQUE_LU(false);
									remarque.setREMARQUE_SUPPR_DATE(suppr_date);
									// An existing row is updated and then deleted if date_suppr is
									// set. A new row is inserted only when it is not deleted, and
									// its local id is stored on the object.
									if (!toInsert)
									{
										Remarque.updateRemarque(remarque);
										if (!dateSuppr.isEmpty())
											Remarque.deleteRemarque(remarque);
									}
									else
									{	if (dateSuppr.isEmpty())
									{
										long idRemarque= Remarque.insert(remarque);
										remarque.setREMARQUE_ID(idRemarque);
									}
									}
									Remarque.updateToUpdate(remarque);
								}
								else
								{
									updateDate=false;
								}					
								jst = jp.nextToken();
							 }
						}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						jst = jp.nextToken(); 
					}
					
					if (retour.get("ok").equals("1") && updateDate)
					{
						Remarque.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> getDonneesDonnee()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("date",Donnee.lastUpdate()));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_DonneeGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					boolean updateDate = true;
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							jst = jp.nextToken();
							while(jst  == JsonToken.START_OBJECT)
							{
								long idDonneeServeur=0;
								Sevrage sevrage=null;
								String dateSuppr="";
								Animal animal=null;
								int jour=0;
								double eau=0;
								double nbLitre=0;
								double poudre=0;
								double lait=0;
								double complement=0;
								int nbBuvee=0;
								String suppr_date="";

								jst = jp.nextToken();
								while (jst  == JsonToken.FIELD_NAME)
								{
									fieldname = jp.getCurrentName();
									jst = jp.nextToken();
									
									if("id".equals(fieldname)) 
										idDonneeServeur=Integer.parseInt(jp.getText());
									else if("sevrage".equals(fieldname)) 
									{
										long idSevrageServeur=Integer.parseInt(jp.getText());
										sevrage = Sevrage.getSevrageIDServeur(idSevrageServeur);
									}
									else if("animal".equals(fieldname))
										animal = Animal.getAnimalIDServeur(Integer.parseInt(jp.getText()));
									else if("jour".equals(fieldname))
										jour =Integer.parseInt(jp.getText());
									else if("nbLitre".equals(fieldname)) 
										nbLitre = Double.parseDouble(jp.getText());
									else if("eau".equals(fieldname))
										eau = Double.parseDouble(jp.getText());
									else if("poudre".equals(fieldname))
										poudre = Double.parseDouble(jp.getText());
									else if("lait".equals(fieldname))
										lait = Double.parseDouble(jp.getText());
									else if("complement".equals(fieldname))
										complement = Double.parseDouble(jp.getText());
									else if("nbBuvee".equals(fieldname))
										nbBuvee = Integer.parseInt(jp.getText());
									else if("date_modif".equals(fieldname)) 
										jp.getText();
									else if("date_suppr".equals(fieldname))
										suppr_date=dateSuppr=jp.getText();
									
									jst = jp.nextToken();
								 }
								// Both the animal and the sevrage must resolve locally; otherwise
								// the entry is skipped and the date is held back.
								if (animal != null && sevrage != null)
								{
									Donnee donnee = Donnee.getDonneeIDServeur(idDonneeServeur);
									
									boolean toInsert=false;
									// DONNEE_ANIMAL is set only on a new row, so an existing row
									// keeps its animal even if the server reports another one.
									if (donnee == null)
									{
										donnee = new Donnee();
										donnee.setDONNEE_ID_SERVEUR(idDonneeServeur);
										toInsert = true;
										donnee.setDONNEE_ANIMAL(animal.getANIMAL_ID());
									}
									// The sevrage link and all quantities are overwritten on new
									// and existing rows alike.
									donnee.setDONNEE_ID_SEVRAGE(sevrage.getSEVRAGE_ID());
									 
									donnee.setDONNEE_BUVEE_LITRE(nbLitre);
									donnee.setDONNEE_BUVEE_NB(nbBuvee);
									donnee.setDONNEE_COMPLEMENT(complement);
									donnee.setDONNEE_EAU(eau);
								
									donnee.setDONNEE_JOUR(jour);
									donnee.setDONNEE_LAIT(lait);
									donnee.setDONNEE_POUDRE(poudre);
									donnee.setDONNEE_SUPPR_DATE(suppr_date);
									// An existing row is updated, then deleted by its local id if
									// date_suppr is set. A new row is inserted only when it is not
									// deleted.
									if (!toInsert)
									{
										Donnee.updateDonnee(donnee);
										if (!dateSuppr.isEmpty())
											Donnee.deleteDonnee(donnee.getDONNEE_ID());
									}
									else
									{	if (dateSuppr.isEmpty())
									{
										long idDonnee= Donnee.insertDonnee(donnee);
										donnee.setDONNEE_ID(idDonnee);
									}
									}
									
									Donnee.updateToUpdate(donnee);
								}
								else
								{
									updateDate=false;
								}
								jst = jp.nextToken();
							 }
						}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						jst = jp.nextToken(); 
					}
					
					if (retour.get("ok").equals("1") && updateDate)
					{
						Donnee.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}
	
	
	public static HashMap<String, String> getDonneesMail()
	{
		String erreur = "";
		HashMap<String, String> retour = new HashMap<String, String>();
		
		if (Application.isOnline()) { 
			if (Compte.getCOMPTE_ID() > 0){ 
				
				ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				 
				postParameters.add(new BasicNameValuePair("compte",Compte.getCOMPTE_ID()+""));
				postParameters.add(new BasicNameValuePair("date",MailDestinataire.lastUpdate()));
				 
				try 
				{
					String res =CustemHttpClient.executeHttpPost(URL_MailDestGet(), postParameters).toString();
					res=res.trim();
					JsonFactory f = new JsonFactory();
					JsonParser jp = f.createJsonParser(res); 
					JsonToken jst = jp.nextToken(); 
					jst = jp.nextToken(); 
					while (jst  == JsonToken.FIELD_NAME)
					{
						String fieldname = jp.getCurrentName();
						jst = jp.nextToken();
						
						if("ok".equals(fieldname)) 
							retour.put("ok",jp.getText());
						else if("erreur".equals(fieldname))
							retour.put("erreur",jp.getText());
						else if("liste".equals(fieldname)) 
						{	
							jst = jp.nextToken();
							while(jst  == JsonToken.START_OBJECT)
							{
								// The per-entry defaults are reset for each object; an empty
								// suppr_date means the address is not deleted.
								long idMailServeur=0;
								String mail="";
								String suppr_date="";

								jst = jp.nextToken();
								while (jst  == JsonToken.FIELD_NAME)
								{
									fieldname = jp.getCurrentName();
									jst = jp.nextToken();
									
									if("id".equals(fieldname)) 
										idMailServeur=Integer.parseInt(jp.getText());
									else if("mail".equals(fieldname)) 
										mail=jp.getText();
									else if("date_modif".equals(fieldname))
										jp.getText();
								   	else if("date_suppr".equals(fieldname)) 
								   		suppr_date=jp.getText();
									
									jst = jp.nextToken();
								 }
								// The address is matched by server id, and a new object carries
								// that server id when none matches.
								MailDestinataire mailDest = MailDestinataire.getMailIDServeur(idMailServeur);
								boolean toInsert=false;
								if (mailDest == null)
								{
									mailDest = new MailDestinataire();
									mailDest.setMAILDEST_ID_SERVEUR(idMailServeur);
									toInsert = true;
								}
							 
								// The address is set on the object, but only a new, undeleted row
								// is saved. An existing row gets a write only when the server
								// reports it deleted.
								mailDest.setMAILDEST_MAIL(mail);
								if (toInsert && suppr_date.isEmpty()) // si ce mail n'est pas déjà en local il doit être inséré
								{
									long idMailDest= MailDestinataire.insert(mailDest);
									mailDest.setMAILDEST_ID(idMailDest);
									MailDestinataire.updateToUpdate(mailDest);
								}
								else if (!toInsert && !suppr_date.isEmpty()) // supprimé sur le serveur
									MailDestinataire.delete(mailDest.getMAILDEST_ID());
								jst = jp.nextToken();
							 }
						}
						else if("date".equals(fieldname)) 
							retour.put("date",jp.getText());
						
						jst = jp.nextToken(); 
					}
					
					// Entries are never skipped here, so the date advances whenever ok is 1.
					if (retour.get("ok").equals("1"))
					{
						MailDestinataire.setDateLastUpdate(retour.get("date"));
					}
				} catch (Exception e) 
				{	
					e.printStackTrace();
					erreur="erreur lors de la connexion avec le site";
				}
			}
			else
			{
				retour.put("ok","0");
				retour.put("erreur","Pas de compte");
			}
		}
		else
		{
			retour.put("ok","0");
			retour.put("erreur","Pas de connexion internet");
		}
			
		if (!erreur.isEmpty())
		{
			retour.put("ok","0");
			retour.put("erreur",erreur);
		}
		 
		return retour;
	}

}
