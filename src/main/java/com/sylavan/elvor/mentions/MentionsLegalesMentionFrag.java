/*
 * Shows one HTML page bundled in the app assets in a WebView. The screen has a back frame that
 * closes the host activity and a logo that restarts at Accueil. The layout, WebView id and page
 * name are protected fields read in onCreateView. A subclass sets them in its constructor to show
 * another page with the same behaviour.
 */
package com.sylavan.elvor.mentions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

/**
 * Mentions légales : page mentions.html livrée avec l'application. MentionsLegalesPolitiqueFrag
 * montre de même la politique de protection des données.
 */
public class MentionsLegalesMentionFrag extends Fragment {

	// Écran, vue web et page livrée affichés
	protected int layout = R.layout.mentions_legales_mention;
	protected int idWebView = R.id.wvMention;
	protected String page = "mentions.html";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The fields are read here, after any subclass constructor has run, so values set there
		// take effect.
		View view = inflater.inflate(layout, container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		if (tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
		}

		FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// overridePendingTransition follows finish so the closing uses the slide
				// animations.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});

		ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
		ivLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Accueil.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});

		WebView wv = (WebView) view.findViewById(idWebView);
		wv.loadUrl("file:///android_asset/" + page);

		return view;
	}
}
