/*
 * Shows collage templates as thumbnails about 80 dp wide, drawing an accent background behind
 * those whose selected flag is set. Selection lives in the templates themselves and in the
 * fragment's currentFrame, and binding a selected template writes it into currentFrame. A tap
 * reports the template and index to the listener, then clears the old view background and the old
 * template's flag, marks the tapped template and highlights its view, without rebinding the list.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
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
import com.ZalreTec.PIPPhotoCamera.ui.BaseCollageFragment1;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;
import com.ZalreTec.PIPPhotoCamera.util.ItemActionListener;

import java.util.ArrayList;

public class LayoutDefAdapter1 extends RecyclerView.Adapter<LayoutDefAdapter1.ViewHolder> {

	public ArrayList<CollageTemplate> items;
	private Context context;
	private ItemActionListener listener;
	private BaseCollageFragment1 collageFragment;
	/**
	 * The last highlighted image view, cleared directly on the next tap instead of by rebinding.
	 */
	private ImageView selectedView;
	private int thumbSize;

	public LayoutDefAdapter1(Context context, ArrayList<CollageTemplate> items, BaseCollageFragment1 collageFragment, ItemActionListener listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;

		thumbSize = DensityHelper.getInstance().dpToPx(context, 80.0F);
		this.collageFragment = collageFragment;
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
		// If several templates have selected set, currentFrame ends up as whichever was bound
		// last.
		if (layoutInfo.selected) {
			viewHolder.imageView.setBackgroundResource(R.color.colorAccent);
			selectedView = viewHolder.imageView;
			collageFragment.currentFrame = layoutInfo;
		} else
			viewHolder.imageView.setBackgroundResource(0);
		// Two keyed tags: R.string.zero holds the template and R.string.one holds its index for
		// onClick.
		viewHolder.frame.setTag(R.string.zero, layoutInfo);
		viewHolder.frame.setTag(R.string.one, position);
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image1, parent, false);
		return new ViewHolder(rowView);
	}

	protected class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.image_view_image_select)
		ImageView imageView;
		@BindView(R.id.frame)
		FrameLayout frame;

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
			// The listener runs before any selection state changes, so during the call
			// currentFrame still holds the previous template.
			listener.onItemSelected(v.getTag(R.string.zero), (int) v.getTag(R.string.one));
			if (selectedView != null)
				selectedView.setBackgroundResource(0);

			// Move the selection flag from the previous frame to the tapped one
			if (collageFragment.currentFrame != null)
				collageFragment.currentFrame.selected = false;

			collageFragment.currentFrame = (CollageTemplate) v.getTag(R.string.zero);
			// Setting the flag keeps the highlight when this row is scrolled away and bound again.
			collageFragment.currentFrame.selected = true;

			imageView.setBackgroundResource(R.color.colorAccent);
			selectedView = imageView;
		}
	}

}
