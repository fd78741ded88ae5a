package com.sylavan.elvor.mentions;

import com.sylavan.elvor.R;

/**
 * Politique de protection des données : page politique.html livrée avec l'application.
 */
public class MentionsLegalesPolitiqueFrag extends MentionsLegalesMentionFrag {

	/**
	 * This runs after the parent's field initializers, so these three values replace them before
	 * onCreateView reads them.
	 */
	public MentionsLegalesPolitiqueFrag() {
		layout = R.layout.mentions_legales_politique;
		idWebView = R.id.wvPolitique;
		page = "politique.html";
	}
}
