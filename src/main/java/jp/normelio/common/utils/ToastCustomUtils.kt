/*
 * Shows a message in a caller-supplied TextView as a fading toast. The view is made visible and
 * faded in over 300 ms. When the fade-in ends, a CountDownTimer waits the given duration, then
 * fades the view out over 300 ms and hides it. The fillAfter flags hold each fade's final alpha
 * between steps. Overlapping calls on the same view are told apart by the view's current
 * animation, so only the latest call fades it out.
 */
package jp.normelio.common.utils

import android.os.CountDownTimer
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

class ToastCustomUtils {
    fun showCustomToast(toastTextview: TextView?, text: String, duration: Long) {
        toastTextview?.text = text

        val animation: Animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 300
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // onTick does nothing; only onFinish matters. For a duration of 2000 ms the toast
                // is gone about 2600 ms after the call (300 + 2000 + 300).
                object : CountDownTimer(duration, 1) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // A newer call has started its own fade-in on this view, so the view is
                        // left to that call's timer.
                        if (toastTextview != null && toastTextview.animation === animation) {
                            val animation1: Animation = AlphaAnimation(1.0f, 0.0f)
                            animation1.duration = 300
                            animation1.fillAfter = true
                            animation1.setAnimationListener(object :
                                Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationRepeat(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {
                                    // The view is hidden only once the fade-out has finished, and
                                    // a later call sets it back to VISIBLE before fading in.
                                    toastTextview.visibility = View.GONE
                                }
                            })
                            toastTextview.startAnimation(animation1)
                        }
                    }
                }.start()
            }
        })
        // When the view is null, no animation starts, so the timer and fade-out never run either.
        toastTextview?.visibility = View.VISIBLE
        toastTextview?.startAnimation(animation)
    }
}
