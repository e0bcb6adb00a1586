/*
 * Declares the hook Hilt uses to inject dependencies into a PickerDialog.
 */
package rs.browser.ui.settings.picker;

public interface PickerDialog_GeneratedInjector {
  void injectPickerDialog(PickerDialog pickerDialog);
}
