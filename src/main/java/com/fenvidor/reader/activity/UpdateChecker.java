/*
 * Checks for a newer app version and offers it in a dialog, keeping the latest version info in
 * static fields shared by all calls. fetchVersionInfo fills those fields from a version request.
 * checkManually fetches first and reports a failure, or being up to date, with a toast.
 * checkOnStart uses only what an earlier fetch stored and shows nothing unless a newer version
 * exists that the user has not chosen to skip. Both entry points store the context that the dialog
 * and the preference write use, so one of them must run before saveNoRemindVersion.
 */
package com.fenvidor.reader.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fenvidor.reader.ApplicationContext;
import com.fenvidor.reader.GYProtocol.GYException;
import com.fenvidor.reader.GYProtocol.GetVersionResponse;
import com.fenvidor.reader.GYProtocol.VersionRequest;
import com.fenvidor.reader.R;
import com.fenvidor.reader.entity.StreamSchema;

public final class UpdateChecker {
  /**
   * Holds the context from the most recent check; createUpdateDialog and saveNoRemindVersion read
   * it.
   */
  static Context context;

  static String latestVersion = null;
  private static String latestChangelog = null;
  static String latestUrl = null;
  private static String schemaVersion = null;

  /**
   * Remembers the latest version so that no reminder is shown for it on start.
   */
  static void saveNoRemindVersion() {
    SharedPreferences.Editor editor = context.getSharedPreferences("update_info",
        Context.MODE_PRIVATE).edit();
    // checkOnStart reads the same preference file and key, so both places must keep identical
    // spellings.
    editor.putString("NO_UPGARDE_REMIND", latestVersion);
    editor.commit();
  }

  public static void checkOnStart(Context context) {
    UpdateChecker.context = context;
    // Without an earlier successful fetch, latestVersion is null and hasNewVersion returns false,
    // so nothing is shown.
    if (!hasNewVersion()) {
      return;
    }

    String remindedVersion = UpdateChecker.context.getSharedPreferences("update_info",
        Context.MODE_PRIVATE).getString("NO_UPGARDE_REMIND", "");

    // A stored version equal to the latest one means the user chose not to be reminded about it.
    if (remindedVersion.equals(latestVersion)) {
      return;
    }

    createUpdateDialog(true).show();
  }

  public static void checkManually(Context context) {
    UpdateChecker.context = context;

    // A request error or a non-zero return code makes this false, and the earlier version fields
    // stay unchanged.
    if (!fetchVersionInfo()) {
      Toast.makeText(context,
          R.string.verion_check_failed_message,
          Toast.LENGTH_LONG).show();
      return;
    }

    if (!hasNewVersion()) {
      Toast.makeText(context, R.string.update_latest_message, Toast.LENGTH_LONG).show();
    } else {
      createUpdateDialog(false).show();
    }
  }

  /**
   * Compares version names number by number, e.g. installed "1.9" against latest "1.10" or
   * "1.9.1" gives true; a missing part counts as 0.
   */
  private static boolean hasNewVersion() {
    if (latestVersion != null) {
      String[] installed = ApplicationContext.getVersionName().split("\\.");
      String[] latest = latestVersion.split("\\.");
      // Loops over the longer name. "2.0" against "1.10" stops at 2 vs 1 and gives false. Equal
      // names such as "1.2" and "1.2.0" leave the loop and return false. A non-numeric part makes
      // parseInt throw NumberFormatException.
      for (int i = 0; i < Math.max(installed.length, latest.length); i++) {
        int a = i < installed.length ? Integer.parseInt(installed[i]) : 0;
        int b = i < latest.length ? Integer.parseInt(latest[i]) : 0;
        if (a != b) {
          return a < b;
        }
      }
    }

    return false;
  }

  /**
   * Fetches the latest version info; returns false if the request fails.
   */
  public static boolean fetchVersionInfo() {
    VersionRequest request;
    GetVersionResponse response;
    boolean result;

    request = new VersionRequest();

    try {
      response = (GetVersionResponse)request.execute();
      // Any return code other than "0" becomes a GYException, so the catch below handles it like a
      // failed request.
      if (!response.getStatus().getReturnCode().equals("0")) {
        throw new GYException(response.getStatus().getMessage());
      }

      // The fields are assigned only after the status check passes, so a failed fetch keeps the
      // previous values.
      latestVersion = response.getVersion();
      latestChangelog = response.getChangeInfo();
      latestUrl = response.getDownloadLink();
      schemaVersion = response.getSchemaVersion();
      result = true;
    } catch (GYException e) {
      // Logs the request's string form, not the exception message.
      System.err.println("Retrieving Application version error:" + request.toString() + ".");
      result = false;
    }

    return result;
  }

  /**
   * The message resource is a format string filled with the version and then the changelog. The
   * negative button uses a dismiss listener and the positive button an open-URL listener.
   */
  private static Dialog createUpdateDialog(boolean allowNoRemind) {
    String message = String.format(context.getResources().getString(R.string.update_dialog_message),
          latestVersion, latestChangelog);
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    builder
                .setTitle(R.string.update_dialog_title)
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(R.string.update_dialog_cancel_btn, new DismissClickListener())
                .setPositiveButton(R.string.update_dialog_upgrade_btn, new OpenUrlClickListener());
    // The skip button is offered only on the start-up path; the manual check always shows just
    // cancel and upgrade.
    if (allowNoRemind) {
              builder.setNeutralButton(R.string.update_dialog_not_remind_btn, new NoRemindClickListener());
            }

    return builder.create();
  }

  /**
   * Compares against the schema version from the last successful fetch; before one,
   * schemaVersion is null and this returns false.
   */
  public static boolean matchesSchemaVersion(StreamSchema schema) {
    return schema.getVersion().equals(schemaVersion);
  }
}
