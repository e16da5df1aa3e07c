/*
 * Presenters are YHandler listeners and receive the messages that handler dispatches.
 */
package com.ralreza.prototype

import com.ralreza.library.base.YHandler

interface BasePresenter<V> : YHandler.Listener {

    fun attach(view: V)

    fun detach()
}

interface BaseView<P>
