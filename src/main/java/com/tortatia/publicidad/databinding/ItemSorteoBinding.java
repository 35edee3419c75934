/*
 * Binds the item_sorteo layout, whose root is a Material Components MaterialCardView, to edit and
 * delete buttons and three text views: tvDias, tvHora and tvNombre. inflate builds the tree and
 * hands it to bind. bind finds the five children in a fixed order and fails fast on the first
 * absent one. An instance therefore always carries five non-null child references plus its root.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.tortatia.publicidad.R;

/**
 * @noinspection CanBeFinal
 */
public final class ItemSorteoBinding implements ViewBinding {
  /**
   * The view bind received, typed as MaterialCardView so getRoot returns that type without a cast
   * by the caller.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnEditar;

  @NonNull
  public final ImageButton btnEliminar;

  @NonNull
  public final TextView tvDias;

  @NonNull
  public final TextView tvHora;

  @NonNull
  public final TextView tvNombre;

  private ItemSorteoBinding(@NonNull MaterialCardView rootView, @NonNull ImageButton btnEditar,
      @NonNull ImageButton btnEliminar, @NonNull TextView tvDias, @NonNull TextView tvHora,
      @NonNull TextView tvNombre) {
    this.rootView = rootView;
    this.btnEditar = btnEditar;
    this.btnEliminar = btnEliminar;
    this.tvDias = tvDias;
    this.tvHora = tvHora;
    this.tvNombre = tvNombre;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSorteoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is built without container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSorteoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root itself; attaching is done below only when asked,
    // and then parent must not be null.
    View root = inflater.inflate(R.layout.item_sorteo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSorteoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // btnEditar is checked first. If it and tvHora are both missing, btnEditar is reported,
      // because lookup stops at the first gap.
      id = R.id.btnEditar;
      // The search covers only the root's descendants, and a view under this id that is not an
      // ImageButton throws ClassCastException on assignment.
      ImageButton btnEditar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditar == null) {
        break missingId;
      }

      id = R.id.btnEliminar;
      ImageButton btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.tvDias;
      TextView tvDias = ViewBindings.findChildViewById(rootView, id);
      if (tvDias == null) {
        break missingId;
      }

      id = R.id.tvHora;
      TextView tvHora = ViewBindings.findChildViewById(rootView, id);
      if (tvHora == null) {
        break missingId;
      }

      id = R.id.tvNombre;
      TextView tvNombre = ViewBindings.findChildViewById(rootView, id);
      if (tvNombre == null) {
        break missingId;
      }

      // The MaterialCardView cast follows all five successful lookups; a root of another type
      // fails here.
      return new ItemSorteoBinding((MaterialCardView) rootView, btnEditar, btnEliminar, tvDias,
          tvHora, tvNombre);
    }
    // Converts the id left in id to its resource name, so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
