/*
 * Gives typed, non-null handles to the views of the activity_config layout, so callers need
 * neither findViewById calls nor casts. Both inflate overloads build the view tree and pass its
 * root to bind. bind also works on a tree that was inflated elsewhere. It looks up each required
 * child by id in a fixed order and builds the binding only once all of them are found, so a
 * returned instance never holds a null view.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortatia.publicidad.R;

public final class ActivityConfigBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the given root to LinearLayout, so the
   * layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adMobBannerContainer;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final Button btnSeleccionarPrinter;

  @NonNull
  public final EditText editDescripcion;

  @NonNull
  public final EditText editTitulo;

  @NonNull
  public final TextView tvAvisoFormato;

  @NonNull
  public final TextView tvConfig;

  @NonNull
  public final TextView tvPrinterActual;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each field is
   * assigned once here and never changes.
   */
  private ActivityConfigBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adMobBannerContainer, @NonNull Button btnGuardar,
      @NonNull Button btnSeleccionarPrinter, @NonNull EditText editDescripcion,
      @NonNull EditText editTitulo, @NonNull TextView tvAvisoFormato, @NonNull TextView tvConfig,
      @NonNull TextView tvPrinterActual) {
    this.rootView = rootView;
    this.adMobBannerContainer = adMobBannerContainer;
    this.btnGuardar = btnGuardar;
    this.btnSeleccionarPrinter = btnSeleccionarPrinter;
    this.editDescripcion = editDescripcion;
    this.editTitulo = editTitulo;
    this.tvAvisoFormato = tvAvisoFormato;
    this.tvConfig = tvConfig;
    this.tvPrinterActual = tvPrinterActual;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the root's layout_
   * attributes from the XML are not applied.
   */
  @NonNull
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is called on it
   * otherwise.
   */
  @NonNull
  public static ActivityConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching: with true, inflate would return the parent,
    // and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.activity_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // findChildViewById searches the descendants of rootView and skips rootView itself, so an id
      // on the root cannot satisfy any of these lookups.
      id = R.id.adMobBannerContainer;
      FrameLayout adMobBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMobBannerContainer == null) {
        break missingId;
      }

      id = R.id.btnGuardar;
      Button btnGuardar = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardar == null) {
        break missingId;
      }

      id = R.id.btnSeleccionarPrinter;
      Button btnSeleccionarPrinter = ViewBindings.findChildViewById(rootView, id);
      if (btnSeleccionarPrinter == null) {
        break missingId;
      }

      id = R.id.editDescripcion;
      EditText editDescripcion = ViewBindings.findChildViewById(rootView, id);
      if (editDescripcion == null) {
        break missingId;
      }

      id = R.id.editTitulo;
      EditText editTitulo = ViewBindings.findChildViewById(rootView, id);
      if (editTitulo == null) {
        break missingId;
      }

      id = R.id.tvAvisoFormato;
      TextView tvAvisoFormato = ViewBindings.findChildViewById(rootView, id);
      if (tvAvisoFormato == null) {
        break missingId;
      }

      id = R.id.tvConfig;
      TextView tvConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvConfig == null) {
        break missingId;
      }

      id = R.id.tvPrinterActual;
      TextView tvPrinterActual = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterActual == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than the missing-view exception.
      return new ActivityConfigBinding((LinearLayout) rootView, adMobBannerContainer, btnGuardar,
          btnSeleccionarPrinter, editDescripcion, editTitulo, tvAvisoFormato, tvConfig,
          tvPrinterActual);
    }
    // getResourceName gives the qualified "package:id/name" form. Only the first missing view in
    // lookup order is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
