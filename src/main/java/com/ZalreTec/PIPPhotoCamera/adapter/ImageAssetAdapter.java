/*
 * Displays image files named in a list, loading each from an asset folder into its row when the
 * row is bound. Each holder decodes the asset into a Drawable, sets it on its image view and
 * closes the stream. Row clicks go to the holder, which fetches the adapter's ItemClickListener at
 * click time, so the listener can be set or replaced after rows exist and clicks are ignored while
 * it is null.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ZalreTec.PIPPhotoCamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageAssetAdapter extends RecyclerView.Adapter<ImageAssetAdapter.ImageViewHolder> {
	ArrayList<String> items;
	private LayoutInflater inflater;
	String assetFolder;
	Context context;
	private ItemClickListener listener;

	public ImageAssetAdapter(Context context, ArrayList<String> items, String assetFolder) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = items;
		this.assetFolder = assetFolder;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(final ImageViewHolder holder, int position) {
		bindItem(holder, position);
	}

	public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.layout_item1, parent, false);
		return new ImageViewHolder(v, this);
	}

	public void bindItem(ImageViewHolder holder, int position) {
		// Reads and decodes the asset on every bind, including when a recycled row is rebound.
		holder.loadImage(context, assetFolder, items.get(position));
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.listener = itemClickListener;
	}

	public ItemClickListener getItemClickListener() {
		return listener;
	}

	public interface ItemClickListener {
		void onItemClick(ImageViewHolder holder, int position);
	}

	public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		/**
		 * Holds the open stream only inside loadImage; it is closed and reset to null before the
		 * method returns.
		 */
		InputStream istr = null;
		ImageView thumbView;
		LinearLayout container;
		Drawable thumbnail;
		private ImageAssetAdapter adapter;

		public ImageViewHolder(View itemView, ImageAssetAdapter adapter) {
			super(itemView);
			itemView.setOnClickListener(this);
			this.adapter = adapter;

			this.thumbView = itemView.findViewById(R.id.item_name);
			container = itemView.findViewById(R.id.parentmain);
			// Makes every row as wide as its parent, whatever width the layout file sets.
			container.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		}

		public void loadImage(Context context, String assetFolder, String name) {
			try {
				this.istr = context.getAssets().open(assetFolder + "/" + name);
			} catch (IOException e) {
				e.printStackTrace();
			}
			thumbnail = Drawable.createFromStream(istr, null);
			this.thumbView.setImageDrawable(this.thumbnail);
			// The decoded drawable no longer needs the stream.
			if (istr != null) {
				try {
					istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				istr = null;
			}
		}

		@Override
		public void onClick(View v) {
			ImageAssetAdapter.ItemClickListener listener = this.adapter.getItemClickListener();
			if (listener != null) {
				// getAdapterPosition returns NO_POSITION (-1) if the row is no longer tied to an
				// adapter item, and that value is passed on as is.
				listener.onItemClick(this, this.getAdapterPosition());
			}
		}
	}
}
