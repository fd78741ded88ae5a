/*
 * Legal menu with two entries, each opening a page fragment inside GeneralPage through the "class"
 * extra. The inflated view is kept in a field because ouvrir looks the frames up in it. For that
 * reason ouvrir must run only after onCreateView has set the view.
 */
package com.sylavan.elvor.mentions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;

/**
 * Menu des mentions légales : les mentions et la politique de protection des données.
 */
public class MentionsLegalesFrag extends Fragment {

	/**
	 * Set in onCreateView and read by ouvrir; it is null before the first inflate.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mentions_legales, container, false);

		TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
		if (tvTitre != null) {
			tvTitre.setTypeface(Application.FONT_Museo_700);
		}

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

		// The fragment's class name, not an instance, goes into the intent. GeneralPage reads it
		// back from the class extra.
		ouvrir(R.id.flMentionMention, MentionsLegalesMentionFrag.class.getName());
		ouvrir(R.id.flMentionPolitique, MentionsLegalesPolitiqueFrag.class.getName());

		return view;
	}

	/**
	 * Le clic sur idFrame ouvre la page nomClass.
	 */
	private void ouvrir(int idFrame, final String nomClass) {
		view.findViewById(idFrame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GeneralPage.class);
				intent.putExtra("class", nomClass);
				// Started with no flags, unlike the logo's intent, so back from the page returns
				// to this menu.
				getActivity().startActivity(intent);
			}
		});
	}
}
