/*
 * Binds the views of the activity_lista layout, whose top view is a ScrollView, to typed fields
 * that are never null. The layout contains a Spinner, a TableLayout, several TextViews and two
 * LinearLayout containers. inflate builds the tree and delegates to bind, which resolves the
 * children in a fixed order. bind fails with an exception naming the first view it cannot find.
 * The scrollRoot field and getRoot return the same ScrollView, which is obtained by a cast because
 * the id lookup cannot match the root.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tortatia.publicidad.R;

public final class ActivityListaBinding implements ViewBinding {
  /**
   * bind casts the root to ScrollView, so the layout's top view must stay a ScrollView; scrollRoot
   * refers to the same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout adMobBannerContainer;

  @NonNull
  public final MaterialButton btnExportarLista;

  /**
   * Typed as ImageButton in this layout, while a button with the same id name elsewhere is typed
   * after its own layout; a change of widget type in the XML must be matched here.
   */
  @NonNull
  public final ImageButton btnSeleccionarFecha;

  /**
   * contenedorTablaExportable and contenedorTablaExportableOculto are separate ids, and bind
   * requires both; each one missing is reported on its own.
   */
  @NonNull
  public final LinearLayout contenedorTablaExportable;

  @NonNull
  public final LinearLayout contenedorTablaExportableOculto;

  /**
   * The same view as rootView and getRoot(). It is taken by casting the root, not found by id
   * lookup.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Spinner spinnerSorteos;

  @NonNull
  public final TableLayout tableNumeros;

  @NonNull
  public final TextView tvFechaSeleccionada;

  @NonNull
  public final TextView tvListaTitulo;

  @NonNull
  public final TextView tvTotalPremios;

  @NonNull
  public final TextView tvTotalVentas;

  /**
   * Private; only bind constructs the binding, once every lookup has produced a view.
   */
  private ActivityListaBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout adMobBannerContainer, @NonNull MaterialButton btnExportarLista,
      @NonNull ImageButton btnSeleccionarFecha, @NonNull LinearLayout contenedorTablaExportable,
      @NonNull LinearLayout contenedorTablaExportableOculto, @NonNull ScrollView scrollRoot,
      @NonNull Spinner spinnerSorteos, @NonNull TableLayout tableNumeros,
      @NonNull TextView tvFechaSeleccionada, @NonNull TextView tvListaTitulo,
      @NonNull TextView tvTotalPremios, @NonNull TextView tvTotalVentas) {
    this.rootView = rootView;
    this.adMobBannerContainer = adMobBannerContainer;
    this.btnExportarLista = btnExportarLista;
    this.btnSeleccionarFecha = btnSeleccionarFecha;
    this.contenedorTablaExportable = contenedorTablaExportable;
    this.contenedorTablaExportableOculto = contenedorTablaExportableOculto;
    this.scrollRoot = scrollRoot;
    this.spinnerSorteos = spinnerSorteos;
    this.tableNumeros = tableNumeros;
    this.tvFechaSeleccionada = tvFechaSeleccionada;
    this.tvListaTitulo = tvListaTitulo;
    this.tvTotalPremios = tvTotalPremios;
    this.tvTotalVentas = tvTotalVentas;
  }

  /**
   * Returns the ScrollView root with its concrete type in place of ViewBinding's View.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent passed, no container supplies layout params for the root.
   */
  @NonNull
  public static ActivityListaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the ScrollView itself. With true, it
    // would return the parent, and bind would cast the wrong view.
    View root = inflater.inflate(R.layout.activity_lista, parent, false);
    // When true, parent must be non-null, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListaBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Ids such as tvFechaSeleccionada also occur in other layouts, but each search is limited to
      // the tree under rootView.
      id = R.id.adMobBannerContainer;
      FrameLayout adMobBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMobBannerContainer == null) {
        break missingId;
      }

      id = R.id.btnExportarLista;
      MaterialButton btnExportarLista = ViewBindings.findChildViewById(rootView, id);
      if (btnExportarLista == null) {
        break missingId;
      }

      id = R.id.btnSeleccionarFecha;
      ImageButton btnSeleccionarFecha = ViewBindings.findChildViewById(rootView, id);
      if (btnSeleccionarFecha == null) {
        break missingId;
      }

      id = R.id.contenedorTablaExportable;
      LinearLayout contenedorTablaExportable = ViewBindings.findChildViewById(rootView, id);
      if (contenedorTablaExportable == null) {
        break missingId;
      }

      id = R.id.contenedorTablaExportableOculto;
      LinearLayout contenedorTablaExportableOculto = ViewBindings.findChildViewById(rootView, id);
      if (contenedorTablaExportableOculto == null) {
        break missingId;
      }

      // findChildViewById skips the root, so the root cannot be found by its own id and is cast
      // instead. A root of another type throws ClassCastException at this point, before the
      // lookups below run.
      ScrollView scrollRoot = (ScrollView) rootView;

      id = R.id.spinnerSorteos;
      Spinner spinnerSorteos = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSorteos == null) {
        break missingId;
      }

      id = R.id.tableNumeros;
      // Matching is by id alone; a view with this id that is not a TableLayout makes the
      // assignment throw ClassCastException instead of being reported as missing.
      TableLayout tableNumeros = ViewBindings.findChildViewById(rootView, id);
      if (tableNumeros == null) {
        break missingId;
      }

      id = R.id.tvFechaSeleccionada;
      TextView tvFechaSeleccionada = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaSeleccionada == null) {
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

      // Reached only when all eleven lookups have succeeded.
      return new ActivityListaBinding((ScrollView) rootView, adMobBannerContainer, btnExportarLista,
          btnSeleccionarFecha, contenedorTablaExportable, contenedorTablaExportableOculto,
          scrollRoot, spinnerSorteos, tableNumeros, tvFechaSeleccionada, tvListaTitulo,
          tvTotalPremios, tvTotalVentas);
    }
    // Resolves the id left over from the failed step to its qualified resource name for the
    // message; only the first missing view in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
