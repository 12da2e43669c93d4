package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;

public class GlideRequestManager extends com.bumptech.glide.RequestManager {
    public GlideRequestManager(@NonNull com.bumptech.glide.Glide glide, @NonNull i3.l_2 lifecycle, @NonNull i3.r_2 requestTracker, @NonNull Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceType) {
        return new GlideRequestBuilder<ResourceType>(a, this, resourceType, b);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> j() {
        return (GlideRequestBuilder<Bitmap>) super.j();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<g3.c_2> l() {
        return (GlideRequestBuilder<g3.c_2>) super.l();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> q(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.q(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> r(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.r(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> s(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.s(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<Drawable> t(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.t(string);
    }

    @Override
    protected void y(@NonNull l3.f_2 requestOptions) {
        if (requestOptions instanceof GlideRequestOptions) {
            super.y(requestOptions);
        } else {
            super.y(new GlideRequestOptions().a(requestOptions));
        }
    }
}
