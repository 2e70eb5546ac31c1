/*
 * Keeps typed references to the views of the activity_start_page layout. Either inflate overload
 * inflates the layout and passes its root to bind. bind finds each child by id in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names it. When
 * every lookup succeeds, bind calls the private constructor, which stores the views unchanged.
 */
package com.belnovio.hubpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnovio.hubpro.R;

/**
 * Only bind creates instances. getRoot returns the root narrowed to LinearLayout.
 */
public final class ActivityStartPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat layProgress;

  @NonNull
  public final LinearLayout newLay;

  @NonNull
  public final LinearLayout oldLay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView text;

  /**
   * Typed as LottieAnimationView because that is the class bind looks it up as, so callers get the
   * animation view's methods directly.
   */
  @NonNull
  public final LottieAnimationView tvAgree;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvProgress;

  private ActivityStartPageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat layProgress, @NonNull LinearLayout newLay,
      @NonNull LinearLayout oldLay, @NonNull ProgressBar progressBar, @NonNull TextView text,
      @NonNull LottieAnimationView tvAgree, @NonNull TextView tvPolicy,
      @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.layProgress = layProgress;
    this.newLay = newLay;
    this.oldLay = oldLay;
    this.progressBar = progressBar;
    this.text = text;
    this.tvAgree = tvAgree;
    this.tvPolicy = tvPolicy;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; attaching happens only through the addView below. That
    // call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_start_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Code after this block runs only when a lookup breaks out, and at that point id holds the id
    // that was not found.
    missingId: {
      id = R.id.lay_progress;
      LinearLayoutCompat layProgress = ViewBindings.findChildViewById(rootView, id);
      if (layProgress == null) {
        break missingId;
      }

      id = R.id.new_lay;
      LinearLayout newLay = ViewBindings.findChildViewById(rootView, id);
      if (newLay == null) {
        break missingId;
      }

      id = R.id.old_lay;
      LinearLayout oldLay = ViewBindings.findChildViewById(rootView, id);
      if (oldLay == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      LottieAnimationView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups pass, so a root of another class
      // gives ClassCastException, not the missing-view message.
      return new ActivityStartPageBinding((LinearLayout) rootView, layProgress, newLay, oldLay,
          progressBar, text, tvAgree, tvPolicy, tvProgress);
    }
    // The message names the first missing view in lookup order. For example, if both new_lay and
    // tv_policy were absent, only new_lay would be reported, because it is looked up earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
