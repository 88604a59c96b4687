/*
 * Shows the finished image at filePath, its path, and a scrolling bar of share and navigation
 * buttons. The path arrives through fragment arguments written by buildArgs and read in onCreate.
 * onCreateView hides the action bar and turns ads on for the host, and onViewCreated loads the
 * image and tints the icons. Each button tap reaches onClick, is dropped while the ClickHelper
 * instance reports busy, and is otherwise handed to that helper. The helper's callback switches on
 * the view id to share, finish the activity or go home.
 */
package com.ZalreTec.PIPPhotoCamera.ui;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.base.BaseActivity;
import com.ZalreTec.PIPPhotoCamera.util.BitmapLoader;
import com.ZalreTec.PIPPhotoCamera.util.ClickCallback;
import com.ZalreTec.PIPPhotoCamera.util.ClickHelper;
import com.ZalreTec.PIPPhotoCamera.util.DensityHelper;

public class DoneFragment extends Fragment {

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.bottomlayout)
    HorizontalScrollView bottomlayout;

    @BindView(R.id.tvPath)
    TextView tvPath;

    /**
     * Set once in onCreate from the arguments; every share call and the path label use it
     * unchanged.
     */
    private String filePath;

    /**
     * Both are assigned in onCreate from each class's getInstance. onClick reads dispatcher.busy,
     * so they must be set before any tap arrives.
     */
    private DensityHelper shareHelper;
    private ClickHelper dispatcher;



    /**
     * The path is stored under the key "frameLayout". onCreate reads the same key, so both must change
     * together.
     */
    public static Bundle buildArgs(String path) {
        Bundle args = new Bundle();
        args.putString("frameLayout", path);
        return args;
    }

    /**
     * Reached from the listeners that DoneFragment_ViewBinding installs on seven buttons. A tap
     * while dispatcher.busy is true is ignored, not queued.
     */
    @OnClick
    protected void onClick(View view) {
        if (dispatcher.busy) return;
        handleShareClick(view);
    }



    /**
     * view is final because the callback reads its id. The switch runs only when ClickHelper
     * invokes onClick on the callback, and the callBack argument is not used.
     */
    private void handleShareClick(final View view) {
        dispatcher.dispatchClick(view, new ClickCallback() {
            @Override
            public void onClick(Object callBack) {
                switch (view.getId()) {
                    case R.id.share:
                        // The generic share passes null where the app-specific shares pass
                        // bottomlayout.
                        shareHelper.share(getActivity(), filePath, null);
                        break;
                    case R.id.shareInsta:
                        shareHelper.shareInstagram(getActivity(), filePath, bottomlayout);
                        break;

                    case R.id.sharewhatsapp:
                        shareHelper.shareWhatsapp(getActivity(), filePath, bottomlayout);
                        break;
                    case R.id.shareFacebook:
                        shareHelper.shareFacebook(getActivity(), filePath, bottomlayout);
                        break;
                    case R.id.shareTwitter:
                        shareHelper.shareTwitter(getActivity(), filePath, bottomlayout);
                        break;
                    // Finishing the host activity removes this fragment along with it.
                    case R.id.fabBack:
                        getActivity().finish();
                        break;
                    case R.id.fabHome:
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is already in the task,
                        // the activities above it are finished, including this host.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intent);
                        break;
                }
            }

        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws a NullPointerException if the fragment was created without arguments, so callers
        // must attach buildArgs(path).
        filePath = getArguments().getString("frameLayout");
        shareHelper = DensityHelper.getInstance();
        dispatcher = ClickHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        // Hosts other than MainActivity and SubActivity skip the ad call. The cast above still
        // requires every host to be a BaseActivity that has a support action bar.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setAdVisible(true);
        else if (getActivity() instanceof SubActivity)
            ((SubActivity) getActivity()).setAdVisible(true);

        View view = inflater.inflate(R.layout.frag_done, container, false);
        // Binding fills imageView, bottomlayout and tvPath and installs the click listeners before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The bitmap comes from BitmapLoader with bounds of 1000 by 1000 and is passed straight to
        // the ImageView, even if it is null.
        Bitmap bitmap = BitmapLoader.getInstance().loadScaledBitmap(filePath, 1000, 1000);
        imageView.setImageBitmap(bitmap);


        ((ImageView) view.findViewById(R.id.share)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        ((ImageView) view.findViewById(R.id.shareInsta)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        ((ImageView) view.findViewById(R.id.sharewhatsapp)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        ((ImageView) view.findViewById(R.id.shareFacebook)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        ((ImageView) view.findViewById(R.id.shareTwitter)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        ((ImageView) view.findViewById(R.id.fabBack)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));
        ((ImageView) view.findViewById(R.id.fabHome)).setColorFilter(ContextCompat.getColor(getActivity(), R.color.white));


        // Adds overscroll bounce to the horizontal button bar.
        OverScrollDecoratorHelper.setUpOverScroll(bottomlayout);
        tvPath.setText(filePath);
    }


}
