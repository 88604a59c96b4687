/*
 * Builds one page of the home pager: a two-column grid of the image list stored at this page's
 * index in the application's allFolderFiles. A tap on a cell passes the page and the cell's
 * position to MainActivity.startFramePicker. The page index travels as the "PAGE" argument, which
 * Android keeps when it recreates the fragment.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.SelfieCameraApp;
import com.ZalreTec.PIPPhotoCamera.adapter.ImageAssetAdapter;

/**
 * One home page: the frames of asset folder N. A tap picks a photo for that frame.
 */
public class PageFragment extends Fragment {

    /**
     * Create pages through this method, not the constructor, because onCreateView reads "PAGE"
     * from the arguments and would fail without them.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt("PAGE", page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Declared final so the click listener below can capture it.
        final int page = getArguments().getInt("PAGE");
        RecyclerView rvPage = (RecyclerView) inflater.inflate(R.layout.frag_page, container, false);
        rvPage.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        SelfieCameraApp app = (SelfieCameraApp) getActivity().getApplication();
        // The page must be a valid index into allFolderFiles. Its decimal text is also handed to
        // the adapter as its third argument.
        ImageAssetAdapter adapter = new ImageAssetAdapter(getActivity(), app.allFolderFiles.get(page),
                String.valueOf(page));
        // The cast requires the fragment to be hosted by MainActivity.
        adapter.setItemClickListener(new ImageAssetAdapter.ItemClickListener() {
            @Override
            public void onItemClick(ImageAssetAdapter.ImageViewHolder holder, int position) {
                ((MainActivity) getActivity()).startFramePicker(page, position);
            }
        });
        rvPage.setAdapter(adapter);
        return rvPage;
    }
}
