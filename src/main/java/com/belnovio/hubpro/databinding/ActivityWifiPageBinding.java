/*
 * Keeps typed references to the views of the activity_wifi_page layout. Both inflate overloads
 * inflate the layout and hand the root to bind. bind looks up each child by id in order and turns
 * the included toolbar into its own QuickToolbarBinding. It then builds the instance through the
 * private constructor. If any id is absent, the search stops and a NullPointerException names that
 * id.
 */
package com.belnovio.hubpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnovio.hubpro.R;

public final class ActivityWifiPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView ip;

  /**
   * Holds the nested binding for the included toolbar layout, not the toolbar's root view.
   */
  @NonNull
  public final QuickToolbarBinding lay;

  @NonNull
  public final LottieAnimationView lottieWifi;

  @NonNull
  public final TextView mac;

  @NonNull
  public final LinearLayout reportLay;

  @NonNull
  public final TextView security;

  @NonNull
  public final TextView signal;

  @NonNull
  public final TextView type;

  private ActivityWifiPageBinding(@NonNull RelativeLayout rootView, @NonNull TextView ip,
      @NonNull QuickToolbarBinding lay, @NonNull LottieAnimationView lottieWifi,
      @NonNull TextView mac, @NonNull LinearLayout reportLay, @NonNull TextView security,
      @NonNull TextView signal, @NonNull TextView type) {
    this.rootView = rootView;
    this.ip = ip;
    this.lay = lay;
    this.lottieWifi = lottieWifi;
    this.mac = mac;
    this.reportLay = reportLay;
    this.security = security;
    this.signal = signal;
    this.type = type;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done only by the addView below, never by the inflater. With attachToParent
    // true, the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_wifi_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.ip;
      TextView ip = ViewBindings.findChildViewById(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = R.id.lay;
      // Fetched as a plain View since it is the root of an included layout.
      // QuickToolbarBinding.bind then builds the nested binding that is stored in lay.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      QuickToolbarBinding layBinding = QuickToolbarBinding.bind(lay);

      id = R.id.lottie_wifi;
      LottieAnimationView lottieWifi = ViewBindings.findChildViewById(rootView, id);
      if (lottieWifi == null) {
        break missingId;
      }

      id = R.id.mac;
      TextView mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = R.id.reportLay;
      LinearLayout reportLay = ViewBindings.findChildViewById(rootView, id);
      if (reportLay == null) {
        break missingId;
      }

      id = R.id.security;
      TextView security = ViewBindings.findChildViewById(rootView, id);
      if (security == null) {
        break missingId;
      }

      id = R.id.signal;
      TextView signal = ViewBindings.findChildViewById(rootView, id);
      if (signal == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every lookup has passed. A root of another
      // class throws ClassCastException here.
      return new ActivityWifiPageBinding((RelativeLayout) rootView, ip, layBinding, lottieWifi, mac,
          reportLay, security, signal, type);
    }
    // id still holds the first missing id in lookup order. For example, if mac and type were both
    // absent, the message would end in id/mac.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
