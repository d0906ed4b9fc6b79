/*
 * Stand-in for the SuperToasts 2.0 library, which no registry here serves: only what
 * SubscriptionActivity calls. The toast is a text bar at the bottom of the activity's content, in
 * the given colour, for the given time; then it goes and the dismiss listener is called. Type,
 * frame and animations are taken and not drawn.
 */
package com.github.johnpersano.supertoasts.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SuperActivityToast {

    public interface OnDismissListener {
        void onDismiss(View view, Parcelable token);
    }

    private final Activity activity;
    private final TextView view;
    private int duration = 2000;
    private OnDismissListener onDismissListener;

    private SuperActivityToast(Activity activity) {
        this.activity = activity;
        view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
    }

    public static SuperActivityToast create(Activity activity, Style style, int type) {
        return new SuperActivityToast(activity);
    }

    public SuperActivityToast setText(String text) {
        view.setText(text);
        return this;
    }

    public SuperActivityToast setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SuperActivityToast setFrame(int frame) {
        return this;
    }

    public SuperActivityToast setColor(int color) {
        view.setBackgroundColor(color);
        return this;
    }

    public SuperActivityToast setAnimations(int animations) {
        return this;
    }

    public SuperActivityToast setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void show() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            content.removeView(view);
            if (onDismissListener != null) onDismissListener.onDismiss(view, null);
        }, duration);
    }
}
