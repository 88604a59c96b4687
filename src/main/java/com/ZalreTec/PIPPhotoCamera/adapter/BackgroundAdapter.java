/*
 * A RecyclerView adapter that shows thirteen fixed background drawables as cards. The selected
 * card gets the accent color and all the others are white. bindItem stores each card's resource id
 * and position as view tags. The holder's onClick reads those tags back, moves selectedPosition,
 * refreshes the list and passes both values to the ItemActionListener.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;
import com.ZalreTec.PIPPhotoCamera.util.ItemActionListener;

public class BackgroundAdapter extends RecyclerView.Adapter {


    /**
     * Starts at 0, so the first background is highlighted before any tap.
     */
    int selectedPosition = 0;
    private ItemActionListener listener;
    private Context context;
    private int roundRadiusPx;

    // Background resource Ids defined
    private int[] backgroundResIds = {
            R.drawable.low_bg0, R.drawable.low_bg1, R.drawable.low_bg2, R.drawable.low_bg3,
            R.drawable.low_bg4, R.drawable.low_bg5, R.drawable.low_bg6, R.drawable.low_bg7,
            R.drawable.low_bg8, R.drawable.low_bg9, R.drawable.low_bg10, R.drawable.low_bg11,
            R.drawable.low_bg12
    };


    public BackgroundAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        roundRadiusPx = DensityHelper.getInstance().dpToPx(context, 10.0F);
    }


    @Override
    public int getItemCount() {
        return backgroundResIds.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        bindItem(mHolder, position);

    }

    public void bindItem(final ViewHolder holder, int position) {


        // position runs from 0 to 12, bounded by getItemCount.
        int resId = backgroundResIds[position];

        // A zero entry would show the "none" icon in place of a background.
        if (resId == 0) {
            holder.imageView
                    .setImageResource(R.drawable.selector_ic_none);
        } else {
            holder.imageView
                    .setImageResource(resId);
        }


        // Both branches set the color, so a recycled holder never keeps the highlight of the item
        // it showed before.
        if (selectedPosition == position)
            holder.frame.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        else
            holder.frame.setCardBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // The string resource ids only serve as distinct tag keys, so the id and the position can
        // live on the same view.
        holder.frame.setTag(R.string.zero, resId);
        holder.frame.setTag(R.string.one, position);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_bg, parent, false);

        ViewHolder holder = new ViewHolder(view);


        return holder;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        CardView frame;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            int position = (int) view.getTag(R.string.one);

            // The old position is refreshed before selectedPosition changes so that its card
            // rebinds white; notifyDataSetChanged then rebinds every item anyway.
            BackgroundAdapter.this.notifyItemChanged(selectedPosition);
            BackgroundAdapter.this.selectedPosition = position;
            BackgroundAdapter.this.notifyItemChanged(selectedPosition);
            BackgroundAdapter.this.notifyDataSetChanged();
            // The listener receives the tagged resource id as an Object and the position as an
            // Integer.
            listener.onItemSelected(view.getTag(R.string.zero), (Integer) view.getTag(R.string.one));
        }


    }


}
