/*
 * A RecyclerView adapter that shows drawables from the caller-supplied drawableIds in fixed 80 dp
 * square cards, loading each one with Glide. centerCrop picks between a cropped, unpadded image
 * and a fitted, padded one at bind time. A tap passes the card's drawable resource id to the
 * ClickCallback.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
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
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;
import com.bumptech.glide.Glide;

public class DrawAdapter extends RecyclerView.Adapter {

    /**
     * This must be assigned before the adapter is attached, because getItemCount reads its length.
     */
    public int[] drawableIds;
    /**
     * Read on every bind, so a change only shows on items that are bound again, for example after
     * notifyDataSetChanged.
     */
    public boolean centerCrop;
    private Context context;
    private ClickCallback listener;
    private int itemSizePx;

    public DrawAdapter(Context context, ClickCallback listener) {
        this.context = context;
        this.listener = listener;
        // Square frames of 80dp, converted to pixels.
        this.itemSizePx = DensityHelper.getInstance().dpToPx(context, 80.0F);
    }


    @Override
    public int getItemCount() {
        return drawableIds.length;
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
        if (centerCrop) {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.imageView.setPadding(0,0,0,0);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The padding is given in raw pixels, not dp, so it looks smaller on denser screens.
            int padding = 10;
            holder.imageView.setPadding(padding,padding,padding,padding);

        }
        int resId = drawableIds[position];
        Glide.with(context)
                .load(resId)
                .into(holder.imageView);
        // The card's plain tag holds only the resource id, which onClick unboxes back to an int.
        holder.frame.setTag(resId);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image, parent, false);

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
            // The card's layout params are changed once per holder, when it is created, so every
            // recycled row keeps the 80 dp square size.
            frame.getLayoutParams().height = itemSizePx;
            frame.getLayoutParams().width = itemSizePx;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            int resId = (int) view.getTag();
            listener.onClick(resId);
        }


    }


}
