/*
 * Gives typed access to the views of the activity_restringidos layout, whose root must be a
 * ConstraintLayout. inflate builds the layout and passes its root to bind. bind finds seven
 * children by id in order, stops at the first one absent and throws with its resource name;
 * otherwise it returns an instance holding all of them.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortatia.publicidad.R;

public final class ActivityRestringidosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adMobBannerContainer;

  @NonNull
  public final Button btnGuardar;

  @NonNull
  public final EditText inputLimite;

  @NonNull
  public final EditText inputNumero;

  @NonNull
  public final RecyclerView recyclerRestringidos;

  /**
   * Declared as a plain View, so callers get only the base view methods and bind accepts any view
   * type under this id.
   */
  @NonNull
  public final View separador;

  @NonNull
  public final TextView textTitulo;

  /**
   * Private, so instances come only from bind, which guarantees that none of the fields is null.
   */
  private ActivityRestringidosBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adMobBannerContainer, @NonNull Button btnGuardar,
      @NonNull EditText inputLimite, @NonNull EditText inputNumero,
      @NonNull RecyclerView recyclerRestringidos, @NonNull View separador,
      @NonNull TextView textTitulo) {
    this.rootView = rootView;
    this.adMobBannerContainer = adMobBannerContainer;
    this.btnGuardar = btnGuardar;
    this.inputLimite = inputLimite;
    this.inputNumero = inputNumero;
    this.recyclerRestringidos = recyclerRestringidos;
    this.separador = separador;
    this.textTitulo = textTitulo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestringidosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestringidosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root, not the parent; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_restringidos, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestringidosBinding bind(@NonNull View rootView) {
    // id always holds the last looked-up view, so a missing one can be reported by name.
    int id;
    missingId: {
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

      id = R.id.inputLimite;
      EditText inputLimite = ViewBindings.findChildViewById(rootView, id);
      if (inputLimite == null) {
        break missingId;
      }

      // inputNumero is looked up after inputLimite, so if both are absent the error names
      // inputLimite.
      id = R.id.inputNumero;
      EditText inputNumero = ViewBindings.findChildViewById(rootView, id);
      if (inputNumero == null) {
        break missingId;
      }

      id = R.id.recyclerRestringidos;
      RecyclerView recyclerRestringidos = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRestringidos == null) {
        break missingId;
      }

      id = R.id.separador;
      View separador = ViewBindings.findChildViewById(rootView, id);
      if (separador == null) {
        break missingId;
      }

      id = R.id.textTitulo;
      TextView textTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textTitulo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed to bind is not a ConstraintLayout,
      // even when all seven children were found.
      return new ActivityRestringidosBinding((ConstraintLayout) rootView, adMobBannerContainer,
          btnGuardar, inputLimite, inputNumero, recyclerRestringidos, separador, textTitulo);
    }
    // Reached only through a break, so id holds the first absent view; getResourceName gives its
    // full name, such as package:id/separador.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
