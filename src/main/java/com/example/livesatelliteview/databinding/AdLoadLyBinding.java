/*
 * Binding for the ad_load_ly layout that exposes its TextView adTxt and LottieAnimationView
 * btnLottie as fields. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.ad_load_ly. bind wraps an existing view through the registered mapper, so the concrete
 * subclass comes from DataBinderMapperImpl.
 */
package com.example.livesatelliteview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.example.livesatelliteview.R;

public abstract class AdLoadLyBinding extends ViewDataBinding {
  @NonNull
  public final TextView adTxt;

  @NonNull
  public final LottieAnimationView btnLottie;

  protected AdLoadLyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adTxt, LottieAnimationView btnLottie) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adTxt = adTxt;
    this.btnLottie = btnLottie;
  }

  @NonNull
  public static AdLoadLyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdLoadLyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AdLoadLyBinding>inflateInternal(inflater, R.layout.ad_load_ly, root, attachToRoot, component);
  }

  @NonNull
  public static AdLoadLyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view to a
    // hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdLoadLyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdLoadLyBinding>inflateInternal(inflater, R.layout.ad_load_ly, null, false, component);
  }

  public static AdLoadLyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdLoadLyBinding bind(@NonNull View view, @Nullable Object component) {
    // The view's tag must be "layout/ad_load_ly_0", otherwise the mapper throws.
    return (AdLoadLyBinding)bind(component, view, R.layout.ad_load_ly);
  }
}
