/*
 * Holds typed references to the import database layout's views: three buttons, three texts, a
 * progress bar and the root. An instance comes from inflate, which builds
 * R.layout.fragment_import_database, or from bind called on an existing view. bind checks seven
 * child ids in order and throws a NullPointerException for the first absent one. It takes
 * importDatabaseFramelayout from the root itself, and the private constructor only stores what
 * bind found.
 */
package com.galreria.ultimatechallenge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galreria.ultimatechallenge.R;
import androidx.viewbinding.ViewBindings;



public final class FragmentImportDatabaseBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button exportButton;

  @NonNull
  public final Button importButton;

  /**
   * Refers to the root ConstraintLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout importDatabaseFramelayout;

  @NonNull
  public final TextView importDatabaseWarning;

  @NonNull
  public final TextView importExportStatus;

  @NonNull
  public final TextView importSingleAppsText;

  @NonNull
  public final ProgressBar progressbar;

  private FragmentImportDatabaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButton, @NonNull Button exportButton, @NonNull Button importButton,
      @NonNull ConstraintLayout importDatabaseFramelayout, @NonNull TextView importDatabaseWarning,
      @NonNull TextView importExportStatus, @NonNull TextView importSingleAppsText,
      @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.exportButton = exportButton;
    this.importButton = importButton;
    this.importDatabaseFramelayout = importDatabaseFramelayout;
    this.importDatabaseWarning = importDatabaseWarning;
    this.importExportStatus = importExportStatus;
    this.importSingleAppsText = importSingleAppsText;
    this.progressbar = progressbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportDatabaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left detached and gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportDatabaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root that bind expects. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_import_database, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportDatabaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a failure can name the missing view.
    int id;
    missingId: {
      // Lookups stop at the first null. If confirm_button and progressbar are both missing, the
      // message names confirm_button.
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.export_button;
      Button exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.import_button;
      Button importButton = ViewBindings.findChildViewById(rootView, id);
      if (importButton == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all three button lookups have succeeded. A missing button is
      // reported first.
      ConstraintLayout importDatabaseFramelayout = (ConstraintLayout) rootView;

      id = R.id.import_database_warning;
      TextView importDatabaseWarning = ViewBindings.findChildViewById(rootView, id);
      if (importDatabaseWarning == null) {
        break missingId;
      }

      id = R.id.import_export_status;
      TextView importExportStatus = ViewBindings.findChildViewById(rootView, id);
      if (importExportStatus == null) {
        break missingId;
      }

      id = R.id.import_single_apps_text;
      TextView importSingleAppsText = ViewBindings.findChildViewById(rootView, id);
      if (importSingleAppsText == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      // rootView and importDatabaseFramelayout receive the same object, cast twice.
      return new FragmentImportDatabaseBinding((ConstraintLayout) rootView, confirmButton,
          exportButton, importButton, importDatabaseFramelayout, importDatabaseWarning,
          importExportStatus, importSingleAppsText, progressbar);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
