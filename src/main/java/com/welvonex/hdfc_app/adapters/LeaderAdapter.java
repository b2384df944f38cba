/*
 * Binds a list of Leader entries to a RecyclerView, one row per entry showing the name and the
 * solved time. onCreateViewHolder inflates the row layout and MyViewHolder looks up its two text
 * views once. onBindViewHolder then sets the font and both texts each time a row is shown for a
 * position.
 */
package com.welvonex.hdfc_app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonex.hdfc_app.R;
import com.welvonex.hdfc_app.data.Leader;

import java.util.List;

public class LeaderAdapter extends RecyclerView.Adapter<LeaderAdapter.MyViewHolder> {

    private List<Leader> leaders;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name,tv_score;

        public MyViewHolder(View view) {
            super(view);
            tv_score =  view.findViewById(R.id.tv_score);
            tv_name =  view.findViewById(R.id.tv_name);
        }
    }


    public LeaderAdapter(List<Leader> leaders,Context context) {
        this.leaders = leaders;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row its layout parameters
        // while leaving the attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_leader, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The font is read from assets on every bind, not once per holder.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSans-Light.ttf");
        holder.tv_name.setTypeface(typeFace);
        holder.tv_score.setTypeface(typeFace);

        Leader leader = leaders.get(position);
        holder.tv_name.setText(leader.getName());
        // The solved time is followed by " Seconds", so a time of 42 shows as "42 Seconds".
        holder.tv_score.setText(leader.getSolvedTime()+" Seconds");
    }

    @Override
    public int getItemCount() {
        return leaders.size();
    }


}
