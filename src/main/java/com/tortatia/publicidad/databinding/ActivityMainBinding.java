/*
 * Binds the views of the activity_main layout to typed fields so callers can reach them without
 * repeated lookups. An instance comes from inflate, which builds the layout and hands its root to
 * bind, or from bind called on a view tree that already exists. bind looks up each required child
 * by id in a fixed order and builds the object only when all of them were found. Otherwise it
 * throws, naming the first missing id. The fields never change after construction, so the binding
 * is a fixed set of references into one view tree.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.tortatia.publicidad.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot, whose return type is narrowed from View to
   * ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the descendant whose id matches its name, except
   * bottomNavigation, whose id is bottom_navigation. None can be null, since bind rejects a tree
   * that lacks any of them.
   */
  @NonNull
  public final FrameLayout adMobBannerContainer;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final MaterialButton btnCancelarVenta;

  @NonNull
  public final MaterialButton btnGuardarVenta;

  @NonNull
  public final MaterialButton btnNuevaVenta;

  @NonNull
  public final MaterialButton btnVentasEspera;

  @NonNull
  public final MaterialCardView drawCard;

  @NonNull
  public final LinearLayout homeHeader;

  @NonNull
  public final MaterialCardView inputCard;

  @NonNull
  public final EditText inputNumero;

  @NonNull
  public final EditText inputPrecio;

  @NonNull
  public final MaterialCardView layoutBottom;

  @NonNull
  public final LinearLayout layoutInput;

  @NonNull
  public final LinearLayout layoutVentasAbiertas;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final RecyclerView recyclerDetalle;

  @NonNull
  public final Spinner spinnerSorteo;

  @NonNull
  public final TextView textFechaHora;

  @NonNull
  public final TextView textSyncStatus;

  @NonNull
  public final TextView textTotal;

  /**
   * Only stores references, because all checks happen in bind first. The argument order must match
   * the call in bind exactly: several parameters share a type, so a swap would still compile.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adMobBannerContainer, @NonNull BottomNavigationView bottomNavigation,
      @NonNull MaterialButton btnCancelarVenta, @NonNull MaterialButton btnGuardarVenta,
      @NonNull MaterialButton btnNuevaVenta, @NonNull MaterialButton btnVentasEspera,
      @NonNull MaterialCardView drawCard, @NonNull LinearLayout homeHeader,
      @NonNull MaterialCardView inputCard, @NonNull EditText inputNumero,
      @NonNull EditText inputPrecio, @NonNull MaterialCardView layoutBottom,
      @NonNull LinearLayout layoutInput, @NonNull LinearLayout layoutVentasAbiertas,
      @NonNull TextView listTitle, @NonNull RecyclerView recyclerDetalle,
      @NonNull Spinner spinnerSorteo, @NonNull TextView textFechaHora,
      @NonNull TextView textSyncStatus, @NonNull TextView textTotal) {
    this.rootView = rootView;
    this.adMobBannerContainer = adMobBannerContainer;
    this.bottomNavigation = bottomNavigation;
    this.btnCancelarVenta = btnCancelarVenta;
    this.btnGuardarVenta = btnGuardarVenta;
    this.btnNuevaVenta = btnNuevaVenta;
    this.btnVentasEspera = btnVentasEspera;
    this.drawCard = drawCard;
    this.homeHeader = homeHeader;
    this.inputCard = inputCard;
    this.inputNumero = inputNumero;
    this.inputPrecio = inputPrecio;
    this.layoutBottom = layoutBottom;
    this.layoutInput = layoutInput;
    this.layoutVentasAbiertas = layoutVentasAbiertas;
    this.listTitle = listTitle;
    this.recyclerDetalle = recyclerDetalle;
    this.spinnerSorteo = spinnerSorteo;
    this.textFechaHora = textFechaHora;
    this.textSyncStatus = textSyncStatus;
    this.textTotal = textTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no layout params from a
    // container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become layout params. Attaching is
    // left to the next step, so inflate returns the layout's own root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers who
    // attach must pass a container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below; the
    // block otherwise ends in a return.
    missingId: {
      id = R.id.adMobBannerContainer;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view in the tree has the id.
      FrameLayout adMobBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adMobBannerContainer == null) {
        break missingId;
      }

      // The id is bottom_navigation while the field is bottomNavigation, so searching the layout
      // for the field name will not find this view.
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.btnCancelarVenta;
      MaterialButton btnCancelarVenta = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelarVenta == null) {
        break missingId;
      }

      id = R.id.btnGuardarVenta;
      MaterialButton btnGuardarVenta = ViewBindings.findChildViewById(rootView, id);
      if (btnGuardarVenta == null) {
        break missingId;
      }

      id = R.id.btnNuevaVenta;
      MaterialButton btnNuevaVenta = ViewBindings.findChildViewById(rootView, id);
      if (btnNuevaVenta == null) {
        break missingId;
      }

      id = R.id.btnVentasEspera;
      MaterialButton btnVentasEspera = ViewBindings.findChildViewById(rootView, id);
      if (btnVentasEspera == null) {
        break missingId;
      }

      id = R.id.drawCard;
      MaterialCardView drawCard = ViewBindings.findChildViewById(rootView, id);
      if (drawCard == null) {
        break missingId;
      }

      id = R.id.homeHeader;
      LinearLayout homeHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeHeader == null) {
        break missingId;
      }

      id = R.id.inputCard;
      MaterialCardView inputCard = ViewBindings.findChildViewById(rootView, id);
      if (inputCard == null) {
        break missingId;
      }

      id = R.id.inputNumero;
      EditText inputNumero = ViewBindings.findChildViewById(rootView, id);
      if (inputNumero == null) {
        break missingId;
      }

      id = R.id.inputPrecio;
      EditText inputPrecio = ViewBindings.findChildViewById(rootView, id);
      if (inputPrecio == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      MaterialCardView layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layoutInput;
      LinearLayout layoutInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutInput == null) {
        break missingId;
      }

      id = R.id.layoutVentasAbiertas;
      LinearLayout layoutVentasAbiertas = ViewBindings.findChildViewById(rootView, id);
      if (layoutVentasAbiertas == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      id = R.id.recyclerDetalle;
      RecyclerView recyclerDetalle = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDetalle == null) {
        break missingId;
      }

      id = R.id.spinnerSorteo;
      Spinner spinnerSorteo = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSorteo == null) {
        break missingId;
      }

      id = R.id.textFechaHora;
      TextView textFechaHora = ViewBindings.findChildViewById(rootView, id);
      if (textFechaHora == null) {
        break missingId;
      }

      id = R.id.textSyncStatus;
      TextView textSyncStatus = ViewBindings.findChildViewById(rootView, id);
      if (textSyncStatus == null) {
        break missingId;
      }

      id = R.id.textTotal;
      TextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException here even though every child was found.
      return new ActivityMainBinding((ConstraintLayout) rootView, adMobBannerContainer,
          bottomNavigation, btnCancelarVenta, btnGuardarVenta, btnNuevaVenta, btnVentasEspera,
          drawCard, homeHeader, inputCard, inputNumero, inputPrecio, layoutBottom, layoutInput,
          layoutVentasAbiertas, listTitle, recyclerDetalle, spinnerSorteo, textFechaHora,
          textSyncStatus, textTotal);
    }
    // Turns the id left in id into its full resource name, such as package:id/btnGuardarVenta if
    // that button was the first one absent. Only the first missing view is reported, even when
    // several are gone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
