/*
 * Exception for failed settings imports; its default message asks the user to check the format.
 */
package rs.browser.exceptions

class SettingsImportException(
    message: String = "Problem with settings import, please check the format"
) : Exception(message)
