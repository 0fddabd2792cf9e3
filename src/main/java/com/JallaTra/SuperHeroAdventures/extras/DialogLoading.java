/*
 * Wraps a full-screen dialog inflated from the loading layout that the back key can cancel; the
 * constructor builds it at once and show() displays it. The IClose callback is only kept in a
 * public field; nothing here calls it.
 */
package com.JallaTra.SuperHeroAdventures.extras;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.JallaTra.SuperHeroAdventures.GameActivity;
import com.JallaTra.SuperHeroAdventures.R;

public class DialogLoading {


    private GameActivity gameActivity;
    private AlertDialog mDialog;
    public IClose iClose;
    public DialogLoading(GameActivity gameActivity, IClose iClose){
        this.gameActivity = gameActivity;
        this.iClose = iClose;
        setUpDialog();
    }

    private void setUpDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(gameActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        builder.setCancelable(true);
        builder.setView(View.inflate(gameActivity, R.layout.layout_loading, null));
        mDialog = builder.create();
        // Window features must be requested before content is added, so this is done right after
        // create() and before any show().
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public void show() {
        // mDialog is set in the constructor, so this check only matters if create() produced
        // nothing.
        if(mDialog != null)
            mDialog.show();

    }

    public AlertDialog getDialog(){
        return mDialog;
    }
    public interface IClose{
        void OnClose();
    }

}
