/*
 * View binding for the item_venta layout. It either inflates the layout or takes an already
 * inflated root, then looks up the edit, delete and print buttons and the info text by id and
 * keeps them in final fields. bind is the single path that checks every view, and both inflate
 * overloads end there.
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
public final class ItemVentaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnEditarVenta;

  @NonNull
  public final ImageButton btnEliminarVenta;

  @NonNull
  public final ImageButton btnImprimir;

  @NonNull
  public final TextView tvVentaInfo;

  private ItemVentaBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnEditarVenta,
      @NonNull ImageButton btnEliminarVenta, @NonNull ImageButton btnImprimir,
      @NonNull TextView tvVentaInfo) {
    this.rootView = rootView;
    this.btnEditarVenta = btnEditarVenta;
    this.btnEliminarVenta = btnEliminarVenta;
    this.btnImprimir = btnImprimir;
    this.tvVentaInfo = tvVentaInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVentaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand when asked, so bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.item_venta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVentaBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A labeled block: each lookup records its id first, so a break leaves id pointing at the
    // missing view.
    missingId: {
      id = R.id.btnEditarVenta;
      ImageButton btnEditarVenta = ViewBindings.findChildViewById(rootView, id);
      if (btnEditarVenta == null) {
        break missingId;
      }

      id = R.id.btnEliminarVenta;
      ImageButton btnEliminarVenta = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminarVenta == null) {
        break missingId;
      }

      id = R.id.btnImprimir;
      ImageButton btnImprimir = ViewBindings.findChildViewById(rootView, id);
      if (btnImprimir == null) {
        break missingId;
      }

      id = R.id.tvVentaInfo;
      TextView tvVentaInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvVentaInfo == null) {
        break missingId;
      }

      // The cast relies on the root of item_venta being a LinearLayout.
      return new ItemVentaBinding((LinearLayout) rootView, btnEditarVenta, btnEliminarVenta,
          btnImprimir, tvVentaInfo);
    }
    // Turns the numeric id into its resource name (package:type/name) for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
