package com.sylavan.elvor.mesplans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavan.async.AsyncAlimentationDelete;
import com.sylavan.elvor.GeneralPage;
import com.sylavan.elvor.R;
import com.sylavan.entite.Alimentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

//////////
//MonPlanEditAdapter
//Permet d'adapter mon plan sous forme lvExpandable - ou sous forme de groupe
//////////

public class MonPlanEditAdapter extends BaseExpandableListAdapter 
{
	private Context context ;
	/**
	 * The initial empty map is always replaced in the constructor.
	 */
	private HashMap <String, ArrayList <Alimentation>> listAlimentation = new HashMap<String, ArrayList <Alimentation>> () ;
	private LayoutInflater inflater;
	private Activity act ;
	private MonPlanEditFrag fragment ;
	private ArrayList <String> listHeader ;
    
	/**
	 * constructeur
	 * @param context
	 */
    public MonPlanEditAdapter(Context context, ArrayList <String> listHeader, HashMap<String, ArrayList <Alimentation>> listAlimentation, Activity act, MonPlanEditFrag fragment) 
    {
        this.context = context;
        this.listAlimentation = listAlimentation ;

        inflater = LayoutInflater.from(context);
        
        this.act = act ;
        this.fragment = fragment ;
        this.listHeader = listHeader ;
    }//constructeur
    
    /**
     * recuperer la liste des alimentation uniquement
     * @return
     */
    public HashMap <String, ArrayList <Alimentation>> getlistAlimentation ()
    {
        return listAlimentation;
    }//getListAlimentation
    
    /**
     * définir la liste des alimentation
     * @param list
     */
    public void setlistAlimentation (HashMap <String, ArrayList <Alimentation>> list)
    {
        // Swaps the map without calling notifyDataSetChanged, so the list keeps showing old rows
        // until it is rebound.
        this.listAlimentation = list;
    }//setListAlimentation

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    public Object getChild(int groupPosition, int childPosition)
    {
        String header = listHeader.get(groupPosition);
        // Every header must have a key in the map, or the next line throws on a null list.
        ArrayList <Alimentation> list = listAlimentation.get(header);
        
        return list.get (childPosition);
    }//getChild

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    public long getChildId(int groupPosition, int childPosition) 
    {
        // Ids are positions and hasStableIds is false, so ids are not kept when the data changes.
        return childPosition;
    }//getChildId

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
    {
        final ViewHolder holder ;
        
        if (convertView == null) 
        {
            holder = new ViewHolder() ;

            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE) ;
            convertView = layoutInflater.inflate (R.layout.mon_plan_cell, null);
            
            holder.tvJour = (TextView)convertView.findViewById (R.id.tvMonPlanCellJour) ;
            holder.tvEau = (TextView)convertView.findViewById (R.id.tvMonPlanCellEau) ;
            holder.tvPoudre = (TextView)convertView.findViewById(R.id.tvMonPlanCellPoudre) ;
            holder.flDelete = (FrameLayout)convertView.findViewById (R.id.flMonPlanCellDelete) ;
            holder.flAdd = (FrameLayout)convertView.findViewById (R.id.flPlanCellAdd) ;
            holder.flAddConteneur = (FrameLayout)convertView.findViewById (R.id.flPlanCellAddConteneur) ;
            holder.llInfo = (LinearLayout)convertView.findViewById (R.id.llPlanCellInfo) ;
            
            
            convertView.setTag(holder);
        }//si la convertView est null
        else
        	holder = (ViewHolder)convertView.getTag();
 
        Alimentation alimentation = (Alimentation) getChild(groupPosition, childPosition);
        
        //on copie ca position
        holder.groupPosition = groupPosition ;
        holder.childPosition = childPosition ;
        
