/*
 * Binds the item_detalle layout, whose root is a LinearLayout, to a delete image and three text
 * views. inflate creates the tree and hands it to bind. bind looks up the four children in a fixed
 * order and throws on the first absent one. Otherwise it calls the private constructor, so every
 * public field is non-null.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
public final class ItemDetalleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView, not ImageButton; a view with this id in the layout must be an ImageView or a
   * subclass of it.
   */
  @NonNull
  public final ImageView btnEliminar;

  @NonNull
  public final TextView txtNumero;

  @NonNull
  public final TextView txtPrecio;

  @NonNull
  public final TextView txtPremio;

  private ItemDetalleBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnEliminar,
      @NonNull TextView txtNumero, @NonNull TextView txtPrecio, @NonNull TextView txtPremio) {
    this.rootView = rootView;
    this.btnEliminar = btnEliminar;
    this.txtNumero = txtNumero;
    this.txtPrecio = txtPrecio;
    this.txtPremio = txtPremio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetalleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no container layout params are applied and the root is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetalleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the layout root; attaching, if
    // requested, is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_detalle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetalleBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnEliminar;
      // Only the root's descendants are searched, and the result's type follows this variable, so
      // a mismatched view type throws ClassCastException.
      ImageView btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.txtNumero;
      TextView txtNumero = ViewBindings.findChildViewById(rootView, id);
      if (txtNumero == null) {
        break missingId;
      }

      id = R.id.txtPrecio;
      TextView txtPrecio = ViewBindings.findChildViewById(rootView, id);
      if (txtPrecio == null) {
        break missingId;
      }

      id = R.id.txtPremio;
      TextView txtPremio = ViewBindings.findChildViewById(rootView, id);
      if (txtPremio == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root must be a LinearLayout or this cast
      // throws.
      return new ItemDetalleBinding((LinearLayout) rootView, btnEliminar, txtNumero, txtPrecio,
          txtPremio);
    }
    // For example, with txtPrecio and txtPremio both absent, id is R.id.txtPrecio, since lookup
    // stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
