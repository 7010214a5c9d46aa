/*
 * Feeds the widget preview grid: each WidgetEntity becomes one inflated card showing its image.
 * Binding reads only the image id, and every card's click goes to the same AndroidUtils call, so
 * position affects only the picture. The activity is kept both to build the inflater and as the
 * context for that call.
 */
package com.brivanix.weather.weatherproject.bean.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.bean.R;
import com.brivanix.weather.weatherproject.bean.entity.WidgetEntity;
import com.brivanix.weather.weatherproject.bean.uitls.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.MyViewHolder>{

    /**
     * The empty initial list is always replaced in the constructor by the caller's list reference.
     * Later changes to that list appear only after a notify call.
     */
    private List<WidgetEntity> mEntities = new ArrayList<>() ;
    private LayoutInflater mLayoutInflater;
    Activity mActivity;

    public RecyAdapter(List<WidgetEntity> entities, Activity activity) {
        mEntities = entities;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(mActivity);
        System.out.println("RecyAdapter.RecyAdapter");
    }


    @Override
    public int getItemCount() {
        return mEntities.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Holders are recycled, so the listener is set again on every bind. It ignores position.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtils.startDevelopmentGooglePlayByHttpUrl(mActivity);
            }
        });
        holder.mImageView.setImageResource(mEntities.get(position).getImageId());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, which adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.item_other_widget,parent,false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }


    /**
     * Looks up the two views once per inflated item, so binding avoids repeated findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView mImageView;
        CardView mCardView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.iv_widget);
            mCardView = (CardView) itemView.findViewById(R.id.cv_widget);
        }
    }
}
