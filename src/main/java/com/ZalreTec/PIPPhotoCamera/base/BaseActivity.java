/*
 * Base for the app's activities. It applies the Calligraphy font wrapper, opens SubActivity with a
 * fragment tag as the intent action and swaps fragments into R.id.content_main. It also shows the
 * banner area only while mobile or Wi-Fi is connected. doneMenuItem is only set in
 * onCreateOptionsMenu, so setDoneVisible and setDoneIcon do nothing before the menu exists. The
 * done action is sent to whichever save-capable fragment is visible.
 */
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
import android.view.View;

import com.ZalreTec.PIPPhotoCamera.R;
import com.ZalreTec.PIPPhotoCamera.ui.EditFragCrop;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoGridFragCollage;
import com.ZalreTec.PIPPhotoCamera.ui.PhotoMagezineFrag;
import com.ZalreTec.PIPPhotoCamera.ui.SubActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base activity with shared fragment navigation and handling of the done menu action.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * These static fields hold one value shared by every activity instance, and the value outlives
     * any single instance.
     */
    public static com.ZalreTec.PIPPhotoCamera.frames.CollageCell pipSettings;
    public static int pendingRequestCode;

    protected MenuItem doneMenuItem;

    /**
     * Wraps the base context so the default font set in SelfieCameraApp applies to every view.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The fragment tag travels as the intent action and the optional bundle as extras.
     */
    public void startSubActivity(String fragTag, Bundle bundlearg) {
        Intent intent = new Intent(this, SubActivity.class);
        intent.setAction(fragTag);
        if (bundlearg != null)
            intent.putExtras(bundlearg);
        startActivity(intent);
    }

    /**
     * Works like startSubActivity, but the result comes back to onActivityResult with reqCode.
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
     * fragTag is passed to Fragment.instantiate as a class name, so it must be a fully qualified
     * fragment class name. Any fragment already holding that tag is removed in its own commit
     * before the new one replaces the container.
     */
    public void showFragment(String fragTag, String fragBackStackTag,
                             Bundle args) {
        Fragment prevFrag = getSupportFragmentManager().findFragmentByTag(fragTag);
        if (prevFrag != null) {
            getSupportFragmentManager().beginTransaction().remove(prevFrag).commit();
        }
        // The commit below allows state loss, so it does not throw after onSaveInstanceState, but
        // that transaction may be lost if the activity is recreated.
        Fragment fragment = Fragment.instantiate(this, fragTag, args);
        // The transaction is added to the back stack only when a back stack tag is given
        (fragBackStackTag != null
                ? getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                        .replace(R.id.content_main, fragment, fragTag).addToBackStack(fragBackStackTag)
                : getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_right)
                        .replace(R.id.content_main, fragment, fragTag)).commitAllowingStateLoss();
    }


    public void setDoneVisible(boolean visible) {
        if (doneMenuItem != null)
            doneMenuItem.setVisible(visible);
    }

    /**
     * true shows the save icon and false shows the done icon.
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
     * Shows or hides the banner area, in layouts that have one.
     */
    public void setAdVisible(boolean visible) {
        View adView = findViewById(R.id.adView);
        if (adView != null)
            adView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner area is shown only while a network is connected.
     */
    public void updateAdVisibility() {
        setAdVisible(isNetworkConnected());
    }

    /**
     * Only mobile and Wi-Fi networks are checked; if either NetworkInfo is null, that type counts
     * as not connected.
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
        // The reference is kept so that fragments can later toggle and restyle the done item.
        doneMenuItem = menu.findItem(R.id.action_done);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow in the action bar behaves like the back button.
                this.onBackPressed();
                return true;
            case R.id.action_done:
                // confirm with the current fragment
                PhotoGridFragCollage pgFragment = (PhotoGridFragCollage) getSupportFragmentManager().findFragmentByTag(PhotoGridFragCollage.class.getName());
                EditFragCrop cropFragment = (EditFragCrop)getSupportFragmentManager().findFragmentByTag(EditFragCrop.class.getName());
                PhotoMagezineFrag photoMagezineFrag = (PhotoMagezineFrag) getSupportFragmentManager()
                        .findFragmentByTag(PhotoMagezineFrag.class.getName());

                // When more than one of these fragments is visible, this order decides which one
                // handles the action: magazine first, then grid, then crop.
                if (photoMagezineFrag != null && photoMagezineFrag.isVisible()) {
                    photoMagezineFrag.saveCollage();
                } else if (pgFragment != null && pgFragment.isVisible()) {
                    pgFragment.saveCollage();
                } else if (cropFragment != null && cropFragment.isVisible()) {
                    cropFragment.onSaveClicked();
                }
                // The action is reported as handled even when none of the three fragments is
                // visible.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
