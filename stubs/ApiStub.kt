// Stand-in for the app's API server: answers the wire protocol on localhost:8090 from memory.
package stubs

import com.ralreza.prototype.data.proto.HongBaoProto.*
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem
import com.ralreza.prototype.data.proto.ResponseProto.Response
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

val readingItems = listOf("News", "Tech", "Sports").map { ReadingItem.newBuilder().setTitle(it).build() }

val hongBaos = (1..12).map(::hongBao).toMutableList()
private val amounts = (1..12).associateWith { it * 11 }.toMutableMap()

fun hongBao(id: Int) = HongBao.newBuilder().setId(id).setTitle("Red packet $id").build()

fun startApiStub() = HttpServer.create(InetSocketAddress("localhost", 8090), 0).apply {
    createContext("/") { x ->
        val q = x.requestURI.query.orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=").toIntOrNull() }
        val newest = hongBaos.filter { q["groupId"] == 1 }.sortedBy { -it.id }
        val (data, refusal) = when (x.requestURI.path) {
            "/reading/getItems" -> ReadingItem.ReadingItemList.newBuilder().addAllItems(readingItems).build() to ""
            "/hongbao/getList" -> HongBao.HongBaoList.newBuilder()
                    .addAllItems(newest.filter { q["lastId"] == 0 || it.id < q["lastId"]!! }.take(10)).build() to ""
            "/hongbao/getLeast" -> newest.lastOrNull { it.id > q["leastId"]!! } to "no newer red packet"
            else -> amounts.remove(q["hongbaoId"])?.let { QiangHongBaoResponse.newBuilder().setAmount(it).build() } to "already grabbed"
        }
        val r = data?.let { Response.newBuilder().setCode(1).setData(it.toByteString()) } ?: Response.newBuilder().setCode(2).setMsg(refusal)
        x.sendResponseHeaders(200, 0)
        x.responseBody.use { r.build().writeTo(it) }
    }
    start()
}
