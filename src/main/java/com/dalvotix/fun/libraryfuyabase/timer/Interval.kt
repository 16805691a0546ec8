/*
 * Runs a counter on the main thread's Handler. start() posts tick after initialDelay, and each
 * tick hands the current count to the subscribers, then either finishes at end or steps the count
 * and reposts itself after period. The running flag is the state that stop(), a subscriber or a
 * lifecycle event clears to end the chain.
 */
package com.dalvotix.`fun`.libraryfuyabase.timer

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.TimeUnit

/**
 * 轮询计时器：在主线程上每个 period 发出一个计数。
 * start 大于 end 时倒数（32, 31 … 0），否则正数；end 为 -1 时一直计数不结束。
 * 到达 end 时发出最后一个计数后调用 finish 回调。
 */
class Interval(
    private val end: Long,
    private val period: Long,
    private val unit: TimeUnit,
    private val start: Long = 0,
    private val initialDelay: Long = 0
) {
    /** 不结束的计时器：0, 1, 2 … */
    constructor(period: Long, unit: TimeUnit, initialDelay: Long = 0) : this(-1, period, unit, 0, initialDelay)

    private val handler = Handler(Looper.getMainLooper())
    private val subscribers = ArrayList<Interval.(Long) -> Unit>()
    private val finishers = ArrayList<Interval.(Long) -> Unit>()
    private var count = start
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            val current = count
            // Iterates a copy, so a subscriber may add blocks while being called. The check below
            // lets a subscriber's stop() end the chain without running finishers.
            subscribers.toList().forEach { it(current) }
            if (!running) return
            if (end != -1L && current == end) {
                running = false
                finishers.toList().forEach { it(current) }
                return
            }
            // Example: start 3 and end 0 give 3, 2, 1, 0 and then finish. With end -1 the count
            // always goes up.
            count = if (end != -1L && start > end) current - 1 else current + 1
            handler.postDelayed(this, unit.toMillis(period))
        }
    }

    fun subscribe(block: Interval.(Long) -> Unit): Interval {
        subscribers.add(block)
        return this
    }

    fun finish(block: Interval.(Long) -> Unit): Interval {
        finishers.add(block)
        return this
    }

    fun start(): Interval {
        if (running) return this
        running = true
        // A restart resets the count to start, so a stopped timer begins again from the beginning,
        // not from where it stopped.
        count = start
        handler.postDelayed(tick, unit.toMillis(initialDelay))
        return this
    }

    /** 停止计时，不调用 finish */
    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun cancel() = stop()

    /** 生命周期到达 event（默认销毁）时停止 */
    fun life(owner: LifecycleOwner, event: Lifecycle.Event = Lifecycle.Event.ON_DESTROY): Interval {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, e -> if (e == event) stop() })
        return this
    }

    fun bindLifecycle(owner: LifecycleOwner): Interval = life(owner)
}
