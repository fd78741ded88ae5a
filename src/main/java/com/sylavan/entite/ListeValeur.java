/*
 * Builds fixed option lists and conversion results in code, creating a new list on every call so
 * callers may change it freely. getListeConcentrationLitreLait and getConcentrationEauForBuvee
 * share the same 17 values from 120 to 200 in steps of 5, so a value picked from the list always
 * has a match. getListeAliment feeds getListeAlimentSevrage, and getListeCuve feeds the FondCuve
 * lookups.
 */
package com.sylavan.entite;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;

public class ListeValeur {

	public static ArrayList<String> getListeBuvee(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("1");
		list.add("2");
		return list;
	}
	
	public static ArrayList<String> getListeConcentrationLitreLait(){
		ArrayList<String> list = new ArrayList<String>();
		list.add("120");
		list.add("125");
		list.add("130");
		list.add("135");
		list.add("140");
		list.add("145");
		list.add("150");
		list.add("155");
		list.add("160");
		list.add("165");
		list.add("170");
		list.add("175");
		list.add("180");
		list.add("185");
		list.add("190");
		list.add("195");
		list.add("200");
		return list;
	}
	
	public static ArrayList<Aliment> getListeAliment(){
		ArrayList<Aliment> list = new ArrayList<Aliment>();
		list.add(new Aliment(2, "Equilibro"));
		list.add(new Aliment(3, "Energetic été"));
		list.add(new Aliment(4, "Energetic hiver"));
		list.add(new Aliment(5, "Autres"));
		return list;
	}
	
	public static ArrayList<Preparation> getListePreparation(){
		ArrayList<Preparation> list = new ArrayList<Preparation>();
		list.add(new Preparation(1, "Seau"));
		list.add(new Preparation(2, "Mélangeur"));
		return list;
	}
	
	public static ArrayList<FondCuve> getListeCuve(){
		ArrayList<FondCuve> list = new ArrayList<FondCuve>();
		list.add(new FondCuve(1, 50));
		list.add(new FondCuve(2, 55));
		list.add(new FondCuve(3, 60));
		list.add(new FondCuve(4, 65));
		list.add(new FondCuve(5, 70));
		return list;
	}
	
	/**
	 * Any value outside the 17 listed ones, including 0, returns 0; 150, for example, gives 171.
	 */
	public static int getConcentrationEauForBuvee(int concentre){
		int result = 0;
		if(concentre == 120){
			result = 133;
		}else if(concentre == 125){
			result = 139;
		}else if(concentre == 130){
			result = 145;
		}else if(concentre == 135){
			result = 151;
		}else if(concentre == 140){
			result = 157;
		}else if(concentre == 145){
			result = 164;
		}else if(concentre == 150){
			result = 171;
		}else if(concentre == 155){
			result = 176;
		}else if(concentre == 160){
			result = 183;
		}else if(concentre == 165){
			result = 190;
		}else if(concentre == 170){
			result = 196;
		}else if(concentre == 175){
			result = 203;
		}else if(concentre == 180){
			result = 211;
		}else if(concentre == 185){
			result = 217;
		}else if(concentre == 190){
			result = 224;
		}else if(concentre == 195){
			result = 232;
		}else if(concentre == 200){
			result = 238;
		}
		
		return result;
	}
	
	@SuppressLint("DefaultLocale")
	public static HashMap<String,String> getVolumeEauFroideChauche(double eauTotal, int temp){
		HashMap<String, String> dico = new HashMap<String, String>();
		
		// Example: eauTotal 10 and temp 60 give (-9.12 + 15.22) * 10 * 10 / 100 = 6.1, formatted
		// as "6.1".
		double volumeChaude = ((-0.152*temp+15.22)*10*eauTotal/100);
		String strChaude = String.format("%.1f", volumeChaude);
		
		// The cold part is taken from the rounded hot text, so the two strings add up to eauTotal;
		// the comma is replaced because %.1f follows the default locale and may print 6,1. With
		// the example above, 10 - 6.1 gives "3.9".
		double volumeFroide = eauTotal-Double.parseDouble(strChaude.replace(",", "."));
		
		String strFoide = String.format("%.1f", volumeFroide);
		
		dico.put("chaud", strChaude);
		dico.put("froid", strFoide);
		// %f prints six decimals and, like %d, follows the default locale.
		dico.put("eau", String.format("%f", eauTotal));
		dico.put("temp", String.format("%d", temp));
		
		return dico;
	}
	
	/**
	 * Filters the four entries by ALIMENT_ID: idSevrage 1, or 3 with nbBuvee 1, keeps only id 5; 3
	 * with nbBuvee 2 keeps ids 3, 4 and 5; any other pair, such as 3 with nbBuvee 0, returns all
	 * four.
	 */
	public static ArrayList<Aliment> getListeAlimentSevrage(long idSevrage, int nbBuvee){
		
		ArrayList<Aliment> liste = new ArrayList<Aliment>();
		
		ArrayList<Aliment> listAll = getListeAliment();
		
		if(idSevrage == 1L){
			
			for(int i=0; i<listAll.size(); i++){
				
				Aliment aliment = listAll.get(i);
				if(aliment.getALIMENT_ID() == 5){
					liste.add(aliment);
				}
				
			}
			
		}else if((idSevrage == 3L) && (nbBuvee == 1)){
			
			for(int i=0; i<listAll.size(); i++){
				
				Aliment aliment = listAll.get(i);
				if(aliment.getALIMENT_ID() == 5){
					liste.add(aliment);
				}
				
			}
			
		}else if((idSevrage == 3L) && (nbBuvee == 2)){
			
			for(int i=0; i<listAll.size(); i++){
				
				Aliment aliment = listAll.get(i);
				if(aliment.getALIMENT_ID() != 2){
					liste.add(aliment);
				}
				
			}
			
		}else{
			liste.addAll(listAll);
		}
		
		return liste;
	}
}
