/*
 * Keeps typed references to the views of the activity_success_page layout. The inflate overloads
 * inflate the layout and delegate to bind. bind checks each required child by id in a fixed order,
 * and a missing one ends in a NullPointerException carrying its resource name. The private
 * constructor is reached only when all lookups succeed, so every stored view is non-null.
 */
package com.belnovio.hubpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnovio.hubpro.R;

/**
 * Only bind creates instances. getRoot exposes the root as a LinearLayout.
 */
public final class ActivitySuccessPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Chronometer chronometer;

  @NonNull
  public final LinearLayout disLay;

  @NonNull
  public final ImageView serverGuoqi;

  @NonNull
  public final TextView serverName;

  @NonNull
  public final TextView tvReconnect;

  @NonNull
  public final LottieAnimationView tvSpeed2;

  @NonNull
  public final TextView tvSwitch;

  private ActivitySuccessPageBinding(@NonNull LinearLayout rootView,
      @NonNull Chronometer chronometer, @NonNull LinearLayout disLay,
      @NonNull ImageView serverGuoqi, @NonNull TextView serverName, @NonNull TextView tvReconnect,
      @NonNull LottieAnimationView tvSpeed2, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.chronometer = chronometer;
    this.disLay = disLay;
    this.serverGuoqi = serverGuoqi;
    this.serverName = serverName;
    this.tvReconnect = tvReconnect;
    this.tvSpeed2 = tvSpeed2;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuccessPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuccessPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches with addView only when asked. The parent is passed
    // so layout params can be built for it, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_success_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuccessPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Success returns from inside the block. Falling out of it means one of the checks below found
    // a null, and id identifies which one.
    missingId: {
      id = R.id.chronometer;
      Chronometer chronometer = ViewBindings.findChildViewById(rootView, id);
      if (chronometer == null) {
        break missingId;
      }

      id = R.id.dis_lay;
      LinearLayout disLay = ViewBindings.findChildViewById(rootView, id);
      if (disLay == null) {
        break missingId;
      }

      id = R.id.server_guoqi;
      ImageView serverGuoqi = ViewBindings.findChildViewById(rootView, id);
      if (serverGuoqi == null) {
        break missingId;
      }

      id = R.id.server_name;
      TextView serverName = ViewBindings.findChildViewById(rootView, id);
      if (serverName == null) {
        break missingId;
      }

      id = R.id.tv_reconnect;
      TextView tvReconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvReconnect == null) {
        break missingId;
      }

      id = R.id.tv_speed2;
      LottieAnimationView tvSpeed2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed2 == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, after all seven lookups. A root of a different class
      // therefore surfaces as ClassCastException.
      return new ActivitySuccessPageBinding((LinearLayout) rootView, chronometer, disLay,
          serverGuoqi, serverName, tvReconnect, tvSpeed2, tvSwitch);
    }
    // Because id is reassigned before each lookup, it still holds the failing id here. For
    // example, a missing tv_reconnect yields a message ending in id/tv_reconnect.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
