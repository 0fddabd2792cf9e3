/*
 * Shows a one-time, non-cancelable notice whose message joins two string resources around a policy
 * link, all from the constructor. A flag in private preferences starts true and only the close
 * button sets it false, so the dialog appears on every construction until that button is pressed.
 * The dialog is created and shown on the UI thread, after which its message view is recolored and
 * made link-clickable.
 */
package com.JallaTra.SuperHeroAdventures.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.JallaTra.SuperHeroAdventures.R;
import com.JallaTra.SuperHeroAdventures.manager.ResourcesManager;

public class CookieInfoDialog {
    private AlertDialog.Builder builder;

    public CookieInfoDialog(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences("cookie_google_play_policy", Context.MODE_PRIVATE);
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        if (isFirstRun) {
            // Display message
            String message =  ResourcesManager.getInstance().activity.getString(R.string.cookies_message1) + "<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\"> "+ ResourcesManager.getInstance().activity.getString(R.string.cookies_message2)+"</a>";
            // Html.fromHtml turns the anchor tag into a URL span, which only responds to taps once
            // LinkMovementMethod is set below.
            final Spanned myMessage = Html.fromHtml(message);
            builder = new AlertDialog.Builder(activity);
            builder.setTitle( ResourcesManager.getInstance().activity.getString(R.string.cookies_title));
            builder.setMessage(myMessage);
            // Back key and outside taps cannot dismiss it, so the neutral button is the only path
            // that clears the first-run flag.
            builder.setCancelable(false);
            builder.setNeutralButton(ResourcesManager.getInstance().activity.getString(R.string.cookies_close),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // commit writes synchronously, so the flag is stored before the
                            // handler returns.
                            prefs.edit().putBoolean("isFirstRun", false).commit();
                        }
                    });

            // runOnUiThread runs at once when already on the UI thread and otherwise posts, so the
            // constructor can be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    // The message view exists only after show() has installed the dialog content,
                    // which is why this lookup follows show().
                    final TextView msgTxt=(TextView)alertDialog.findViewById(android.R.id.message);
                    msgTxt.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
                    msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
                }
            });
        }
    }
}
