/*
 * Wires a font row holder to its views: the text view and container are looked up by id, failing
 * if either is absent, and a click on the container is forwarded to the holder's onClick. unbind
 * undoes this exactly once by nulling the holder fields and removing the click listener; a second
 * call throws.
 */
package com.ZalreTec.PIPPhotoCamera.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ZalreTec.PIPPhotoCamera.R;

public class FontListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private com.ZalreTec.PIPPhotoCamera.adapter.FontListAdapter.ViewHolder target;
	private View viewCont;

	public FontListAdapter$ViewHolder_ViewBinding(final com.ZalreTec.PIPPhotoCamera.adapter.FontListAdapter.ViewHolder target, View source) {
		this.target = target;

		View view;
		target.txt = Utils.findRequiredViewAsType(source, R.id.txt, "field 'txt'", TextView.class);
		view = Utils.findRequiredView(source, R.id.cont, "field 'cont' and method 'onClick'");
		target.cont = view;
		viewCont = view;
		// The debouncing listener filters out rapid repeat clicks so one tap is not handled twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	public void unbind() {
		com.ZalreTec.PIPPhotoCamera.adapter.FontListAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txt = null;
		target.cont = null;

		viewCont.setOnClickListener(null);
		viewCont = null;
	}
}
