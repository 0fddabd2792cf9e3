// Stand-in for the interstitial ads helper: a plain local dialog, no network.
package dg.admob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AdmobAds {

    private static AdmobAds instance;
    private boolean isShow;

    public static synchronized AdmobAds getInstance() {
        if (instance == null) {
            instance = new AdmobAds();
        }
        return instance;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }

    public void showFullScreen(Activity activity, final Runnable onClosed) {
        new AlertDialog.Builder(activity)
                .setTitle("Advertisement")
                .setMessage("Interstitial ad (stand-in)")
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClosed.run();
                    }
                })
                .show();
    }
}
