/*
 * Holds the container, name and score views of one list row, so an adapter can fill them without
 * searching the layout again. ButterKnife binds all three fields from the item view in the
 * constructor.
 */
package com.welvonex.hdfc_app.utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvonex.hdfc_app.R;

public class LeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ll_container)
    public LinearLayout llContainer;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_score)
    public TextView tvScore;

    public LeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
