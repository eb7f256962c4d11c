package com.draritro.brightnesscontrolfree.activities;

public final class MainActivityHelper extends MainActivity.SideBarScrollListener {
    public MainActivityHelper(MainActivity activity) {
        // The qualified super call is required because SideBarScrollListener is an inner class that needs
        // an enclosing MainActivity.
        activity.super();
    }
}
