/*
 * Empty AppGlideModule subclass; it adds no Glide settings of its own.
 */
package com.jaldezo.elneno.utils;

import com.bumptech.glide.module.AppGlideModule;

public class CustomGlideModule extends AppGlideModule {
}
