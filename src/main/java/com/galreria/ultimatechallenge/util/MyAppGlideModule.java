/*
 * Registers a Glide loader so that Firebase Storage references can be loaded as images through
 * Glide.
 */
package com.galreria.ultimatechallenge.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * Glide module. FirebaseImageLoader.Factory is handed to registry.append for the StorageReference to
 * InputStream pair.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds this loader after Glide's existing ones, so models of other types keep their
        // default handling.
        registry.append(StorageReference.class, InputStream.class,
                new FirebaseImageLoader.Factory());
    }
}
