package rs.browser

const val TAG = "App"
