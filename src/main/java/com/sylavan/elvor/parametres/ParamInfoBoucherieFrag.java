/*
 * Displays an information page inside its hosting activity, with a styled title, a logo and a back
 * button. The logo clears the task and starts Accueil with a fade. The back button sets RESULT_OK
 * with an empty intent, finishes the activity and slides it out.
 */
package com.sylavan.elvor.parametres;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavan.elvor.Accueil;
import com.sylavan.elvor.Application;
import com.sylavan.elvor.R;

public class ParamInfoBoucherieFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.param_info_boucherie, container, false);

        TextView tvTitre = (TextView) view.findViewById(R.id.tvTitre);
        // The font is set only if the layout contains a tvTitre view, since findViewById may
        // return null.
        if (tvTitre != null) {
            tvTitre.setTypeface(Application.FONT_Museo_700);
        }
        ImageView ivLogo = (ImageView) view.findViewById(R.id.ivLogoRight);
        ivLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Accueil.class);
                // NEW_TASK combined with CLEAR_TASK removes every activity of the current task
                // before Accueil starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        FrameLayout flRetour = (FrameLayout) view.findViewById(R.id.flRetour);
        flRetour.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // An empty intent goes back with RESULT_OK. No data is returned, only the result
                // code.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                // The slide animation must follow finish to override the default closing
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        return view;
    }
}
