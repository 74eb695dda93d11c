/*
 * Builds a promotional dialog from chained setters, and smartShow then decides whether to show it.
 * Followed links are recorded in the private SharedPreferences file "BuiltInAd", keyed by the link
 * text itself. Following a link therefore hides every later ad with that same link across
 * launches, while an ad with a new link shows again.
 */
package com.evrirel.socialmediaapps.others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's own ad: a dialog whose positive button opens a link.
 */
public class BuiltInAd {

    private final Activity activity;
    private String title;
    private String body;
    private String link;
    private String positiveButton;
    private String negativeButton;

    public BuiltInAd(Activity activity) {
        this.activity = activity;
    }

    public BuiltInAd setTitle(String title) {
        this.title = title;
        return this;
    }

    public BuiltInAd setBody(String body) {
        this.body = body;
        return this;
    }

    public BuiltInAd setLink(String link) {
        this.link = link;
        return this;
    }

    public BuiltInAd setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
        return this;
    }

    public BuiltInAd setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
        return this;
    }

    /**
     * Shows the ad when it has a title and a link, unless the user has already followed that link.
     */
    public void smartShow() {
        final SharedPreferences followed = activity.getSharedPreferences("BuiltInAd", Context.MODE_PRIVATE);
        // A null or empty title or link means nothing is configured. A link that was never stored
        // reads as false, so it counts as not followed.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(link) || followed.getBoolean(link, false)) {
            return;
        }

        // The body and button labels are not checked; only the title and the link gate the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The mark is saved only from the positive button. Closing with the
                        // negative button or Back leaves it unset, so the ad appears again on a
                        // later call.
                        followed.edit().putBoolean(link, true).apply();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                })
                .setNegativeButton(negativeButton, null)
                .show();
    }
}
