/*
 * Lists a group's red packets with a trailing More row that loads the next page, grabs the tapped
 * packet, and on resume prepends one newer packet. Each presenter call runs through NetModel on a
 * background thread, then posts a Runnable via YHandler so the attached view is updated on the
 * main thread. The presenter holds the paging cursor and the fragment holds the shown rows.
 */
package com.ralreza.prototype.hongbaolist

import android.os.*
import android.support.v4.app.ListFragment
import android.widget.*
import com.ralreza.library.base.YHandler
import com.ralreza.news.huxiazhuan.R
import com.ralreza.prototype.data.proto.HongBaoProto.*
import com.ralreza.prototype.data.proto.RouteProto.Route
import com.ralreza.prototype.exception.ApiException
import com.ralreza.prototype.hongbaolist.HongBaoListContact.View
import com.ralreza.prototype.network.*

class HongBaoListFragment : ListFragment(), View {

    private val presenter by lazy { HongBaoListPresenter(NetModel(getString(R.string.api_base_url)), YHandler()) }
    // Read lazily in onCreate, so the arguments must already hold the group's protobuf bytes under
    // ARG_HONGBAO_GROUP.
    private val groupId by lazy { HongBaoGroup.parseFrom(arguments.getByteArray(ARG_HONGBAO_GROUP)).id }
    private var hongBaos = listOf<HongBao>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attach(this)
        presenter.getList(groupId, true)
    }

    override fun onResume() {
        super.onResume()
        // Skipped until the first page arrives; otherwise it sends the top row's id so a newer
        // packet can be prepended.
        if (hongBaos.isNotEmpty()) presenter.getLeast(groupId, hongBaos[0].id)
    }

    override fun onListItemClick(l: ListView, v: android.view.View?, position: Int, id: Long) {
        // A position equal to hongBaos.size is the More row, which fetches the next page without
        // resetting the cursor.
        if (position < hongBaos.size) presenter.qiang(hongBaos[position].id) else presenter.getList(groupId, false)
    }

    override fun onGetList(append: Boolean, hongBaoList: List<HongBao>?, exception: Exception?) {
        // On failure the shown rows stay unchanged and only the error message is toasted.
        if (hongBaoList == null) return toast(exception?.message)
        hongBaos = if (append) hongBaos + hongBaoList else hongBaoList
        listAdapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, hongBaos.map { it.title } + "More")
    }

    // A newer packet goes on top of the current rows, and append=false makes that joined list
    // replace them, e.g. 13 on top of 12..1 gives 13..1; a null packet only toasts.
    override fun onGetLeastHongBao(hongbao: HongBao?, exception: Exception?) =
            onGetList(false, hongbao?.let { listOf(it) + hongBaos }, exception)

    override fun onQiangResult(response: QiangHongBaoResponse?, exception: Exception?) =
            toast(response?.amount?.toString() ?: exception?.message)

    private fun toast(text: String?) = Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()

    override fun onDestroy() {
        super.onDestroy()
        presenter.detach()
    }

    companion object {

        const val ARG_HONGBAO_GROUP = "arg_hongbao_group"

        fun newInstance(route: Route?, group: java.io.Serializable?) = HongBaoListFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_HONGBAO_GROUP, group) }
        }
    }
}

class HongBaoListPresenter(val netModel: NetModel, val handler: YHandler) : HongBaoListContact.Presenter {

    private var view: View? = null
    /**
     * Paging cursor: the id of the last item of the latest page, or 0 to start from the first
     * page.
     */
    private var lastId = 0

    override fun attach(view: View) {
        this.view = view
        handler.addListener(this)
    }

    override fun getList(groupId: Int, refresh: Boolean): Int {
        if (refresh) lastId = 0
        return request("hongbao/getList", mapOf("groupId" to groupId, "lastId" to lastId),
                { HongBao.HongBaoList.parseFrom(it).itemsList }) { list, e ->
            list?.lastOrNull()?.let { lastId = it.id }
            // Runs on the main thread after the cursor update; a refresh replaces the rows, a
            // later page appends them, and an empty page leaves lastId unchanged.
            onGetList(!refresh, list, e)
        }
    }

    override fun getLeast(groupId: Int, leastId: Int) = request("hongbao/getLeast",
            mapOf("groupId" to groupId, "leastId" to leastId), HongBao::parseFrom, View::onGetLeastHongBao)

    override fun qiang(hongbaoId: Int) = request("hongbao/qiang", mapOf("hongbaoId" to hongbaoId),
            QiangHongBaoResponse::parseFrom, View::onQiangResult)

    private fun <T> request(path: String, params: Map<String, Int>, parse: (ByteArray) -> T,
            deliver: View.(T?, Exception?) -> Unit) = netModel.request(path, params, object : NetCallback {
        override fun onSuccess(code: Int, msg: String?, data: ByteArray?, cacheKey: String?) {
            // Code 1 means success; any other code throws an ApiException here, which NetModel's
            // catch turns into onFailure, as it does for a parse error.
            val result = if (code == 1) parse(data!!) else throw ApiException(code, msg)
            // Wrapping the delivery in a Runnable moves it onto the main looper; if no view is
            // set, nothing is delivered.
            handler.sendMessage(0, Runnable { view?.deliver(result, null) })
        }

        override fun onFailure(e: Exception) = handler.sendMessage(0, Runnable { view?.deliver(null, e) })
    })

    override fun handleMessage(msg: Message) = (msg.obj as Runnable).run()

    override fun detach() = handler.removeListeners()
}
