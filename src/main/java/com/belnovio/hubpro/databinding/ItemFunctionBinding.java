/*
 * Keeps typed references to the three text views of the item_function layout. The inflate
 * overloads inflate the layout and call bind. bind looks up each view by id, returns a new
 * instance when all are present, and otherwise throws a NullPointerException naming the first
 * missing one.
 */
package com.belnovio.hubpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnovio.hubpro.R;

public final class ItemFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvWifi;

  private ItemFunctionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIp,
      @NonNull TextView tvSpeed, @NonNull TextView tvWifi) {
    this.rootView = rootView;
    this.tvIp = tvIp;
    this.tvSpeed = tvSpeed;
    this.tvWifi = tvWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so a list or other container can pass itself as parent for
    // layout params without the inflater adding the view. The addView below runs only when
    // attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFunctionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The return inside this block is the only normal exit. Code after the block runs only when a
    // lookup found null.
    missingId: {
      id = R.id.tv_ip;
      TextView tvIp = ViewBindings.findChildViewById(rootView, id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_wifi;
      TextView tvWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi == null) {
        break missingId;
      }

      return new ItemFunctionBinding((LinearLayout) rootView, tvIp, tvSpeed, tvWifi);
    }
    // For example, if tv_speed is absent, id was set to R.id.tv_speed just before its lookup, so
    // the message ends in id/tv_speed and tv_wifi is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
