/*
 * Binds the item_precio layout, with a LinearLayout root, to a delete button and an info text
 * view. inflate builds the view tree and passes it to bind. bind finds both children or throws,
 * naming the first missing id, so a built instance always has both fields set.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortatia.publicidad.R;

/**
 * @noinspection CanBeFinal
 */
public final class ItemPrecioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageButton here, so the view with this id in item_precio must be an ImageButton or a
   * subclass.
   */
  @NonNull
  public final ImageButton btnEliminar;

  @NonNull
  public final TextView tvInfo;

  private ItemPrecioBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnEliminar,
      @NonNull TextView tvInfo) {
    this.rootView = rootView;
    this.btnEliminar = btnEliminar;
    this.tvInfo = tvInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrecioBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrecioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root itself; attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_precio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrecioBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnEliminar;
      // Looks only among the root's descendants; a view of the wrong type under this id throws
      // ClassCastException on assignment.
      ImageButton btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, checked by this cast only after both children are found.
      return new ItemPrecioBinding((LinearLayout) rootView, btnEliminar, tvInfo);
    }
    // If btnEliminar is absent, tvInfo is never looked up and the message names btnEliminar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
