/*
 * Robolectric tests against the in-memory API stub, started once when the class loads. Each test
 * launches a screen from a bare caller activity, builds the activity from the captured intent, and
 * polls until results posted from network threads are shown.
 */
package com.ralreza.prototype

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ListView
import com.ralreza.news.huxiazhuan.R
import com.ralreza.prototype.data.proto.HongBaoProto.*
import com.ralreza.prototype.hongbaolist.*
import com.ralreza.prototype.readtask.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*
import stubs.*

@RunWith(RobolectricTestRunner::class)
class JobsTest {

    private val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun waitUntil(done: () -> Boolean) {
        // Up to 100 rounds of draining the main looper, checking and sleeping 50 ms, so about 5
        // seconds before failing.
        repeat(100) { ShadowLooper.idleMainLooper(); if (done()) return; Thread.sleep(50) }
        error("timed out")
    }

    private fun started() = Shadows.shadowOf(caller).nextStartedActivity

    private fun titles(list: ListView) = (0 until list.count).mapNotNull(list::getItemAtPosition)

    @Test
    fun readTaskListsItemsAndItsTipsDialogPassesClicks() {
        ReadTaskActivity.start(caller, null)
        val activity = Robolectric.buildActivity(ReadTaskActivity::class.java, started()).setup().get()
        waitUntil { titles(activity.findViewById(android.R.id.list)) == readingItems.map { it.title } }
        var clicked = 0
        ReadTaskTipsDialog.show(activity.supportFragmentManager) { clicked = it.id }
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn2).performClick()
        check(clicked == R.id.btn2 && !ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun hongBaoListPagesShowsNewestAndGrabs() {
        HongBaoListActivity.start(caller, null, HongBaoGroup.newBuilder().setId(1).build())
        val controller = Robolectric.buildActivity(HongBaoListActivity::class.java, started()).setup()
        val list = controller.get().findViewById<ListView>(android.R.id.list)
        // First page: the 10 newest of the 12 stub packets, then More.
        waitUntil { titles(list) == (12 downTo 3).map { "Red packet $it" } + "More" }
        hongBaos.add(hongBao(13))
        // Row 10 is More, so this fetches the page after id 3.
        list.performItemClick(null, 10, 0)
        // On resume the fragment asks for a packet newer than 12 and finds the 13 added above.
        controller.pause().resume()
        waitUntil { titles(list) == (13 downTo 1).map { "Red packet $it" } + "More" }
        // Row 1 is packet 12, clicked twice: the first grab shows 12 × 11 = 132 and the repeat is
        // refused.
        list.performItemClick(null, 1, 0)
        list.performItemClick(null, 1, 0)
        waitUntil { ShadowToast.showedToast("132") && ShadowToast.showedToast("already grabbed") }
    }

    companion object {
        init { startApiStub() }
    }
}
