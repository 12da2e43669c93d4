package com.jaldezo.elneno.utils;

import glide.BaseGlideModule;

/**
 * Adds nothing to BaseGlideModule; all configuration comes from the base class.
 */
public class CustomGlideModule extends BaseGlideModule {
}
