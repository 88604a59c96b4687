package com.ZalreTec.PIPPhotoCamera.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ZalreTec.PIPPhotoCamera.ui.PageFragment;

public class PageAdapter extends FragmentPagerAdapter {
	final int pageCount = 8;
	private Context context;
	/**
	 * Holds one title per page, so its length must match pageCount or getPageTitle throws for the missing
	 * positions.
	 */
	private String titles[] = new String[]{"", "", "", "", "", "", "", ""};

	public PageAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		// Each call builds a new PageFragment for the given position.
		return PageFragment.newInstance(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
