/*
 * Gives typed access to the views of the activity_shared_stand layout, whose root is a ScrollView.
 * inflate creates the layout and passes its root to bind, or bind can be called on an existing
 * tree. bind checks seven children by id and either returns a binding holding all of them or
 * throws, naming the first one absent.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.tortatia.publicidad.R;

public final class ActivitySharedStandBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAddSeller;

  @NonNull
  public final Button btnJoinStand;

  @NonNull
  public final Button btnLeaveStand;

  @NonNull
  public final Button btnSaveName;

  /**
   * Typed as the Material TextInputEditText, so the view under this id must be that class or a
   * subclass. Any other EditText class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText etSellerName;

  @NonNull
  public final LinearLayout membersContainer;

  @NonNull
  public final TextView tvSyncState;

  private ActivitySharedStandBinding(@NonNull ScrollView rootView, @NonNull Button btnAddSeller,
      @NonNull Button btnJoinStand, @NonNull Button btnLeaveStand, @NonNull Button btnSaveName,
      @NonNull TextInputEditText etSellerName, @NonNull LinearLayout membersContainer,
      @NonNull TextView tvSyncState) {
    this.rootView = rootView;
    this.btnAddSeller = btnAddSeller;
    this.btnJoinStand = btnJoinStand;
    this.btnLeaveStand = btnLeaveStand;
    this.btnSaveName = btnSaveName;
    this.etSellerName = etSellerName;
    this.membersContainer = membersContainer;
    this.tvSyncState = tvSyncState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharedStandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharedStandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below, so root is always the
    // layout's own top view.
    View root = inflater.inflate(R.layout.activity_shared_stand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharedStandBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Lookups run in this order and stop at the first miss, so later views are not checked. If
    // btnAddSeller and tvSyncState are both absent, only btnAddSeller is reported.
    missingId: {
      id = R.id.btnAddSeller;
      Button btnAddSeller = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSeller == null) {
        break missingId;
      }

      id = R.id.btnJoinStand;
      Button btnJoinStand = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinStand == null) {
        break missingId;
      }

      id = R.id.btnLeaveStand;
      Button btnLeaveStand = ViewBindings.findChildViewById(rootView, id);
      if (btnLeaveStand == null) {
        break missingId;
      }

      id = R.id.btnSaveName;
      Button btnSaveName = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveName == null) {
        break missingId;
      }

      id = R.id.etSellerName;
      TextInputEditText etSellerName = ViewBindings.findChildViewById(rootView, id);
      if (etSellerName == null) {
        break missingId;
      }

      id = R.id.membersContainer;
      LinearLayout membersContainer = ViewBindings.findChildViewById(rootView, id);
      if (membersContainer == null) {
        break missingId;
      }

      id = R.id.tvSyncState;
      TextView tvSyncState = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncState == null) {
        break missingId;
      }

      // Casting to ScrollView throws ClassCastException when the given root is some other view
      // type.
      return new ActivitySharedStandBinding((ScrollView) rootView, btnAddSeller, btnJoinStand,
          btnLeaveStand, btnSaveName, etSellerName, membersContainer, tvSyncState);
    }
    // id still holds the failed lookup, which getResourceName expands to a full name such as
    // package:id/tvSyncState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
