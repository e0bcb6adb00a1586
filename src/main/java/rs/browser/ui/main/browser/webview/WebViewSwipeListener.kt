/*
 * Turns a long downward fling into a swipe-down event for the EventHandler and ignores or only
 * logs other gestures. Each Boolean callback returns false.
 */
package rs.browser.ui.main.browser.webview

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent

class WebViewSwipeListener(
    private val eventHandler: EventHandler
) : GestureDetector.OnGestureListener {

    companion object {
        private const val TAG = "WebViewGestureListener"
        const val SWIPE_THRESHOLD = 500
    }

    override fun onShowPress(e: MotionEvent?) {
        Log.d(TAG, "onShowPress: ")
    }

    override fun onLongPress(e: MotionEvent?) {
        Log.d(TAG, "onLongPress: ")
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Only vertical travel in pixels counts, not velocity, and a missing event counts as 0.
        // For example, y 100 to y 700 gives 600 > 500 and fires, while an upward fling is negative
        // and never fires.
        val diffY = (e2?.y ?: 0f) - (e1?.y ?: 0f)
        val spanY = diffY > SWIPE_THRESHOLD

        if (spanY) {
            eventHandler.onSwipeDown()
        }

        return false
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

}
