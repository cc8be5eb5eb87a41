/*
 * Lists the proposals of one Mastermind game, one ProposalView per row, numbered from 1. The
 * adapter reports two more items than there are proposals. Those last two rows are bound as
 * invisible placeholders, so they still take up space at the end of the list. Visible rows get a
 * height computed from the screen width, and their content comes from the game's proposals array
 * by position.
 */
package com.telvano.mastermindgame.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telvano.mastermindgame.R;
import com.telvano.mastermindgame.modele.mastermind.java.Mastermind;
import com.telvano.mastermindgame.modele.mastermind.util.ProposalView;

public class ProposalAdapter extends RecyclerView.Adapter<ProposalAdapter.ProposalViewHolder>{

    private Activity activity;
    private Mastermind mastermind;
    //================================================================
    //Constructeur
    //================================================================
    public ProposalAdapter(Activity activity, Mastermind mastermind){
        this.activity = activity;
        this.mastermind = mastermind;
    }
    //===================================================================
    //Création de la ViewHolder
    //===================================================================
    @Override
    public ProposalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_proposal, parent, false);
        return new ProposalViewHolder(itemView);
    }
    //=====================================================================
    //Remplissage des vues
    //=====================================================================
    @Override
    public void onBindViewHolder(ProposalViewHolder holder, int position) {
        // The last two positions have no proposal behind them, since getItemCount adds 2, and they
        // must not read the array.
        if(position >= getItemCount()-2){
            // INVISIBLE keeps the row's space, unlike GONE, so the placeholders pad the end of the
            // list.
            holder.proposalView.setVisibility(View.INVISIBLE);
        }else{
            // Visibility has to be reset because a holder last used as a placeholder may be
            // recycled for a real proposal.
            holder.proposalView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.proposalView.getLayoutParams();

            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);

            // Height is a fifth of the screen width minus 24 pixels, with integer division, e.g. a
            // width of 1080 gives 1056/5 = 211.
            layoutParams.height = (point.x - 24)/5;
            holder.proposalView.setLayoutParams(layoutParams);

            // Rows are numbered from 1, so position 0 shows as proposal 1.
            holder.proposalView.setNumber(position+1);
            holder.proposalView.setProposal(mastermind.getProposals()[position]);
        }
    }
    //=======================================================================
    //Nombre de proposition
    //=======================================================================
    @Override
    public int getItemCount() {
        // Recomputed from the proposals array on every call.
        return mastermind.getProposals().length + 2;
    }
    //=======================================================================
    //Classe contenant les vues
    //=======================================================================
    public static class ProposalViewHolder extends RecyclerView.ViewHolder{

        ProposalView proposalView;

        public ProposalViewHolder(View itemView){
            super(itemView);

            proposalView = itemView.findViewById(R.id.proposal);
        }
    }
}
