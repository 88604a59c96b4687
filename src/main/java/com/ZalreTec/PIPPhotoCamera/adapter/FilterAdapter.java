/*
 * Shows an array of filters as rows with a thumbnail and a label, highlights one row, and reports
 * taps to the callback as the tapped position. The highlight is kept as a single index, and
 * changing it rebinds every row so the old highlight is cleared. Taps are dropped while the shared
 * loading indicator is visible, and a tap on the highlighted row is dropped unless allowReselect
 * is set.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.filter.Filter;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.wang.avi.AVLoadingIndicatorView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
	/**
	 * Read only when a view holder is built, so rows created before it is set keep their default
	 * label colour.
	 */
	public boolean darkText;
	public boolean allowReselect;
	private Filter[] items;
	private Context context;
	private ClickCallback listener;
	/**
	 * Starts at 0, so the first filter is highlighted before any tap.
	 */
	private int selectedPosition = 0;
	private AVLoadingIndicatorView loadingView;

	public FilterAdapter(Context context, AVLoadingIndicatorView loadingView, Filter[] items, ClickCallback listener) {
		this.items = items;
		this.context = context;
		this.listener = listener;
		this.loadingView = loadingView;
	}

	@Override
	public int getItemCount() {
		// A null array yields an empty list.
		return items == null ? 0 : items.length;
	}

	@Override
	public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(FilterViewHolder holder, int position) {
		bindHolder(holder, position);
	}

	public void bindHolder(FilterViewHolder viewHolder, final int position) {
		final Filter filter = items[position];
		viewHolder.thumb.setImageResource(filter.iconRes);
		viewHolder.nameText.setText(filter.label);

		// Background 0 removes the accent, so a recycled row that once showed the selection is
		// cleared.
		if (position == selectedPosition)
			viewHolder.selectedIndicator.setBackgroundResource(R.color.colorAccent);
		else
			viewHolder.selectedIndicator.setBackgroundResource(0);

		viewHolder.root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignore taps while a filter is still being applied
				if (loadingView.getVisibility() != View.VISIBLE) {
					// Example: with row 2 highlighted, tapping row 2 does nothing unless
					// allowReselect is true, while tapping row 4 highlights it and calls back with
					// 4.
					if (selectedPosition != position || allowReselect) {
						setSelectedPosition(position);
						listener.onClick(position);
					}
				}
			}
		});
	}

	public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(this.context).inflate(R.layout.filter_item_layout, parent, false);
		return new FilterViewHolder(rowView);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	/**
	 * Selects and calls back from code, skipping both the loading check and the reselect check
	 * that taps go through.
	 */
	public void selectAndNotify(int position) {
		setSelectedPosition(position);
		listener.onClick(position);
	}

	class FilterViewHolder extends RecyclerView.ViewHolder {

		private ImageView thumb;
		private TextView nameText;
		private FrameLayout root;
		private View selectedIndicator;

		public FilterViewHolder(View itemView) {
			super(itemView);
			thumb = itemView.findViewById(R.id.filter_thumb_image);
			nameText = itemView.findViewById(R.id.filter_thumb_name);
			root = itemView.findViewById(R.id.filter_root);
			selectedIndicator = itemView.findViewById(R.id.filter_thumb_selected);
			if (darkText)
				nameText.setTextColor(Color.BLACK);
		}
	}
}
