/*
 * Holds typed references to the five child views of the dialog_detalle_venta layout, whose root is
 * a CardView, so callers read them as fields instead of searching the tree. Both inflate overloads
 * build the view tree and pass it to bind. bind is the only caller of the private constructor, and
 * it throws before construction if any child is absent, so every field is non-null once an
 * instance exists.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortatia.publicidad.R;

/**
 * @noinspection CanBeFinal
 */
public final class DialogDetalleVentaBinding implements ViewBinding {
  /**
   * The same view object that bind received, typed as CardView; getRoot is the only way to reach
   * it from outside.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCerrar;

  @NonNull
  public final TextView textDetalle;

  @NonNull
  public final TextView textHora;

  @NonNull
  public final TextView textSorteo;

  @NonNull
  public final TextView textTotal;

  private DialogDetalleVentaBinding(@NonNull CardView rootView, @NonNull Button btnCerrar,
      @NonNull TextView textDetalle, @NonNull TextView textHora, @NonNull TextView textSorteo,
      @NonNull TextView textTotal) {
    this.rootView = rootView;
    this.btnCerrar = btnCerrar;
    this.textDetalle = textDetalle;
    this.textHora = textHora;
    this.textSorteo = textSorteo;
    this.textTotal = textTotal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDetalleVentaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDetalleVentaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attaching happens on the
    // next lines, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_detalle_venta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDetalleVentaBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnCerrar;
      Button btnCerrar = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrar == null) {
        break missingId;
      }

      id = R.id.textDetalle;
      TextView textDetalle = ViewBindings.findChildViewById(rootView, id);
      if (textDetalle == null) {
        break missingId;
      }

      id = R.id.textHora;
      TextView textHora = ViewBindings.findChildViewById(rootView, id);
      if (textHora == null) {
        break missingId;
      }

      id = R.id.textSorteo;
      TextView textSorteo = ViewBindings.findChildViewById(rootView, id);
      if (textSorteo == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      // The CardView cast runs only after all five children are found; a root of another type
      // throws ClassCastException here instead of the missing-id exception.
      return new DialogDetalleVentaBinding((CardView) rootView, btnCerrar, textDetalle, textHora,
          textSorteo, textTotal);
    }
    // id still holds the last id tried. For example, if textHora is absent, lookup stops there
    // before textSorteo, and the message names textHora in full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
