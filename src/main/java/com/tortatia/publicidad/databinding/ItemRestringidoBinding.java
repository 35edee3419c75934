/*
 * Binds the item_restringido layout, with a LinearLayout root, to a delete button and two text
 * views, textLimite and textNumero. Either inflate overload inflates the layout and passes the
 * root to bind. bind looks up the three children in order and throws on the first absent one. The
 * private constructor runs only after all lookups succeed, so no field is ever null.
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
public final class ItemRestringidoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageButton; the view with this id must be of that type or assignment in bind fails.
   */
  @NonNull
  public final ImageButton btnEliminar;

  @NonNull
  public final TextView textLimite;

  @NonNull
  public final TextView textNumero;

  private ItemRestringidoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnEliminar, @NonNull TextView textLimite,
      @NonNull TextView textNumero) {
    this.rootView = rootView;
    this.btnEliminar = btnEliminar;
    this.textLimite = textLimite;
    this.textNumero = textNumero;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRestringidoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: container layout params are not applied and the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRestringidoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root, not the parent, goes to bind;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_restringido, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRestringidoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.btnEliminar;
      ImageButton btnEliminar = ViewBindings.findChildViewById(rootView, id);
      if (btnEliminar == null) {
        break missingId;
      }

      id = R.id.textLimite;
      TextView textLimite = ViewBindings.findChildViewById(rootView, id);
      if (textLimite == null) {
        break missingId;
      }

      // textNumero is checked last, so with textLimite and textNumero both missing, the error
      // names textLimite.
      id = R.id.textNumero;
      TextView textNumero = ViewBindings.findChildViewById(rootView, id);
      if (textNumero == null) {
        break missingId;
      }

      // Reached only when the three lookups succeed; a non-LinearLayout root throws
      // ClassCastException here.
      return new ItemRestringidoBinding((LinearLayout) rootView, btnEliminar, textLimite,
          textNumero);
    }
    // getResourceName turns the failing id into a full name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
