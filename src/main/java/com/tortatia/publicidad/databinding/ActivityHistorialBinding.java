/*
 * Binds the views of the activity_historial layout, whose top view is a FrameLayout, to non-null
 * typed fields. Callers either inflate through this class or pass an existing tree to bind. Both
 * routes end in bind, which checks each required view in a fixed order. bind either returns a
 * complete binding or throws at the first view it cannot find, so no partly filled instance ever
 * exists. The fields are final and public, and they keep the same views for the whole life of the
 * binding.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.tortatia.publicidad.R;

public final class ActivityHistorialBinding implements ViewBinding {
  /**
   * Top view of the layout; bind casts the root to FrameLayout, so changing the root type in the
   * XML needs a matching change here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adMobBannerContainer;

  @NonNull
  public final ImageButton btnCerrarHistorial;

  /**
   * Declared as MaterialButton for this layout; another layout may use the same id name with a
   * different widget type, and each binding types it after its own layout.
   */
  @NonNull
  public final MaterialButton btnSeleccionarFecha;

  @NonNull
  public final EditText busquedaEditText;

  /**
   * A LinearLayout found inside the FrameLayout root by id lookup. Because the lookup skips the
   * root, this view must be a descendant and not the root itself.
   */
  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final RecyclerView recyclerHistorial;

  @NonNull
  public final TextView tvFechaSeleccionada;

  @NonNull
  public final TextView tvHistorialVacio;

  @NonNull
  public final TextView tvHistoryLiveStatus;

  @NonNull
  public final TextView tvResumenHistorial;

  /**
   * Private; bind is the only caller, and it passes views it has already null-checked.
   */
  private ActivityHistorialBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout adMobBannerContainer, @NonNull ImageButton btnCerrarHistorial,
      @NonNull MaterialButton btnSeleccionarFecha, @NonNull EditText busquedaEditText,
      @NonNull LinearLayout dialogContent, @NonNull RecyclerView recyclerHistorial,
      @NonNull TextView tvFechaSeleccionada, @NonNull TextView tvHistorialVacio,
      @NonNull TextView tvHistoryLiveStatus, @NonNull TextView tvResumenHistorial) {
    this.rootView = rootView;
    this.adMobBannerContainer = adMobBannerContainer;
    this.btnCerrarHistorial = btnCerrarHistorial;
    this.btnSeleccionarFecha = btnSeleccionarFecha;
    this.busquedaEditText = busquedaEditText;
    this.dialogContent = dialogContent;
    this.recyclerHistorial = recyclerHistorial;
    this.tvFechaSeleccionada = tvFechaSeleccionada;
    this.tvHistorialVacio = tvHistorialVacio;
    this.tvHistoryLiveStatus = tvHistoryLiveStatus;
    this.tvResumenHistorial = tvResumenHistorial;
  }

  /**
   * Returns the FrameLayout root with its concrete type, overriding ViewBinding's View return.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a standalone tree: no parent and no attaching, so the root gets no layout params
   * from a container.
   */
  @NonNull
  public static ActivityHistorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself; with true, it would return
    // the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_historial, parent, false);
    // A true flag requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistorialBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // R.id values are one int per name across the app, so ids shared with other layouts do not
      // clash; each lookup is limited to the tree under rootView.
      id = R.id.adMobBannerContainer;
      FrameLayout adMobBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMobBannerContainer == null) {
        break missingId;
      }

      id = R.id.btnCerrarHistorial;
      ImageButton btnCerrarHistorial = ViewBindings.findChildViewById(rootView, id);
      if (btnCerrarHistorial == null) {
        break missingId;
      }

      id = R.id.btnSeleccionarFecha;
      // findChildViewById only compares ids; if the matching view is not a MaterialButton, this
      // assignment throws ClassCastException rather than the missing-view exception.
      MaterialButton btnSeleccionarFecha = ViewBindings.findChildViewById(rootView, id);
      if (btnSeleccionarFecha == null) {
        break missingId;
      }

      id = R.id.busquedaEditText;
      EditText busquedaEditText = ViewBindings.findChildViewById(rootView, id);
      if (busquedaEditText == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      LinearLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.recyclerHistorial;
      RecyclerView recyclerHistorial = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistorial == null) {
        break missingId;
      }

      id = R.id.tvFechaSeleccionada;
      TextView tvFechaSeleccionada = ViewBindings.findChildViewById(rootView, id);
      if (tvFechaSeleccionada == null) {
        break missingId;
      }

      id = R.id.tvHistorialVacio;
      TextView tvHistorialVacio = ViewBindings.findChildViewById(rootView, id);
      if (tvHistorialVacio == null) {
        break missingId;
      }

      id = R.id.tvHistoryLiveStatus;
      TextView tvHistoryLiveStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryLiveStatus == null) {
        break missingId;
      }

      id = R.id.tvResumenHistorial;
      TextView tvResumenHistorial = ViewBindings.findChildViewById(rootView, id);
      if (tvResumenHistorial == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups have succeeded, so a root of the wrong type is
      // reported only when every child is present.
      return new ActivityHistorialBinding((FrameLayout) rootView, adMobBannerContainer,
          btnCerrarHistorial, btnSeleccionarFecha, busquedaEditText, dialogContent,
          recyclerHistorial, tvFechaSeleccionada, tvHistorialVacio, tvHistoryLiveStatus,
          tvResumenHistorial);
    }
    // Converts the id left over from the failed step to its "package:id/name" form, so the message
    // shows which required view is absent; later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
