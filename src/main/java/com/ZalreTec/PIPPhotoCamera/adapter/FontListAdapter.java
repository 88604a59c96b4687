/*
 * Lists the font files from FontAssets.paths, showing each name in its own typeface, with the
 * selected row's text in the accent colour. A tap sends the font's asset path to the callback and
 * moves the highlight directly: the remembered TextView is recoloured to the theme colour and the
 * tapped one turns accent, without rebinding the list. selectedPosition keeps later binds of the
 * same index highlighted.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.model.FontAssets;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {

	private Context context;
	private ArrayList<String> fontPaths;
	private ClickCallback listener;
	private TextView selectedView;
	private int selectedPosition = 0;

	public FontListAdapter(Context context, ClickCallback listener) {
		this.context = context;
		fontPaths = FontAssets.paths;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return fontPaths.size();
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
		// Show the font file name without folder and extension
		String fileName = fontPaths.get(position).substring(fontPaths.get(position).lastIndexOf("/") + 1, fontPaths.get(position).lastIndexOf("."));
		viewHolder.txt.setText(fileName);

		// The typeface is read from the asset file again on every bind.
		Typeface fontTypeface = Typeface.createFromAsset(context.getAssets(), fontPaths.get(position));
		viewHolder.txt.setTypeface(fontTypeface);

		if (selectedPosition == position) {
			viewHolder.txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
			selectedView = viewHolder.txt;
		} else
			viewHolder.txt.setTextColor(ContextCompat.getColor(context, R.color.themeColor));

		// The plain tag is the path passed to the callback; the tag keyed by a string resource id
		// carries the index read back in onClick.
		viewHolder.cont.setTag(fontPaths.get(position));
		viewHolder.cont.setTag(R.string.action_settings, position);
	}

	public ViewHolder createHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_text, parent, false);
		return new ViewHolder(rowView);
	}

	protected class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.txt)
		TextView txt;
		@BindView(R.id.cont)
		View cont;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		@OnClick({R.id.cont})
		protected void onClick(View v) {
			// The callback runs before the highlight moves, so it fires even when the tapped row
			// is already selected.
			listener.onClick(v.getTag());
			if (selectedView != null)
				selectedView.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
			selectedPosition = (int) v.getTag(R.string.action_settings);
			txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
			selectedView = txt;
		}
	}
}
