package timer

interface TickListener {
    fun onCountDownStart(j: Long)

    fun onCountDownTick(j: Long)

    fun onCountDownFinish()

    fun onCountDownCancel()
}
