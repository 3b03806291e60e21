/*
 * Renders a skip countdown label driven by a CountDownTimer. setCountDownMillis builds the timer
 * and must come before startTimer; otherwise startTimer has no timer to start. Each tick updates
 * the label and passes the remaining millis to the TimedCallback's onTimeout, and finishing calls
 * its onTick.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tellevex.smile.android.app.R
import com.tellevex.smile.android.app.callback.TimedCallback

class SplashCountDownLayout : FrameLayout {
  private var listener: TimedCallback? = null
  private var countDownMillis: Long = 0
  private var timer: CountDownTimer? = null


  constructor(context: Context, listener: View.OnClickListener?) : super(context) {
    LayoutInflater.from(context).inflate(R.layout.countdown_text_layout, this)
    // Taps go to the View.OnClickListener passed here, not to the TimedCallback field.
    setOnClickListener {
      listener?.onClick(it)
    }
  }

  fun setCountDownMillis(countDownMillis: Long): SplashCountDownLayout {
    this.countDownMillis = countDownMillis
    createTimer()
    return this
  }

  fun setListener(listener: TimedCallback): SplashCountDownLayout {
    this.listener = listener
    return this
  }

  fun startTimer() {
    timer?.start()
  }

  fun cancelTimer() {
    timer?.cancel()
  }

  private fun createTimer() {
    // A zero or negative value leaves timer unchanged, so startTimer starts nothing if no timer
    // was built earlier.
    if (countDownMillis > 0)
    timer = object : CountDownTimer(countDownMillis, 1000) {
      override fun onTick(millisUntilFinished: Long) {
        try
        {
          // Whole seconds are millis / 1000 rounded down, so any tick with less than 1000 ms left
          // hides the view.
          if (millisUntilFinished/1000 == 0.toLong()) //隐藏自身
          {
            visibility = View.GONE
          }else
          {
            val timeOutText = findViewById<TextView>(R.id.tv_countdown)
            // Single-digit seconds are padded to two digits, e.g. 3400 ms left shows 03.
            timeOutText.text = "跳过 ${(millisUntilFinished/1000).toString().padStart(2, '0')}"
          }
        } catch (e:Exception){
          val timeOutText = findViewById<TextView>(R.id.tv_countdown)
          timeOutText.text = "跳过"
        }
        listener?.onTimeout(millisUntilFinished)
      }

      override fun onFinish() {
        listener?.onTick()
      }
    }
  }
}
