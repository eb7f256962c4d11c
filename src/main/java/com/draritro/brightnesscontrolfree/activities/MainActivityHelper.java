package com.draritro.brightnesscontrolfree.activities;

public final class MainActivityHelper extends MainActivity.ScrollListener {
    public final MainActivity activity;

    public MainActivityHelper(MainActivity activity) {
        // The qualified super call is required because ScrollListener is an inner class that needs
        // an enclosing MainActivity.
        activity.super();
        this.activity = activity;
    }
}
