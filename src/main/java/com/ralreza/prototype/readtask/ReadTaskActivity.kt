/*
 * Displays a list of reading items. start opens the activity and can pass a route as bytes. On a
 * fresh launch the activity shows the list fragment. The fragment creates its presenter, attaches
 * to it and asks for items in onCreate. It then shows each item's title in a simple list, or a
 * toast with the error, and detaches from the presenter in onDestroy.
 */
package com.ralreza.prototype.readtask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ListFragment
import android.widget.*
import com.ralreza.library.base.YHandler
import com.ralreza.news.huxiazhuan.R
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem
import com.ralreza.prototype.data.proto.RouteProto.Route
import com.ralreza.prototype.network.NetModel
import com.ralreza.prototype.ui.base.BaseActivity

class ReadTaskActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when state is being restored, because the fragment manager brings back the
        // fragment it already holds.
        if (savedInstanceState == null) {
            showFragment(ReadTaskFragment.newInstance(route))
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context?, route: Route?) {
            val intent = Intent(context, ReadTaskActivity::class.java)
            if (route != null) {
                // The route is stored as protobuf bytes under "arg_base_route"; a null route adds
                // no extra.
                intent.putExtra("arg_base_route", route.toByteArray())
            }
            context?.startActivity(intent)
        }
    }
}

class ReadTaskFragment : ListFragment(), ReadTaskContact.View {

    /**
     * Lazy creation means getString runs on first use in onCreate, when the fragment already has a
     * context.
     */
    private val presenter by lazy { ReadTaskPresenter(NetModel(getString(R.string.api_base_url)), YHandler()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attaching first matters because the presenter drops result messages while it has no
        // view.
        presenter.attach(this)
        presenter.getItems()
    }

    override fun onItems(items: List<ReadingItem>?, exception: Exception?) {
        // Null items mean failure, so only the exception's message is shown.
        if (items == null) return Toast.makeText(activity, exception?.message, Toast.LENGTH_SHORT).show()
        listAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, items.map { it.title })
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    companion object {

        fun newInstance(route: Route?) = ReadTaskFragment()
    }
}
