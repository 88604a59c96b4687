package com.ZalreTec.PIPPhotoCamera.base;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.ui.EditFragCrop;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoGridFragCollage;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoMagezineFrag;
import com.ZalreTec.PIPPhotoCamera.ui.SubActivity;

/**
 * Base activity with shared fragment navigation and handling of the done menu action.
 */
public class BaseActivity extends AppCompatActivity {
    public static com.ZalreTec.PIPPhotoCamera.frames.CollageCell pipSettings;
    public static int pendingRequestCode;

    protected MenuItem doneMenuItem;

    /**
     * Opens SubActivity with the fragment tag carried as the intent action. Extras are copied only
     * when a bundle is given.
     */
    public void startSubActivity(String fragTag, Bundle bundlearg) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(fragTag);
        if (bundlearg != null)
            intent.putExtras(bundlearg);
        startActivity(intent);
    }

    /**
     * Same as startSubActivity, but the result comes back to onActivityResult under reqCode.
     */
    public void startSubActivityForResult(String fragTag, Bundle bundlearg,
                                          int reqCode) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(fragTag);
        if (bundlearg != null)
            intent.putExtras(bundlearg);
        startActivityForResult(intent, reqCode);
    }

    /**
     * fragTag is passed to Fragment.instantiate, so it must be a fully qualified Fragment class
     * name. It also serves as the fragment's tag in content_main.
     */
    public void showFragment(String fragTag, String fragBackStackTag,
                             Bundle args) {
        Fragment prevFrag = g().a(fragTag);
        if (prevFrag != null) {
            g().a().a(prevFrag).c();
        }
        Fragment fragment = Fragment.instantiate(this, fragTag, args);
        // The transaction is added to the back stack only when a back stack tag is given
        (fragBackStackTag != null
                ? g().a()
                        .a(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                        .b(R.id.content_main, fragment, fragTag).a(fragBackStackTag)
                : g().a()
                        .a(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                        .b(R.id.content_main, fragment, fragTag)).d();
    }


    /**
     * Does nothing until onCreateOptionsMenu has run, because doneMenuItem is null before then.
     */
    public void setDoneVisible(boolean visible) {
        if (doneMenuItem != null)
            doneMenuItem.setVisible(visible);
    }

    /**
     * true shows the save icon and false the done icon. Ignored before the menu exists.
     */
    public void setDoneIcon(boolean save) {
        if (doneMenuItem != null) {

            if (save) {
                doneMenuItem.setIcon(R.drawable.selector_ic_save);
            } else {
                doneMenuItem.setIcon(R.drawable.selector_ic_done);
            }
        }
    }

    /**
     * Only mobile and Wi-Fi are checked, so any other network type counts as not connected.
     * getNetworkInfo can return null for a type the device lacks, hence the null checks.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager mgr = (ConnectivityManager) this.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Kept so setDoneVisible and setDoneIcon can change the item later.
        doneMenuItem = menu.findItem(R.id.action_done);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow behaves like the back key.
                this.onBackPressed();
                return true;
            case R.id.action_done:
                // confirm with the current fragment
                PhotoGridFragCollage pgFragment = (PhotoGridFragCollage) g().a(PhotoGridFragCollage.class.getName());
                EditFragCrop simpleCameraFrag = (EditFragCrop)g().a(EditFragCrop.class.getName());
                PhotoMagezineFrag photoMagezineFrag = (PhotoMagezineFrag) g()
                        .a(PhotoMagezineFrag.class.getName());

                // The order sets priority: magazine, then collage, then crop. At most one save
                // runs per click, and the click is consumed even when none applies.
                if (photoMagezineFrag != null && photoMagezineFrag.n()) {
                    photoMagezineFrag.saveMagazine();
                } else if (pgFragment != null && pgFragment.n()) {
                    pgFragment.saveCollage();
                } else if (simpleCameraFrag != null && simpleCameraFrag.n()) {
                    simpleCameraFrag.onSaveClicked();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
