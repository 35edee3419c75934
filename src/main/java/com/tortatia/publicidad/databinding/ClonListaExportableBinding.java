/*
 * Gives typed access to the views of the clon_lista_exportable layout: a LinearLayout root holding
 * a TableLayout and three TextViews. inflate builds the layout and passes its root to bind. bind
 * checks each child by id and either returns a binding with all four or throws, naming the first
 * one absent.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortatia.publicidad.R;

public final class ClonListaExportableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a TableLayout, so the view under this id must be one; any other type makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final TableLayout tableNumeros;

  @NonNull
  public final TextView tvListaTitulo;

  @NonNull
  public final TextView tvTotalPremios;

  @NonNull
  public final TextView tvTotalVentas;

  private ClonListaExportableBinding(@NonNull LinearLayout rootView,
      @NonNull TableLayout tableNumeros, @NonNull TextView tvListaTitulo,
      @NonNull TextView tvTotalPremios, @NonNull TextView tvTotalVentas) {
    this.rootView = rootView;
    this.tableNumeros = tableNumeros;
    this.tvListaTitulo = tvListaTitulo;
    this.tvTotalPremios = tvTotalPremios;
    this.tvTotalVentas = tvTotalVentas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClonListaExportableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClonListaExportableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done separately, so root stays the
    // layout's own LinearLayout.
    View root = inflater.inflate(R.layout.clon_lista_exportable, parent, false);
    if (attachToParent) {
      // Called on parent directly, so attaching needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClonListaExportableBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.tableNumeros;
      TableLayout tableNumeros = ViewBindings.findChildViewById(rootView, id);
      if (tableNumeros == null) {
        break missingId;
      }

      id = R.id.tvListaTitulo;
      TextView tvListaTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvListaTitulo == null) {
        break missingId;
      }

      id = R.id.tvTotalPremios;
      TextView tvTotalPremios = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalPremios == null) {
        break missingId;
      }

      id = R.id.tvTotalVentas;
      TextView tvTotalVentas = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalVentas == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a LinearLayout.
      return new ClonListaExportableBinding((LinearLayout) rootView, tableNumeros, tvListaTitulo,
          tvTotalPremios, tvTotalVentas);
    }
    // id still holds the lookup that failed, expanded here to a full name such as
    // package:id/tvTotalVentas.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
