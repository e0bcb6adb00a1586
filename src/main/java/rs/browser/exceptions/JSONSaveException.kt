/*
 * Exception for failed JSON settings saves; its default message asks the user to check the data
 * format.
 */
package rs.browser.exceptions

class JSONSaveException(
    message: String = "Problem with saving settings from JSON, please check data format"
) : Exception(message)
