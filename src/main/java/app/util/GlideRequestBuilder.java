package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import java.io.File;

public class GlideRequestBuilder<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> {

    GlideRequestBuilder(@NonNull com.bumptech.glide.Glide _glide, @NonNull com.bumptech.glide.RequestManager _requestManager,
                        @NonNull Class<TranscodeType> _transcodeClass, @NonNull Context _context) {
        super(_glide, _requestManager, _transcodeClass, _context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> m0(@Nullable l3.e_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.m0(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull l3.a_2<?> requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @NonNull
    @Override
    @SuppressWarnings("CheckResult")
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> e(@NonNull Class<?> clazz) {
        return (GlideRequestBuilder<TranscodeType>) super.e(clazz);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> f(@NonNull v2.j diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> g(@NonNull c3.m_2 downsampleStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(downsampleStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> h(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> i() {
        return (GlideRequestBuilder<TranscodeType>) super.i();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> z0(@Nullable l3.e_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> A0(@Nullable Uri uri) {
        return (GlideRequestBuilder<TranscodeType>) super.A0(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> B0(@Nullable File file) {
        return (GlideRequestBuilder<TranscodeType>) super.B0(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> C0(@Nullable @DrawableRes @RawRes Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.C0(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> D0(@Nullable Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.D0(model);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> E0(@Nullable String string) {
        return (GlideRequestBuilder<TranscodeType>) super.E0(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> S() {
        return (GlideRequestBuilder<TranscodeType>) super.S();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> V(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.V(width, height);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> W(int size) {
        return (GlideRequestBuilder<TranscodeType>) super.W(size);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> X(@NonNull com.bumptech.glide.Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.X(priority);
    }

    @Override
    @CheckResult
    public <Y> GlideRequestBuilder<TranscodeType> c0(@NonNull t2.h_2<Y> option, @NonNull Y y) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(option, y);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> d0(@NonNull t2.f_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(key);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> e0(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> f0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(skipMemoryCache);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> i0(@NonNull t2.m_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> l0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.l0(isTransformationRequired);
    }
}
