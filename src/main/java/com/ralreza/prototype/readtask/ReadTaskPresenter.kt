/*
 * Fetches reading items and delivers them to the attached view through a handler message. The
 * callback parses the payload and sends either the item list or an exception as one MSG_ITEMS
 * message. handleMessage checks the payload's type and calls onItems.
 */
package com.ralreza.prototype.readtask

import android.os.Message
import com.google.protobuf.InvalidProtocolBufferException
import com.ralreza.library.base.YHandler
import com.ralreza.prototype.exception.ApiException
import com.ralreza.prototype.network.NetCallback
import com.ralreza.prototype.network.NetModel
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem

class ReadTaskPresenter(val netModel: NetModel, val handler: YHandler)
    : ReadTaskContact.Presenter {

    private var view: ReadTaskContact.View? = null

    override fun attach(view: ReadTaskContact.View) {
        this.view = view
        handler.addListener(this)
    }

    override fun getItems() {
        netModel.request("reading/getItems", null, GetItemsCallback())
    }

    override fun handleMessage(msg: Message) {
        // Messages that arrive before attach are ignored.
        val view = this.view ?: return
        when (msg.what) {
            MSG_ITEMS -> {
                val obj = msg.obj
                if (obj is Exception) {
                    view.onItems(null, obj)
                } else if (obj is List<*>) {
                    // A list payload only comes from the parsed itemsList, so its elements are
                    // ReadingItem.
                    view.onItems(obj as List<ReadingItem>, null)
                }
            }
        }
    }

    override fun detach() {
        handler.removeListeners()
    }

    inner class GetItemsCallback : NetCallback {

        @Throws(InvalidProtocolBufferException::class)
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Only code 1 counts as success. Any other code is wrapped with its message in
            // ApiException and sent down the same failure path.
            if (code == 1) {
                val items = ReadingItem.ReadingItemList.parseFrom(data)
                // This goes through the handler instead of calling the view, so handleMessage does
                // the delivery.
                handler.sendMessage(MSG_ITEMS, items.itemsList)
            } else {
                onFailure(ApiException(code, msg))
            }
        }

        override fun onFailure(e: Exception) {
            handler.sendMessage(MSG_ITEMS, e)
        }
    }

    companion object {
        private const val MSG_ITEMS = 0x01
    }
}
