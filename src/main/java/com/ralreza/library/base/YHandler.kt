/*
 * Runs on the main looper and passes every message it receives to each registered listener in the
 * order they were added; removeListeners drops all of them at once.
 */
package com.ralreza.library.base

import android.os.*

class YHandler : Handler(Looper.getMainLooper()) {

    interface Listener {
        fun handleMessage(msg: Message)
    }

    private val listeners = ArrayList<Listener>()

    fun addListener(listener: Listener) = listeners.add(listener)

    fun removeListeners() = listeners.clear()

    fun sendMessage(what: Int, obj: Any?) {
        sendMessage(obtainMessage(what, obj))
    }

    override fun handleMessage(msg: Message) = listeners.forEach { it.handleMessage(msg) }
}
