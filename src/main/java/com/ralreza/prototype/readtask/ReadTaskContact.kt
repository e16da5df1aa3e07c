/*
 * Sets the contract for the reading-task screen: the presenter fetches items, and the view
 * receives either the items or an exception.
 */
package com.ralreza.prototype.readtask

import com.ralreza.prototype.BasePresenter
import com.ralreza.prototype.BaseView
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem

interface ReadTaskContact {

    interface View : BaseView<Presenter> {

        fun onItems(items: List<ReadingItem>?, exception: Exception?)
    }

    interface Presenter : BasePresenter<View> {

        fun getItems()
    }
}
