/*
 * Custom layout that shows a remaining time as zero-padded day, hour, minute and second fields and
 * drives them from a TickTimer. Styled attributes pick the inflated layout and which leading
 * fields are hidden. startCountDown replaces any running timer, and each tick calls updateDisplay
 * with the remaining milliseconds. Timer cancel and finish callbacks are forwarded to one
 * CountDownListener, which is dropped when the view leaves the window.
 */
package com.weltavan.framework.utils.countdown.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.weltavan.framework.R
import com.weltavan.framework.utils.TimeUtils
import timer.TickListener
import timer.TickTimer

class CountDownBar : LinearLayout, TickListener {
    private var dayText: TextView? = null
    private var dayIcon: View? = null
    private var dayNameText: View? = null
    private var hourText: TextView? = null
    private var hourIcon: View? = null
    private var hourDivider: View? = null
    private var minuteText: TextView? = null
    private var secondText: TextView? = null
    private var timer: TickTimer? = null
    private var contentView: View? = null
    private var listener: CountDownListener? = null
    private var layoutId = R.layout.count_down_bar
    private var mode = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        initFromAttributes(context, attributeSet)
    }

    private fun initFromAttributes(context: Context, attributeSet: AttributeSet?) {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.CountDownBar)
        // A custom layout must still contain every id that is dereferenced with !! below and in
        // updateDisplay.
        layoutId = attributes.getResourceId(
            R.styleable.CountDownBar_cdb_customCountDownLayoutId,
            R.layout.count_down_bar
        )
        val dateFormat = attributes.getInt(R.styleable.CountDownBar_cdb_dateFormat, 0)
        attributes.recycle()
        // Inflating with this as parent attaches the views and returns the parent, so contentView
        // refers to this bar.
        contentView = LayoutInflater.from(context).inflate(layoutId, this)
        dayText = findViewById(R.id.tvDay)
        dayIcon = findViewById(R.id.ivDay)
        dayNameText = findViewById(R.id.tvDayName)
        hourText = findViewById(R.id.tvHour)
        hourIcon = findViewById(R.id.ivHour)
        hourDivider = findViewById(R.id.tvHourDiv)
        minuteText = findViewById(R.id.tvMinute)
        secondText = findViewById(R.id.tvSecond)
        // dateFormat 0, the default, shows all fields; 1 hides the day group; 2 hides the day and
        // hour groups; any other value acts like 0.
        when (dateFormat) {
            1 -> {
                dayIcon!!.visibility = View.GONE
                dayText!!.visibility = View.GONE
                dayNameText!!.visibility = View.GONE
            }
            2 -> {
                dayIcon!!.visibility = View.GONE
                dayText!!.visibility = View.GONE
                dayNameText!!.visibility = View.GONE
                hourIcon!!.visibility = View.GONE
                hourText!!.visibility = View.GONE
                hourDivider!!.visibility = View.GONE
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun updateDisplay(millis: Long) {
        // Mode 0 fills days and hours and mode 1 only hours, while minutes and seconds are written
        // in every mode; %02d pads, so 5 shows as "05".
        when (mode) {
            0 -> {
                dayText!!.text = String.format("%02d", TimeUtils.getDaysInTimeStamp(millis))
                hourText!!.text = String.format("%02d", TimeUtils.getHoursInTimeStamp(millis))
            }
            1 -> {
                hourText!!.text = String.format("%02d", TimeUtils.getHoursInTimeStamp(millis))
            }
        }
        minuteText!!.text = String.format("%02d", TimeUtils.getMinutesInTimeStamp(millis))
        secondText!!.text = String.format("%02d", TimeUtils.getSecondsInTimeStamp(millis))
    }

    override fun getRootView(): View {
        return contentView ?: this
    }

    override fun onCountDownCancel() {
        listener?.onCancel()
    }

    override fun onCountDownFinish() {
        listener?.onFinish()
    }

    override fun onCountDownStart(millisInFuture: Long) {
    }

    override fun onCountDownTick(millisUntilFinished: Long) {
        this.updateDisplay(millisUntilFinished)
    }

    override fun onDetachedFromWindow() {
        // Clearing the listener first means the cancel below cannot reach the outside listener
        // after detach.
        listener = null
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    fun release() {
        // Unlike detach, this keeps the listener.
        timer?.cancel()
    }

    fun setCountDownTime(millis: Long) {
        updateDisplay(millis)
    }

    fun startCountDown(millis: Long, countDownListener: CountDownListener?) {
        // Unhooking the old timer before cancelling keeps its cancel callback from reaching the
        // listener being replaced.
        timer?.setCountDownListener(null)
        timer?.cancel()
        // Positive durations get 500 ms added, so 10000 ms runs a 10500 ms timer ticking every
        // 1000 ms; zero or negative values pass through unchanged.
        timer = TickTimer(if (millis > 0) millis + 500 else millis, 1000).setCountDownListener(this).start()
        // Shows the start value right away instead of waiting for the first tick.
        updateDisplay(millis)
        listener = countDownListener
    }

    interface CountDownListener {
        fun onCancel()

        fun onFinish()
    }
}
