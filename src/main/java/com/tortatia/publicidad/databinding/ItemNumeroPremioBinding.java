/*
 * Binds the item_numero_premio layout, with a LinearLayout root and two text views, tvNumero and
 * tvPremio. inflate builds the tree and passes it to bind. bind returns an instance only when both
 * children exist; otherwise it throws with the missing id.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class ItemNumeroPremioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNumero;

  @NonNull
  public final TextView tvPremio;

  private ItemNumeroPremioBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNumero,
      @NonNull TextView tvPremio) {
    this.rootView = rootView;
    this.tvNumero = tvNumero;
    this.tvPremio = tvPremio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNumeroPremioBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNumeroPremioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; the optional addView after it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_numero_premio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNumeroPremioBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // tvNumero is checked before tvPremio, so if both are missing, tvNumero is the one reported.
      id = R.id.tvNumero;
      TextView tvNumero = ViewBindings.findChildViewById(rootView, id);
      if (tvNumero == null) {
        break missingId;
      }

      id = R.id.tvPremio;
      TextView tvPremio = ViewBindings.findChildViewById(rootView, id);
      if (tvPremio == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after both lookups succeed.
      return new ItemNumeroPremioBinding((LinearLayout) rootView, tvNumero, tvPremio);
    }
    // id is the last id assigned in the block, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
