/*
 * A RecyclerView adapter that lists twenty color swatch drawables. The selected swatch is decoded
 * and redrawn by makeCircleBitmap as a circle with an accent-colored ring. The others show their
 * plain drawable. Clicks use the same tag scheme as BackgroundAdapter: the resource id and the
 * position are stored on the frame, read back in onClick and passed to the ItemActionListener
 * after the selection moves.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;
import com.ZalreTec.PIPPhotoCamera.util.ItemActionListener;

public class ColorAdapter extends RecyclerView.Adapter {


    /**
     * Starts at 1, so the second swatch is ringed before any tap.
     */
    int selectedPosition = 1;
    private ItemActionListener listener;
    private Context context;
    private int roundRadiusPx;

    // Color resource Ids defined
    private int[] colorResIds = {
            R.drawable.color0, R.drawable.color1, R.drawable.color2, R.drawable.color3,
            R.drawable.color4, R.drawable.color5, R.drawable.color6, R.drawable.color7,
            R.drawable.color8, R.drawable.color9, R.drawable.color10, R.drawable.color11,
            R.drawable.color12, R.drawable.color13, R.drawable.color14, R.drawable.color15,
            R.drawable.color16, R.drawable.color17, R.drawable.color18, R.drawable.color20
    };


    public ColorAdapter(Context context, ItemActionListener listener) {
        this.context = context;
        this.listener = listener;
        roundRadiusPx = DensityHelper.getInstance().dpToPx(context, 10.0F);
    }

    /**
     * Returns a new bitmap 4 px larger than the source on each side, holding the source cropped to
     * a circle and ringed by a 4 px stroke. Example: a 100x80 source gives a 108x88 output with
     * radius min(40, 50) = 40 centered at (54, 44). The source is recycled, so callers must not
     * use it afterwards.
     */
    private Bitmap makeCircleBitmap(Bitmap source) {

        int margin = 4; //Pixels

        int width = source.getWidth();
        int height = source.getHeight();

        int radius = Math.min(height / 2, width / 2);

        Bitmap output = Bitmap.createBitmap(width + 2 * margin, height + 2 * margin, Bitmap
                .Config.ARGB_8888);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(output);

        // The canvas starts fully transparent, so everything outside the circle stays transparent
        // after the SRC_IN pass.
        canvas.drawARGB(0, 0, 0, 0);

        //Draw filled circle used as mask
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2 + margin, height / 2 + margin, radius, paint);

        //Clip the source to the circle
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the filled circle already drew, which crops the
        // swatch to the circle.
        canvas.drawBitmap(source, margin, margin, paint);

        //Draw circular border
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        paint.setStrokeWidth(margin);

        // The stroke is centered on the circle's edge, so the 4 px ring spreads 2 px inside and 2
        // px into the margin.
        canvas.drawCircle(width / 2 + margin, (height / 2 + margin), radius, paint);
        if ((source != null) && !source.isRecycled()) {
            source.recycle();
        }
        return output;
    }


    @Override
    public int getItemCount() {
        return colorResIds.length;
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


        int resId = colorResIds[position];

        // The plain resource is set first, so a recycled holder that showed the ring for an
        // earlier selection goes back to the plain swatch.
        holder.imageView.setImageResource(resId);


        if (selectedPosition == position) {
            // Only the selected item is decoded and reshaped, and this happens again on every bind
            // of that position.
            final Bitmap bitmap = BitmapFactory
                    .decodeResource(context.getResources(), resId);
            Bitmap roundBitmap = makeCircleBitmap(bitmap);
            holder.imageView.setImageBitmap(roundBitmap);
        }


        holder.frame.setTag(R.string.zero, resId);
        holder.frame.setTag(R.string.one, position);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_color, parent, false);

        ViewHolder holder = new ViewHolder(view);


        return holder;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        FrameLayout frame;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            int position = (int) view.getTag(R.string.one);

            // The old and new positions are both refreshed so the ring moves; notifyDataSetChanged
            // then rebinds every swatch.
            ColorAdapter.this.notifyItemChanged(selectedPosition);
            ColorAdapter.this.selectedPosition = position;
            ColorAdapter.this.notifyItemChanged(selectedPosition);
            ColorAdapter.this.notifyDataSetChanged();
            listener.onItemSelected(view.getTag(R.string.zero), (Integer) view.getTag(R.string.one));
        }


    }


}
