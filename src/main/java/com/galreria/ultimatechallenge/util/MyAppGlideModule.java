package com.galreria.ultimatechallenge.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

import m6.a_2;

/**
 * Glide module. FirebaseImageLoader.Factory is handed to registry.a for the StorageReference to
 * InputStream pair.
 */
public class MyAppGlideModule extends a_2 {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.a(StorageReference.class, InputStream.class,
                new FirebaseImageLoader.Factory());
    }
}
