/*
 * Shows collage templates as square thumbnails about 50 dp wide and tints the selected one with an
 * accent colour filter. Each frame carries its template and index as tags; a tap passes the
 * template to the callback, stores the index as selectedPosition and rebinds every row so the tint
 * moves. The separator view is hidden on every row.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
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
import com.ZalreTec.PIPPhotoCamera.frames.CollageTemplate;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;

import java.util.ArrayList;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {

	/**
	 * Defaults to 0; a change made from outside shows only after the rows are rebound.
	 */
	public int selectedPosition;
	public ArrayList<CollageTemplate> items;
	private Context context;
	private ClickCallback listener;
	private int thumbSize;

	public LayoutDefAdapter(Context context, ArrayList<CollageTemplate> items, ClickCallback listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
		// Example: if dpToPx returns 100, thumbnails load at 100 px while the holder sizes the
		// image view to 90 by 90, and its 5 px padding leaves 80 by 80 for the picture.
		this.thumbSize = DensityHelper.getInstance().dpToPx(context, 50.0F);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	public void bindHolder(ViewHolder viewHolder, final int position) {
		CollageTemplate layoutInfo = items.get(position);
		layoutInfo.loadThumb(viewHolder.imageView, context, thumbSize);
		// Rows other than the selected one clear both the tint and any background, so a recycled
		// row loses an old highlight.
		if (position == selectedPosition)
			viewHolder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent1));
		else {
			viewHolder.imageView.clearColorFilter();
			viewHolder.imageView.setBackgroundResource(0);
		}
		viewHolder.tvSaperator.setVisibility(View.GONE);
		viewHolder.frame.setTag(R.string.app_name, position);
		viewHolder.frame.setTag(layoutInfo);
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_layout_def, parent, false);
		return new ViewHolder(rowView);
	}

	protected class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.image_view_image_select)
		ImageView imageView;
		@BindView(R.id.frame)
		FrameLayout frame;
		@BindView(R.id.tvSaperator)
		View tvSaperator;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			frame.setPadding(0, 0, 0, 0);

			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(5, 5, 5, 5);
			imageView.getLayoutParams().width = thumbSize - 10;
			imageView.getLayoutParams().height = thumbSize - 10;
		}

		@OnClick({R.id.frame})
		protected void onClick(View v) {
			// The callback runs first and fires again on a tap of the already selected row.
			listener.onClick(v.getTag());

			int position = (int) v.getTag(R.string.app_name);
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

}
