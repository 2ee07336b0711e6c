/*
 * Runs once per process before any activity starts; Fresco must be initialized before any of its
 * drawee views is inflated.
 */
package com.brirenix.zmmart.startup;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;

/**
 * Starts the libraries before any screen: Fresco's image views and Firebase.
 */
public class ShopApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
    }
}
