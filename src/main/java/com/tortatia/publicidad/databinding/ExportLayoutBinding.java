/*
 * Binds the export_layout layout, whose root is a LinearLayout, exposing a table, a title and two
 * total text views as fields. Either inflate overload inflates the layout and passes the root to
 * bind. bind checks each child and throws with the first missing id. Unlike the other fields,
 * exportRoot is not looked up: it is the root itself, so rootView and exportRoot refer to one
 * object.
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

/**
 * @noinspection CanBeFinal
 */
public final class ExportLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, set by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout exportRoot;

  @NonNull
  public final TableLayout tableExport;

  @NonNull
  public final TextView tvTituloExport;

  @NonNull
  public final TextView tvTotalExportPremios;

  @NonNull
  public final TextView tvTotalExportVentas;

  private ExportLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout exportRoot,
      @NonNull TableLayout tableExport, @NonNull TextView tvTituloExport,
      @NonNull TextView tvTotalExportPremios, @NonNull TextView tvTotalExportVentas) {
    this.rootView = rootView;
    this.exportRoot = exportRoot;
    this.tableExport = tableExport;
    this.tvTituloExport = tvTituloExport;
    this.tvTotalExportPremios = tvTotalExportPremios;
    this.tvTotalExportVentas = tvTotalExportVentas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExportLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExportLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind expects.
    View root = inflater.inflate(R.layout.export_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExportLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      // This cast runs before any lookup and sets no id, so a root that is not a LinearLayout
      // fails with ClassCastException, never with the missing-id message.
      LinearLayout exportRoot = (LinearLayout) rootView;

      id = R.id.tableExport;
      // If tableExport is missing, id is still R.id.tableExport when control breaks out of the
      // block, and that name goes into the exception.
      TableLayout tableExport = ViewBindings.findChildViewById(rootView, id);
      if (tableExport == null) {
        break missingId;
      }

      id = R.id.tvTituloExport;
      TextView tvTituloExport = ViewBindings.findChildViewById(rootView, id);
      if (tvTituloExport == null) {
        break missingId;
      }

      id = R.id.tvTotalExportPremios;
      TextView tvTotalExportPremios = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalExportPremios == null) {
        break missingId;
      }

      id = R.id.tvTotalExportVentas;
      TextView tvTotalExportVentas = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalExportVentas == null) {
        break missingId;
      }

      // The root is cast again for the private field; both casts yield the same object.
      return new ExportLayoutBinding((LinearLayout) rootView, exportRoot, tableExport,
          tvTituloExport, tvTotalExportPremios, tvTotalExportVentas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
