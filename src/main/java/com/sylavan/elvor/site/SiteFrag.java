/*
 * Shows a static screen whose title gets the app font, whose logo returns to the home screen, and
 * whose image opens a fixed web page in an outside app.
 */
package com.sylavan.elvor.site;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

public class SiteFrag extends Fragment {
   
   private ImageView ivSite;
   
   @Override
   public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.site, container, false);

      TextView tvTitre = (TextView)view.findViewById(R.id.tvTitre);
      // The title view may be absent from this layout, hence the null check before setting its
      // font.
      if(tvTitre != null) {
         tvTitre.setTypeface(Application.FONT_Museo_700);
      }
      
      ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
      ivLogo.setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Accueil.class);
            // NEW_TASK with CLEAR_TASK discards the current task, so back does not return to this
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
         }
      });
      
      this.ivSite = (ImageView)view.findViewById(R.id.ivSiteSite);
      this.ivSite.setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
            // ACTION_VIEW with an http Uri lets the system choose an app to show the page, and
            // this fragment stays behind it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calf-farm.example"));
            startActivity(browserIntent);
         }
      });
      
      return view;
   }
}
