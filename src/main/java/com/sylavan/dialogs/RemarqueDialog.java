/*
 * Shows the remarks of one animal and lets the user add a remark or edit one through a single text
 * field and button. On creation it marks the animal's remarks as read, loads them with
 * Remarque.getList and slides the view up from below the screen. remarqueEdition selects the mode:
 * null inserts a new remark, otherwise the button rewrites that remark's text. Each save writes
 * the database first and starts the async task only if that write succeeded, then rebuilds the
 * list. dismiss is overridden so the view slides down and the dialog closes only when that
 * animation ends.
 */
package com.sylavan.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.sylavan.async.AsyncRemarqueInsert;
import com.sylavan.async.AsyncRemarqueUpdate;
import com.sylavan.elvor.R;
import com.sylavan.entite.Remarque;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RemarqueDialog extends Dialog {

	private EditText etLibelle;
	private ListView lvRemarque;
	private ImageButton btRetour;
	private Button btAddRemarque;
	private View v;

	/** Activité utilisée pour les dimensions de l'écran */
	private Activity act;

	/** ID de de l'animal sur lequel une remarque sera mise */
	private long idAnimal;

	/** La remarque précédemment activé en édition */
	private Remarque remarqueEdition;

	/** Liste des remarques */
	ArrayList<Remarque> listeRemarque;

	/** Adapter associé à la listView */
	private RemarqueDialogAdapter remAdapter;

	private FrameLayout flRetour;

	/****************************************************************************
	 * Constructeur
	 ****************************************************************************/
	public RemarqueDialog(Context context, Activity act, long idAnimal) {
		super(context);
		this.act = act;
		this.idAnimal = idAnimal;
	}

	/****************************************************************************
	 * Création de la fenêtre
	 ****************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		v = LayoutInflater.from(getContext()).inflate(R.layout.remarque_list_dialog, null);
		// requestWindowFeature has to run before setContentView; Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(v);

		// Titre
		setTitle("");

		// Marque les remarques comme ayant été lu
		Remarque.updateRemLu(idAnimal);

		flRetour = (FrameLayout) findViewById(R.id.flRetour);
		flRetour.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Initialisation du dialogue
		remarqueEdition = null;

		// Récupération des remarques déjà ajoutées
		listeRemarque = Remarque.getList(idAnimal);

		// Récupération des vues
		btAddRemarque = (Button) findViewById(R.id.btRemAdd);
		btRetour = (ImageButton) findViewById(R.id.imageButton1);
		etLibelle = (EditText) findViewById(R.id.etRemLibelle);
		lvRemarque = (ListView) findViewById(R.id.lvRemRemarque);

		// Mise en place de l'adapter
		remAdapter = new RemarqueDialogAdapter(listeRemarque, this);
		// The adapter is given this dialog, which exposes the public edit and reload methods.
		lvRemarque.setAdapter(remAdapter);

		btRetour.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btAddRemarque.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// A null remarqueEdition means insert mode. edit sets it and the else branch
				// clears it after saving, so one edit covers one save only.
				if (remarqueEdition == null) {

					// New remarks start unread, dated today as year-month-day, with an empty
					// deletion date.
					Remarque remarque = new Remarque();
					remarque.setREMARQUE_ANIMAL(idAnimal);
					remarque.setREMARQUE_LIBELLE(etLibelle.getText().toString());
					remarque.setREMARQUE_LU(false);
					// On met la date du jour
					SimpleDateFormat formatFr = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date();
					String myDate = formatFr.format(date);

					remarque.setREMARQUE_DATE(myDate);

					remarque.setREMARQUE_SUPPR_DATE("");

					long retour = Remarque.insert(remarque);

					// Only a positive row id counts as a successful insert; the id is set on the
					// remark before the async task receives it.
					if (retour > 0) {
						remarque.setREMARQUE_ID(retour);
						AsyncRemarqueInsert async = new AsyncRemarqueInsert(remarque, null, null, getContext());
						async.execute();
					}
				} else {
					remarqueEdition.setREMARQUE_LIBELLE(etLibelle.getText().toString());
					int nb = Remarque.updateRemarque(remarqueEdition);
					// The async update starts only when at least one row changed.
					if (nb > 0) {
						AsyncRemarqueUpdate async = new AsyncRemarqueUpdate(remarqueEdition, null, null, getContext());
						async.execute();
					}

					remarqueEdition = null;

				}
				// Mise à jour de la liste
				listeRemarque = Remarque.getList(idAnimal);
				// A fresh query and a new adapter replace the old ones, so the list shows the
				// stored state after the save.
				remAdapter = new RemarqueDialogAdapter(listeRemarque, RemarqueDialog.this);
				lvRemarque.setAdapter(remAdapter);

				etLibelle.setText("");

			}
		});
		
		
		// animation
		
		v.setBackgroundColor(Color.argb(0, 255, 0, 0));
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The view starts shifted down by the full screen height and moves to its laid-out
		// position over 500 ms; on a 1920 px tall screen it starts 1920 px lower. fillAfter keeps
		// it at the end position.
		TranslateAnimation animation1 = new TranslateAnimation(0, 0, dm.heightPixels, 0);
		animation1.setDuration(500);
		animation1.setStartOffset(0);
		animation1.setFillAfter(true);
		// On démarre l'animation
		v.startAnimation(animation1);
	}

	/**
	 * Both back controls call this override. It slides the view down by the screen height over 500
	 * ms and calls Dialog.dismiss only when the animation ends, so the window stays up while the
	 * slide plays.
	 */
	@Override
	public void dismiss() {
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);

		TranslateAnimation animation1 = new TranslateAnimation(0, 0, 0, dm.heightPixels);
		animation1.setDuration(500);
		animation1.setStartOffset(0);
		animation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Calling dismiss() here would start another slide instead of closing; the helper
				// reaches Dialog.dismiss directly.
				RemarqueDialog.this.launchSuperDismiss();

			}
		});
		// On démarre l'animation
		v.startAnimation(animation1);
	}

	private void launchSuperDismiss() {
		super.dismiss();
	}

	/**
	 * Only loads the text into the field and switches to edit mode; nothing is saved until the add
	 * button is pressed, which then updates this remark.
	 */
	public void edit(Remarque remarque) {
		remarqueEdition = remarque;
		etLibelle.setText(remarque.getREMARQUE_LIBELLE());
	}

	/** Fonction permettant de recharger la vue */
	public void reload() {
		// Re-queries the remarks of idAnimal and replaces the adapter, leaving the edit mode and
		// the text field as they are.
		listeRemarque = Remarque.getList(idAnimal);
		remAdapter = new RemarqueDialogAdapter(listeRemarque, RemarqueDialog.this);
		lvRemarque.setAdapter(remAdapter);
	}
}
