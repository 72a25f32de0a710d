/*
 * Wraps a CountDownTimer. start and cancel report to the listener themselves, while ticks and
 * finish come from the timer's own callbacks.
 */
package timer

import android.os.CountDownTimer

/**
 * A CountDownTimer that reports start, each tick, finish and cancel to one listener.
 */
class TickTimer(private val millisInFuture: Long, countDownInterval: Long) {
    /**
     * Read at each event, so a listener set or cleared after start applies from the next event.
     */
    private var listener: TickListener? = null

    private val timer = object : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            listener?.onCountDownTick(millisUntilFinished)
        }

        override fun onFinish() {
            listener?.onCountDownFinish()
        }
    }

    fun setCountDownListener(listener: TickListener?): TickTimer {
        this.listener = listener
        return this
    }

    fun start(): TickTimer {
        // Reported before the timer runs, so the listener sees start before any tick.
        listener?.onCountDownStart(millisInFuture)
        timer.start()
        return this
    }

    fun cancel() {
        timer.cancel()
        // Reported even if the timer never started or has already finished.
        listener?.onCountDownCancel()
    }
}
