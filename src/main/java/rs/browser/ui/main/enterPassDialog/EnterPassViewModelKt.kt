package rs.browser.ui.main.enterPassDialog

const val TAG = "EnterPassViewModel"
