/*
 * Shows modal Material dialogs and forwards button presses to small callback interfaces.
 * showOkayDialog offers one button and reports it through OnOkayEvent. showOkayNoDialog offers two
 * buttons and reports the chosen one through OnOkayNoEvent. Either callback may be null, in which
 * case the press is ignored.
 */
package com.evvadex.sicds.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvadex.sicds.R;

public class DialogUtils {
    public interface OnOkayEvent {
        void onOkay();
    }

    /**
     * Outside taps cannot dismiss this dialog, but canceledOnTouchOutside(false) alone leaves the
     * back key able to cancel it, and a cancel never reaches onOkay.
     */
    public static void showOkayDialog(Context context, String title, String content, final OnOkayEvent callback) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText("Okay")
                .canceledOnTouchOutside(false)
                .positiveColorRes(R.color.colorPrimary)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null)
                            callback.onOkay();
                    }
                })
                .show();
    }

    /**
     * cancelable(false) blocks both back-key and outside-touch cancellation, so the dialog ends
     * through OK or No, and exactly one callback method fires when a callback is given.
     */
    public static void showOkayNoDialog(Context context, String title, String content, final OnOkayNoEvent callback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(title)
                .content(content)
                .cancelable(false)
                .positiveText("OK")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null)
                            callback.onOkay();
                    }
                })
                .negativeText("No")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (callback != null)
                            callback.onNo();
                    }
                });
        builder.show();
    }

    public interface OnOkayNoEvent {
        void onOkay();
        void onNo();
    }
}
