/*
 * Keeps typed references to the two text views of the activity_us_page layout. The inflate
 * overloads inflate the layout and then call bind. bind finds both views by id or throws a
 * NullPointerException naming the first one it could not find.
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

public final class ActivityUsPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView gmail;

  private ActivityUsPageBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
      @NonNull TextView gmail) {
    this.rootView = rootView;
    this.appName = appName;
    this.gmail = gmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; addView below does it, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_us_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsPageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.gmail;
      TextView gmail = ViewBindings.findChildViewById(rootView, id);
      if (gmail == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ActivityUsPageBinding((LinearLayout) rootView, appName, gmail);
    }
    // For example, if app_name is missing, the search stops there and gmail is never looked up, so
    // the message ends in id/app_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
