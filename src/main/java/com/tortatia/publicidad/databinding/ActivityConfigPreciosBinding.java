/*
 * Binds the views of the activity_config_precios layout to final typed fields, including a
 * RecyclerView and the row of input fields. Both inflate overloads build the tree and route it
 * through bind. bind resolves each child by id in order and stops at the first one that is
 * missing. The layout's top view is exposed twice, through getRoot and through rootConfigPrecios,
 * and both refer to the same LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortatia.publicidad.R;

public final class ActivityConfigPreciosBinding implements ViewBinding {
  /**
   * Set by bind from a cast of the root, so the layout's top view must be a LinearLayout;
   * rootConfigPrecios refers to the same view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adMobBannerContainer;

  @NonNull
  public final Button btnAgregar;

  @NonNull
  public final EditText etPrecio;

  @NonNull
  public final EditText etPremio;

  /**
   * The same object as rootView and getRoot(). It is taken by casting the root, not found by id
   * lookup.
   */
  @NonNull
  public final LinearLayout rootConfigPrecios;

  @NonNull
  public final LinearLayout rowInputs;

  @NonNull
  public final RecyclerView rvPrecios;

  @NonNull
  public final TextView tvprecioTitulo;

  /**
   * Reached only through bind, so every argument has already been checked as non-null.
   */
  private ActivityConfigPreciosBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adMobBannerContainer, @NonNull Button btnAgregar,
      @NonNull EditText etPrecio, @NonNull EditText etPremio,
      @NonNull LinearLayout rootConfigPrecios, @NonNull LinearLayout rowInputs,
      @NonNull RecyclerView rvPrecios, @NonNull TextView tvprecioTitulo) {
    this.rootView = rootView;
    this.adMobBannerContainer = adMobBannerContainer;
    this.btnAgregar = btnAgregar;
    this.etPrecio = etPrecio;
    this.etPremio = etPremio;
    this.rootConfigPrecios = rootConfigPrecios;
    this.rowInputs = rowInputs;
    this.rvPrecios = rvPrecios;
    this.tvprecioTitulo = tvprecioTitulo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigPreciosBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container for the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigPreciosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root and not the parent;
    // attaching, when asked for, happens in the next step.
    View root = inflater.inflate(R.layout.activity_config_precios, parent, false);
    // attachToParent set to true with a null parent fails on addView, so a container is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigPreciosBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.adMobBannerContainer;
      FrameLayout adMobBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMobBannerContainer == null) {
        break missingId;
      }

      id = R.id.btnAgregar;
      Button btnAgregar = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregar == null) {
        break missingId;
      }

      id = R.id.etPrecio;
      EditText etPrecio = ViewBindings.findChildViewById(rootView, id);
      if (etPrecio == null) {
        break missingId;
      }

      id = R.id.etPremio;
      EditText etPremio = ViewBindings.findChildViewById(rootView, id);
      if (etPremio == null) {
        break missingId;
      }

      // findChildViewById never matches the root itself, so the root's own id cannot be resolved
      // by lookup and it is cast instead. A root of another type throws ClassCastException here,
      // before the lookups below run.
      LinearLayout rootConfigPrecios = (LinearLayout) rootView;

      // The resource id is row_inputs, while the field is named rowInputs.
      id = R.id.row_inputs;
      LinearLayout rowInputs = ViewBindings.findChildViewById(rootView, id);
      if (rowInputs == null) {
        break missingId;
      }

      // The lookup matches only by id; if the view with this id is not a RecyclerView, the
      // assignment throws ClassCastException instead of reporting it as missing.
      id = R.id.rvPrecios;
      RecyclerView rvPrecios = ViewBindings.findChildViewById(rootView, id);
      if (rvPrecios == null) {
        break missingId;
      }

      id = R.id.tvprecioTitulo;
      TextView tvprecioTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvprecioTitulo == null) {
        break missingId;
      }

      return new ActivityConfigPreciosBinding((LinearLayout) rootView, adMobBannerContainer,
          btnAgregar, etPrecio, etPremio, rootConfigPrecios, rowInputs, rvPrecios, tvprecioTitulo);
    }
    // Turns the int id left over from the failed step into its qualified resource name, so the
    // message names the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
