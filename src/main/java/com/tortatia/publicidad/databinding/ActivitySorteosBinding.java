/*
 * Gives typed access to the four required children of the activity_sorteos layout, whose root is a
 * CoordinatorLayout. inflate builds the layout and hands its root to bind. bind finds each child
 * by id in order and either builds the binding or throws a NullPointerException naming the first
 * absent view.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tortatia.publicidad.R;

public final class ActivitySorteosBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout adMobBannerContainer;

  /**
   * Typed as the Material FloatingActionButton, so the view holding this id must be of that class
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final FloatingActionButton btnAgregarSorteo;

  @NonNull
  public final RecyclerView recyclerSorteos;

  @NonNull
  public final TextView tvSorteoTitulo;

  /**
   * Private, so every instance comes from bind and all four fields are non-null.
   */
  private ActivitySorteosBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout adMobBannerContainer,
      @NonNull FloatingActionButton btnAgregarSorteo, @NonNull RecyclerView recyclerSorteos,
      @NonNull TextView tvSorteoTitulo) {
    this.rootView = rootView;
    this.adMobBannerContainer = adMobBannerContainer;
    this.btnAgregarSorteo = btnAgregarSorteo;
    this.recyclerSorteos = recyclerSorteos;
    this.tvSorteoTitulo = tvSorteoTitulo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySorteosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySorteosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root even when a parent
    // is given, which bind depends on.
    View root = inflater.inflate(R.layout.activity_sorteos, parent, false);
    // addView is called directly on parent, so a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySorteosBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.adMobBannerContainer;
      FrameLayout adMobBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMobBannerContainer == null) {
        break missingId;
      }

      id = R.id.btnAgregarSorteo;
      FloatingActionButton btnAgregarSorteo = ViewBindings.findChildViewById(rootView, id);
      if (btnAgregarSorteo == null) {
        break missingId;
      }

      id = R.id.recyclerSorteos;
      RecyclerView recyclerSorteos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSorteos == null) {
        break missingId;
      }

      id = R.id.tvSorteoTitulo;
      TextView tvSorteoTitulo = ViewBindings.findChildViewById(rootView, id);
      if (tvSorteoTitulo == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a CoordinatorLayout, or it throws
      // ClassCastException.
      return new ActivitySorteosBinding((CoordinatorLayout) rootView, adMobBannerContainer,
          btnAgregarSorteo, recyclerSorteos, tvSorteoTitulo);
    }
    // Only a break leads here, so id names the failed lookup, for example
    // package:id/recyclerSorteos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
