/*
 * Holds every view of the settings page as a final field, filled by one constructor that takes
 * them in a long positional list. The binding does no lookup or checking of its own. The caller
 * must find each view and pass it in exactly the declared order, because many neighbouring
 * parameters share a type and a swap still compiles. getRoot returns the root passed first.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Views of layout fragment_settings (the drawer's settings page), filled by SettingsFragment's own
 * lookups. The section names are the fragment's; what each row opens is set by its click index.
 */
public final class SettingsBinding {
  public final ConstraintLayout root;
  public final MaterialButton button;
  public final ImageView viewModeToggle;
  public final ConstraintLayout securityCard;
  public final ConstraintLayout currencySection;
  public final LinearLayout businessSection;
  public final ConstraintLayout bluetoothSection;
  public final ConstraintLayout shortcutGuideCard;
  public final ConstraintLayout clearDataCard;
  public final ConstraintLayout receiptSizeCard;
  public final LinearLayout themeSection;
  public final ConstraintLayout printerSettingsSection;
  public final ConstraintLayout mediaSection;
  public final ConstraintLayout syncSection;
  public final ConstraintLayout securitySection;
  public final ConstraintLayout accountSection;
  public final ConstraintLayout notificationsSection;
  public final LinearLayout layoutSection;
  public final ConstraintLayout printSettingsSection;
  public final ConstraintLayout backupSection;
  public final SwitchMaterial alwaysPrintSwitch;
  public final TextView infoText;
  public final TextView noteText;
  public final TextView versionText;
  public final TextView currencyText;
  public final TextView languageText;
  public final TextView summaryText;
  public final TextView detailText;
  public final TextView captionText;
  public final TextView labelText;
  public final TextView linkText;
  public final TextView footerText;

  /**
   * The thirty-two parameters map one to one onto the fields in declaration order.
   * ConstraintLayout is used for the root and most sections, and LinearLayout for businessSection,
   * themeSection and layoutSection. The last eleven are all TextView, so swapping two of them
   * compiles and silently binds each field to the wrong view. For example, passing versionText
   * where noteText belongs puts the version view in noteText.
   */
  public SettingsBinding(ConstraintLayout root, MaterialButton button, ImageView viewModeToggle,
      ConstraintLayout securityCard, ConstraintLayout currencySection, LinearLayout businessSection,
      ConstraintLayout bluetoothSection, ConstraintLayout shortcutGuideCard, ConstraintLayout clearDataCard,
      ConstraintLayout receiptSizeCard, LinearLayout themeSection, ConstraintLayout printerSettingsSection,
      ConstraintLayout mediaSection, ConstraintLayout syncSection, ConstraintLayout securitySection,
      ConstraintLayout accountSection, ConstraintLayout notificationsSection, LinearLayout layoutSection,
      ConstraintLayout printSettingsSection, ConstraintLayout backupSection, SwitchMaterial alwaysPrintSwitch,
      TextView infoText, TextView noteText, TextView versionText, TextView currencyText, TextView languageText,
      TextView summaryText, TextView detailText, TextView captionText, TextView labelText, TextView linkText,
      TextView footerText) {
    // No argument is checked, and every field is final, so a null passed here stays null for the
    // binding's whole life and can surface only when a caller touches that field.
    this.root = root;
    this.button = button;
    this.viewModeToggle = viewModeToggle;
    this.securityCard = securityCard;
    this.currencySection = currencySection;
    this.businessSection = businessSection;
    this.bluetoothSection = bluetoothSection;
    this.shortcutGuideCard = shortcutGuideCard;
    this.clearDataCard = clearDataCard;
    this.receiptSizeCard = receiptSizeCard;
    this.themeSection = themeSection;
    this.printerSettingsSection = printerSettingsSection;
    this.mediaSection = mediaSection;
    this.syncSection = syncSection;
    this.securitySection = securitySection;
    this.accountSection = accountSection;
    this.notificationsSection = notificationsSection;
    this.layoutSection = layoutSection;
    this.printSettingsSection = printSettingsSection;
    this.backupSection = backupSection;
    this.alwaysPrintSwitch = alwaysPrintSwitch;
    this.infoText = infoText;
    this.noteText = noteText;
    this.versionText = versionText;
    this.currencyText = currencyText;
    this.languageText = languageText;
    this.summaryText = summaryText;
    this.detailText = detailText;
    this.captionText = captionText;
    this.labelText = labelText;
    this.linkText = linkText;
    this.footerText = footerText;
  }

  public ConstraintLayout getRoot() { return root; }
}
