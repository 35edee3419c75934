/*
 * Wraps the dialog_sorteo layout, whose root is a ScrollView, and exposes its seven day check
 * boxes, two text fields, the layoutDias container and a notice text as public final fields.
 * Either inflate overload inflates the layout and passes the root to bind. bind finds each child
 * by id and builds the instance only when all eleven are present. Otherwise it throws and names
 * the first missing id, so a caller never holds a partly bound instance.
 */
package com.tortatia.publicidad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tortatia.publicidad.R;

/**
 * @noinspection CanBeFinal
 */
public final class DialogSorteoBinding implements ViewBinding {
  /**
   * The same object passed to bind, cast to ScrollView; getRoot returns it with that narrower
   * type.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox checkDomingo;

  @NonNull
  public final CheckBox checkJueves;

  @NonNull
  public final CheckBox checkLunes;

  @NonNull
  public final CheckBox checkMartes;

  @NonNull
  public final CheckBox checkMiercoles;

  @NonNull
  public final CheckBox checkSabado;

  @NonNull
  public final CheckBox checkViernes;

  @NonNull
  public final EditText etHoraCierre;

  @NonNull
  public final EditText etNombreSorteo;

  @NonNull
  public final LinearLayout layoutDias;

  @NonNull
  public final TextView tvAvisoFormato;

  private DialogSorteoBinding(@NonNull ScrollView rootView, @NonNull CheckBox checkDomingo,
      @NonNull CheckBox checkJueves, @NonNull CheckBox checkLunes, @NonNull CheckBox checkMartes,
      @NonNull CheckBox checkMiercoles, @NonNull CheckBox checkSabado,
      @NonNull CheckBox checkViernes, @NonNull EditText etHoraCierre,
      @NonNull EditText etNombreSorteo, @NonNull LinearLayout layoutDias,
      @NonNull TextView tvAvisoFormato) {
    this.rootView = rootView;
    this.checkDomingo = checkDomingo;
    this.checkJueves = checkJueves;
    this.checkLunes = checkLunes;
    this.checkMartes = checkMartes;
    this.checkMiercoles = checkMiercoles;
    this.checkSabado = checkSabado;
    this.checkViernes = checkViernes;
    this.etHoraCierre = etHoraCierre;
    this.etNombreSorteo = etNombreSorteo;
    this.layoutDias = layoutDias;
    this.tvAvisoFormato = tvAvisoFormato;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSorteoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are taken from a container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSorteoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // the parent. That keeps bind working on the right view, and addView below does the attaching
    // when asked; it needs a non-null parent then.
    View root = inflater.inflate(R.layout.dialog_sorteo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSorteoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // The day boxes are checked in alphabetical name order, not weekday order. That order
      // decides which id a failure reports: with checkMartes and etHoraCierre both missing,
      // checkMartes is named because it is checked fourth and etHoraCierre eighth.
      id = R.id.checkDomingo;
      // findChildViewById searches the root's children, not the root itself. Its result is typed
      // by the variable, so a view with this id that is not a CheckBox throws ClassCastException
      // on assignment rather than reaching the missing-id path.
      CheckBox checkDomingo = ViewBindings.findChildViewById(rootView, id);
      if (checkDomingo == null) {
        break missingId;
      }

      id = R.id.checkJueves;
      CheckBox checkJueves = ViewBindings.findChildViewById(rootView, id);
      if (checkJueves == null) {
        break missingId;
      }

      id = R.id.checkLunes;
      CheckBox checkLunes = ViewBindings.findChildViewById(rootView, id);
      if (checkLunes == null) {
        break missingId;
      }

      id = R.id.checkMartes;
      CheckBox checkMartes = ViewBindings.findChildViewById(rootView, id);
      if (checkMartes == null) {
        break missingId;
      }

      id = R.id.checkMiercoles;
      CheckBox checkMiercoles = ViewBindings.findChildViewById(rootView, id);
      if (checkMiercoles == null) {
        break missingId;
      }

      id = R.id.checkSabado;
      CheckBox checkSabado = ViewBindings.findChildViewById(rootView, id);
      if (checkSabado == null) {
        break missingId;
      }

      id = R.id.checkViernes;
      CheckBox checkViernes = ViewBindings.findChildViewById(rootView, id);
      if (checkViernes == null) {
        break missingId;
      }

      id = R.id.etHoraCierre;
      EditText etHoraCierre = ViewBindings.findChildViewById(rootView, id);
      if (etHoraCierre == null) {
        break missingId;
      }

      id = R.id.etNombreSorteo;
      EditText etNombreSorteo = ViewBindings.findChildViewById(rootView, id);
      if (etNombreSorteo == null) {
        break missingId;
      }

      id = R.id.layoutDias;
      // layoutDias is held as a LinearLayout, so the view with this id must be one or the
      // assignment throws.
      LinearLayout layoutDias = ViewBindings.findChildViewById(rootView, id);
      if (layoutDias == null) {
        break missingId;
      }

      id = R.id.tvAvisoFormato;
      TextView tvAvisoFormato = ViewBindings.findChildViewById(rootView, id);
      if (tvAvisoFormato == null) {
        break missingId;
      }

      // The ScrollView cast comes last, after every child lookup has succeeded.
      return new DialogSorteoBinding((ScrollView) rootView, checkDomingo, checkJueves, checkLunes,
          checkMartes, checkMiercoles, checkSabado, checkViernes, etHoraCierre, etNombreSorteo,
          layoutDias, tvAvisoFormato);
    }
    // getResourceName converts the numeric id held in id into its full resource name, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
