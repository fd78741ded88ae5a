/*
 * A plain holder for three values, SEVBUVEE_SEVRAGE as a long and SEVBUVEE_NB_BUVEE and
 * SEVBUVEE_PRODUCTION as ints. They are read and written through getters and setters with no
 * checks or storage calls.
 */
package com.sylavan.entite;

public class SevrageBuvee {
	private long   SEVBUVEE_SEVRAGE;
	private int    SEVBUVEE_NB_BUVEE;
	private int    SEVBUVEE_PRODUCTION;

	public long getSEVBUVEE_SEVRAGE() {
		return SEVBUVEE_SEVRAGE;
	}

	public void setSEVBUVEE_SEVRAGE(long sEVBUVEE_SEVRAGE) {
		this.SEVBUVEE_SEVRAGE = sEVBUVEE_SEVRAGE;
	}

	public int getSEVBUVEE_NB_BUVEE() {
		return SEVBUVEE_NB_BUVEE;
	}

	public void setSEVBUVEE_NB_BUVEE(int sEVBUVEE_NB_BUVEE) {
		this.SEVBUVEE_NB_BUVEE = sEVBUVEE_NB_BUVEE;
	}

	public int getSEVBUVEE_PRODUCTION() {
		return SEVBUVEE_PRODUCTION;
	}

	public void setSEVBUVEE_PRODUCTION(int sEVBUVEE_PRODUCTION) {
		this.SEVBUVEE_PRODUCTION = sEVBUVEE_PRODUCTION;
	}

}
