/*
 * Keeps typed references to the views of the item_server layout. The root RelativeLayout also
 * serves as the bg field. The inflate overloads inflate the layout and delegate to bind. bind
 * first takes the root as bg, then looks up each child by id in order. A missing child ends in a
 * NullPointerException that names it.
 */
package com.belnovio.hubpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnovio.hubpro.R;

public final class ItemServerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as the root, so changes made through bg apply to the root view.
   */
  @NonNull
  public final RelativeLayout bg;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivDelay;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPing;

  private ItemServerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bg,
      @NonNull ImageView ivCheck, @NonNull ImageView ivDelay, @NonNull ImageView ivFlag,
      @NonNull TextView tvName, @NonNull TextView tvPing) {
    this.rootView = rootView;
    this.bg = bg;
    this.ivCheck = ivCheck;
    this.ivDelay = ivDelay;
    this.ivFlag = ivFlag;
    this.tvName = tvName;
    this.tvPing = tvPing;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches below rootView and skips rootView itself, which is why
   * bg is taken by casting the root rather than by a lookup.
   */
  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // The root view itself is the bg view.
    RelativeLayout bg = (RelativeLayout) rootView;

    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Unlike the other bindings, the cast to RelativeLayout happens before this block. A root of
    // another class therefore throws ClassCastException before any child is checked.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_delay;
      ImageView ivDelay = ViewBindings.findChildViewById(rootView, id);
      if (ivDelay == null) {
        break missingId;
      }

      id = R.id.iv_flag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ping;
      TextView tvPing = ViewBindings.findChildViewById(rootView, id);
      if (tvPing == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bg, so getRoot() and bg return the
      // same view.
      return new ItemServerBinding((RelativeLayout) rootView, bg, ivCheck, ivDelay, ivFlag, tvName,
          tvPing);
    }
    // For example, if iv_flag is missing, id holds R.id.iv_flag here and the message ends in
    // id/iv_flag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
