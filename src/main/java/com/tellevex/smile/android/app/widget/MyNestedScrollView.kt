/*
 * A NestedScrollView that stops intercepting a gesture once the finger has moved sideways more
 * than the paging touch slop, so the touch stays with the child. A DOWN event records the start
 * point, and each later MOVE is measured against it. All other cases defer to NestedScrollView's
 * own interception.
 */
package com.tellevex.smile.android.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.core.widget.NestedScrollView

import kotlin.math.abs

class MyNestedScrollView : NestedScrollView {
    constructor(context: Context) : super(context) {
         this.touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        this.touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        this.touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
    }

    /**
     * Property initializers run before each secondary constructor body, so the slop set in the
     * constructors is not reset to 0 here.
     */
    private var touchSlop = 0
    private var downX: Int = 0
    private var downY: Int = 0
    private var moveX: Int = 0
    private var moveY: Int = 0

    //拦截事件的判断
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (ev == null) throw NullPointerException() else {//返回false是不拦截
            when(ev.action){
                //按下
                MotionEvent.ACTION_DOWN ->{
                    downX = ev.rawX.toInt()
                    downY = ev.rawY.toInt()
                }
                //移动时候处理横竖向滑动的问题
                MotionEvent.ACTION_MOVE ->{
                    moveX = ev.rawX.toInt()
                    moveY = ev.rawY.toInt()
                    //判断是左右滑动的时候，不拦截事件
                    if (abs(moveX - downX) > touchSlop) return false
                }
            }
            // DOWN and short moves still reach NestedScrollView, so it keeps its own gesture
            // tracking.
            super.onInterceptTouchEvent(ev)
        }
    }

}
