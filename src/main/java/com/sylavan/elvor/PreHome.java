package com.sylavan.elvor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Écran intermédiaire affichant une progression avant l'accueil
 */
public class PreHome extends Activity {

	Intent intent;

	Timer t, timePourcent;
	private ImageView ivSpin, ivLogo;
	private TextView tvPourcent;
	private int nb;
	private LinearLayout llInterText;
	int i = 0;
	private final Handler handler = new Handler();
	private Bundle bund;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_home);

		ivSpin = (ImageView) findViewById(R.id.ivLoader);
		Animation rotation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.rotate_infinite);
		ivSpin.setAnimation(rotation);
		tvPourcent = (TextView) findViewById(R.id.tvInterPourcent);
		ivLogo = (ImageView) findViewById(R.id.ivInterLogo);
		llInterText = (LinearLayout) findViewById(R.id.llInterText);

		this.nb = 0;

		this.bund = savedInstanceState;
		launchAnim();

		// On mets un décalage dans l'affichage du logo
		TranslateAnimation animationLogo = new TranslateAnimation(0.0f, 0.0f,
				0.0f, -120.0f);
		animationLogo.setDuration(800);
		animationLogo.setStartOffset(100);
		animationLogo.setFillAfter(true);

		ivLogo.startAnimation(animationLogo);

		// On mets un decalage dans l'affichage du texte
		AlphaAnimation animationTexte = new AlphaAnimation(0.0f, 1.0f);
		animationTexte.setDuration(700);
		animationTexte.setStartOffset(800);
		animationTexte.setFillAfter(true);

		llInterText.startAnimation(animationTexte);
	}

	/**
	 * Quand on arrive à la fin de l'affichage du pourcentage, on arrive sur
	 * l'écran principal
	 */
	private void AffichePage() {
		final Intent intent = new Intent(this, Accueil.class);

		// NO_HISTORY keeps the home screen out of the back stack once it is left.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Empty on purpose so Back cannot interrupt the progress screen.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Each run reposts itself on the main-thread handler 200 ms later until the percentage passes
	 * 100; onDestroy removes the pending callback.
	 */
	public void launchAnim() {
		Runnable notification = new Runnable() {
			public void run() {
				nb += 1;

				// The percentage grows by 0.2/3 per tick; at one tick every 200 ms, nb = 15 gives
				// 100 % after about 3 s, and nb = 16 gives 106, which is clamped to 100.
				int pourcent = (int) (nb * 0.2 / 3 * 100);
				// Only a value above 100 ends the loop, so 100 % shows for one more tick before
				// the home screen opens.
				if (pourcent > 100) {
					pourcent = 100;
					afficheTexte(pourcent);
					AffichePage();
				} else {
					afficheTexte(pourcent);
					launchAnim();
				}
			}
		};
		handler.postDelayed(notification, 200);
	}

	/**
	 * Affichage du pourcentage
	 * 
	 * @param value
	 */
	private void afficheTexte(int value) {
		tvPourcent.setText(value + "%");
	}

	class Action extends TimerTask {
		@Override
		public void run() {
			Looper.prepare();
			AffichePage();

			Looper.loop();
		}
	}
}
