/*
 * Keeps typed references to the views of the activity_speed_page layout, so callers can avoid
 * repeated findViewById calls. Both inflate overloads inflate the layout and hand its root to
 * bind. bind looks up each required child by id in a fixed order and wraps the included toolbar in
 * a QuickToolbarBinding. Only after every lookup succeeds does it call the private constructor.
 * The first id it cannot find ends the search, and that id is reported by resource name in a
 * NullPointerException, so none of the looked-up views in a returned binding is null.
 */
package com.belnovio.hubpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnovio.hubpro.R;

/**
 * Only bind creates instances. The root stays private and is exposed through getRoot, typed as
 * RelativeLayout rather than View.
 */
public final class ActivitySpeedPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  /**
   * Holds the binding of the included toolbar layout, not a View, so the toolbar's own views are
   * reached through this nested object.
   */
  @NonNull
  public final QuickToolbarBinding lay;

  @NonNull
  public final LinearLayout lay3;

  @NonNull
  public final LinearLayout lay4;

  @NonNull
  public final RelativeLayout loadLay;

  @NonNull
  public final LottieAnimationView lottieSpeed;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView numDownload;

  @NonNull
  public final TextView numUpload;

  @NonNull
  public final LinearLayout reportLay;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvDown2;

  @NonNull
  public final TextView tvUp2;

  @NonNull
  public final TextView unit;

  @NonNull
  public final TextView unitDownload;

  @NonNull
  public final TextView unitUpload;

  /**
   * Private so that the only way to get an instance is through bind, which has already
   * null-checked each view before passing it in.
   */
  private ActivitySpeedPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView img1,
      @NonNull ImageView img2, @NonNull QuickToolbarBinding lay, @NonNull LinearLayout lay3,
      @NonNull LinearLayout lay4, @NonNull RelativeLayout loadLay,
      @NonNull LottieAnimationView lottieSpeed, @NonNull TextView num,
      @NonNull TextView numDownload, @NonNull TextView numUpload, @NonNull LinearLayout reportLay,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvDown2,
      @NonNull TextView tvUp2, @NonNull TextView unit, @NonNull TextView unitDownload,
      @NonNull TextView unitUpload) {
    this.rootView = rootView;
    this.img1 = img1;
    this.img2 = img2;
    this.lay = lay;
    this.lay3 = lay3;
    this.lay4 = lay4;
    this.loadLay = loadLay;
    this.lottieSpeed = lottieSpeed;
    this.num = num;
    this.numDownload = numDownload;
    this.numUpload = numUpload;
    this.reportLay = reportLay;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvDown2 = tvDown2;
    this.tvUp2 = tvUp2;
    this.unit = unit;
    this.unitDownload = unitDownload;
    this.unitUpload = unitUpload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout_ attributes on the XML root have no parent to be resolved
    // against, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so attaching is done only by the addView below. The
    // parent is still passed so the inflater can build layout params that suit it. With
    // attachToParent true and a null parent, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_speed_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A successful run returns from inside this labelled block. Reaching the code after the block
    // therefore means some lookup broke out, and id still names the view that was missing.
    missingId: {
      id = R.id.img1;
      ImageView img1 = ViewBindings.findChildViewById(rootView, id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = ViewBindings.findChildViewById(rootView, id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.lay;
      // Looked up as a plain View because it is the root of an included layout; the nested binding
      // built from it is what gets stored.
      View lay = ViewBindings.findChildViewById(rootView, id);
      if (lay == null) {
        break missingId;
      }
      QuickToolbarBinding layBinding = QuickToolbarBinding.bind(lay);

      id = R.id.lay3;
      LinearLayout lay3 = ViewBindings.findChildViewById(rootView, id);
      if (lay3 == null) {
        break missingId;
      }

      id = R.id.lay4;
      LinearLayout lay4 = ViewBindings.findChildViewById(rootView, id);
      if (lay4 == null) {
        break missingId;
      }

      id = R.id.loadLay;
      RelativeLayout loadLay = ViewBindings.findChildViewById(rootView, id);
      if (loadLay == null) {
        break missingId;
      }

      id = R.id.lottie_speed;
      LottieAnimationView lottieSpeed = ViewBindings.findChildViewById(rootView, id);
      if (lottieSpeed == null) {
        break missingId;
      }

      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.num_download;
      TextView numDownload = ViewBindings.findChildViewById(rootView, id);
      if (numDownload == null) {
        break missingId;
      }

      id = R.id.num_upload;
      TextView numUpload = ViewBindings.findChildViewById(rootView, id);
      if (numUpload == null) {
        break missingId;
      }

      id = R.id.reportLay;
      LinearLayout reportLay = ViewBindings.findChildViewById(rootView, id);
      if (reportLay == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_down2;
      TextView tvDown2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDown2 == null) {
        break missingId;
      }

      id = R.id.tv_up2;
      TextView tvUp2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUp2 == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      id = R.id.unit_download;
      TextView unitDownload = ViewBindings.findChildViewById(rootView, id);
      if (unitDownload == null) {
        break missingId;
      }

      id = R.id.unit_upload;
      TextView unitUpload = ViewBindings.findChildViewById(rootView, id);
      if (unitUpload == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded. If the layout root is not a
      // RelativeLayout, this line fails with ClassCastException instead of the missing-view error.
      return new ActivitySpeedPageBinding((RelativeLayout) rootView, img1, img2, layBinding, lay3,
          lay4, loadLay, lottieSpeed, num, numDownload, numUpload, reportLay, tv1, tv2, tvDown2,
          tvUp2, unit, unitDownload, unitUpload);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, if
    // num_download were absent, id would still hold R.id.num_download here and the message would
    // end in id/num_download. Lookups stop at the first gap, so only the earliest missing view in
    // lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
