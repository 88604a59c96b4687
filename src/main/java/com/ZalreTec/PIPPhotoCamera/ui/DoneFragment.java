package com.ZalreTec.PIPPhotoCamera.ui;

import a.a.a.a.a.g;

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

/**
 * Shows the saved image whose path arrives in the arguments, with share, back and home buttons.
 */
public class DoneFragment extends Fragment {

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.bottomlayout)
    HorizontalScrollView bottomlayout;

    @BindView(R.id.tvPath)
    TextView tvPath;

    private String filePath;

    private DensityHelper shareHelper;
    private ClickHelper dispatcher;



    /**
     * The path is stored under the key "frameLayout". f reads the same key, so both must change
     * together.
     */
    public static Bundle buildArgs(String s) {
        Bundle args = new Bundle();
        args.putString("frameLayout", s);
        return args;
    }

    /**
     * The click ids are wired in DoneFragment_ViewBinding, not in this annotation. Clicks are
     * dropped while dispatcher.busy is set.
     */
    @OnClick
    protected void onClick(View view) {
        if (dispatcher.busy) return;
        handleShareClick(view);
    }



    /**
     * view is final so the callback can still switch on its id when the dispatcher runs it.
     */
    private void handleShareClick(final View view) {
        dispatcher.dispatchClick(view, new ClickCallback() {
            @Override
            public void onClick(Object callBack) {
                switch (view.getId()) {
                    case R.id.share:
                        shareHelper.share(g(), filePath, null);
                        break;
                    case R.id.shareInsta:
                        shareHelper.shareInstagram(g(), filePath, bottomlayout);
                        break;

                    case R.id.sharewhatsapp:
                        shareHelper.shareWhatsapp(g(), filePath, bottomlayout);
                        break;
                    case R.id.shareFacebook:
                        shareHelper.shareFacebook(g(), filePath, bottomlayout);
                        break;
                    case R.id.shareTwitter:
                        shareHelper.shareTwitter(g(), filePath, bottomlayout);
                        break;
                    case R.id.fabBack:
                        g().b();
                        break;
                    case R.id.fabHome:
                        Intent intent = new Intent(g(), MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task, instead of stacking a new one on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        g().startActivity(intent);
                        break;
                }
            }

        });
    }


    @Override
    public void f(Bundle savedInstanceState) {
        super.f(savedInstanceState);
        // This key must match the one written by buildArgs; otherwise filePath stays null.
        filePath = c().getString("frameLayout");
        shareHelper = DensityHelper.getInstance();
        dispatcher = ClickHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) g()).h().c();

        if (g() instanceof MainActivity)
            ((MainActivity) g()).setAdVisible(true);
        else if (g() instanceof SubActivity)
            ((SubActivity) g()).setAdVisible(true);

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.frag_done, container, false);
        // Binding happens here so that imageView, bottomlayout and tvPath are set before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(filePath, 1000, 1000);
        imageView.setImageBitmap(bitmap);


        ((ImageView) view.findViewById(R.id.share)).setColorFilter(ContextCompat.getColor(g(), R.color.white));
        ((ImageView) view.findViewById(R.id.shareInsta)).setColorFilter(ContextCompat.getColor(g(), R.color.white));
        ((ImageView) view.findViewById(R.id.sharewhatsapp)).setColorFilter(ContextCompat.getColor(g(), R.color.white));
        ((ImageView) view.findViewById(R.id.shareFacebook)).setColorFilter(ContextCompat.getColor(g(), R.color.white));
        ((ImageView) view.findViewById(R.id.shareTwitter)).setColorFilter(ContextCompat.getColor(g(), R.color.white));
        ((ImageView) view.findViewById(R.id.fabBack)).setColorFilter(ContextCompat.getColor(g(), R.color.white));
        ((ImageView) view.findViewById(R.id.fabHome)).setColorFilter(ContextCompat.getColor(g(), R.color.white));


        g.a(bottomlayout);
        tvPath.setText(filePath);
    }


}