        //si l'alimentation n'est pas null
        if (alimentation != null)
        {
        	//gestion de la visibilité
        	holder.llInfo.setVisibility (View.VISIBLE) ;
        	holder.flAddConteneur.setVisibility (View.GONE) ;
        	
        	//gestion des infos contenu dans le plan
        	holder.tvEau.setText (context.getResources().getString(R.string.eau) + ": " + alimentation.getALIMENTATION_EAU ()) ;
        	holder.tvPoudre.setText (context.getResources().getString(R.string.poudre) + ": " + alimentation.getALIMENTATION_POUDRE ()) ;
        	holder.tvJour.setText (context.getResources().getString(R.string.jour) + ": " + alimentation.getALIMENTATION_JOUR_DEP () + " " + context.getResources().getString(R.string.to) + " " + alimentation.getALIMENTATION_JOUR_FIN ()) ;
        	
        	//suppression d'une alimentation
        	if (fragment.sevrage.isSEVRAGE_IS_USER ())
    		{
	        	holder.flDelete.setVisibility (View.VISIBLE) ;
	            
	            holder.flDelete.setOnClickListener (new View.OnClickListener () 
	        	 {  
	        		 public void onClick (View v)
	                 {
	        			 // Reads the item again at click time using the holder's current
	        			 // positions.
	        			 Alimentation alimentation = (Alimentation) getChild(holder.groupPosition, holder.childPosition);
	        			 
	                    // Get date
	                    Date date = new Date();
	                    // The yyyy-MM-dd text is the soft-delete marker; an empty value means the
	                    // row is live.
	                    SimpleDateFormat formatFr = new SimpleDateFormat("yyyy-MM-dd");
	                    String myDate = formatFr.format(date);
	                    alimentation.setALIMENTATION_SUPPR_DATE(myDate);
	                    
	                    //on supprime l'alimentation
	                    int nb = Alimentation.updateDelete(alimentation) ;
	                    
	                    // The remote delete is only sent when the local update changed at least
	                    // one row.
	                    if (nb > 0)
	                    {
	                    	//alors on fait l'appel vers la base de donnee distante
	                        AsyncAlimentationDelete async = new AsyncAlimentationDelete (alimentation, null, null, context) ;
	            	        async.execute() ;
	            	        
	                    }//si l'update a bien eu lieu
	                    
	                    //on recharge
	                    fragment.reload () ;
	                 }//onClick supprimer
	            });//on delete 
	            
	        	//on reagis quand on clic sur la cellule pour charger le détails de l'alimentation
	            convertView.setOnClickListener (new View.OnClickListener () 
	            {
	                public void onClick (View v)
	                {
	                	Alimentation alimentation = (Alimentation) getChild(holder.groupPosition, holder.childPosition);
	                	//redirection vers la page de details de l'alim

	                	Intent intent = new Intent (act, GeneralPage.class) ;
	                	String nomClass = MonPlanEditAlimDetailsFrag.class.getName () ;
	                	intent.putExtra ("class", nomClass) ;
	                	intent.putExtra ("from", fragment.from) ;
	                	intent.putExtra ("idAlim", alimentation.getALIMENTATION_ID ()) ;
	                	fragment.startActivityForResult (intent, 1) ;
	                }//onclick
	            }) ;
	            
    		}//si ce n'est pas un plan de production communauté
        	else
		    	//dans tout les autres cas on ne peut supprimer
            	holder.flDelete.setVisibility (View.INVISIBLE) ;
        }
        
        else
        {
        	// Placeholder cell: the delete button's visibility is not set here, so a recycled view
        	// keeps whatever state it had before.
        	holder.flAddConteneur.setVisibility (View.VISIBLE) ;
        	holder.llInfo.setVisibility (View.GONE) ;
        	//la cellule recyclée ne garde pas l'ouverture d'une alimentation
        	convertView.setOnClickListener (null) ;
        	
        	//evenement sur la cellule pour ajouter une nouvelle alimentation
        	holder.flAdd.setOnClickListener (new View.OnClickListener () 
        	{
        		public void onClick (View v)
        		{
        			//redirection vers la page details de l'alimentation
        			Intent intent = new Intent (act, GeneralPage.class) ;
        			String nomClass = MonPlanEditAlimDetailsFrag.class.getName () ;
        			intent.putExtra ("class", nomClass) ;
        			// Group 0 is one serving and group 1 is two, the same rule as the add screen's
        			// spinner.
        			intent.putExtra ("buvee", holder.groupPosition + 1) ;
        			intent.putExtra ("from", fragment.from) ;
        			intent.putExtra ("idSevrage", fragment.sevrage.getSEVRAGE_ID ()) ;
        			fragment.startActivityForResult (intent, 1) ;
        		}//onCLick
        	}) ;
        }//sinon
        
        return convertView;
    }//getChildView

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    public int getChildrenCount(int groupPosition)
    {
        String header = listHeader.get(groupPosition);
        ArrayList<Alimentation> list = listAlimentation.get(header);
        
        // Counts the null placeholder entries as well, since they are shown as rows.
        return list.size ();
    }//getChildrenCount

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    public Object getGroup(int groupPosition) 
    {
    	return listHeader.get(groupPosition);
    }//getGroup

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    public int getGroupCount()
    {
        return listHeader.size();
    }//getGroupCount

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }//getGroupId

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    public View getGroupView (int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        String headerTitle = (String)getGroup(groupPosition);
        
        if (convertView == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.mon_plan_header, null);
        }//si c'est la premiere fois
 
        TextView lblListHeader = (TextView)convertView.findViewById (R.id.tvMonPlanHeader);
        // Bold is set on every bind because header views are recycled.
        lblListHeader.setTypeface (null, Typeface.BOLD);
        lblListHeader.setText (headerTitle);
 
        return convertView;
    }//getGroupView

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    public boolean hasStableIds()
    {
        return false;
    }//hasStableIds

    /*
     * (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) 
    {
        return true;
    }//isChildSelectable
    
    /**
     * class viewHolder - correspond a chaque cellules de mon plan
     */
    private class ViewHolder
    {
    	//les textView
        public TextView tvJour ;
        public TextView tvEau ;
        public TextView tvPoudre ;
        
        //la position de la cellule
        int groupPosition ;
        int childPosition ;
        
        //les layout
        public FrameLayout flDelete ;
        public LinearLayout llInfo ;
        
        public FrameLayout flAdd ;
        public FrameLayout flAddConteneur ;
    }//ViewHolder
}//MonPlanEditAdapter
