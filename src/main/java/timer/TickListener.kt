/*
 * Callbacks for a countdown's start, ticks, finish and cancel.
 */
package timer

interface TickListener {
    fun onCountDownStart(millisInFuture: Long)

    fun onCountDownTick(millisUntilFinished: Long)

    fun onCountDownFinish()

    fun onCountDownCancel()
}
