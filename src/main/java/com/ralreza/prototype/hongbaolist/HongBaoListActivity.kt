/*
 * Opens a screen listing one hong bao group. start packs the group, and the route when there is
 * one, into the intent as protobuf bytes. onCreate then passes the route and the group bytes to
 * HongBaoListFragment.newInstance.
 */
package com.ralreza.prototype.hongbaolist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoGroup
import com.ralreza.prototype.data.proto.RouteProto.Route
import com.ralreza.prototype.ui.base.BaseActivity

class HongBaoListActivity : BaseActivity() {

    companion object {
        fun start(context: Context, route: Route?, group: HongBaoGroup) {
            val starter = Intent(context, HongBaoListActivity::class.java)
            // The group travels as protobuf bytes; onCreate reads them back with
            // getSerializableExtra, which works because a byte array is Serializable.
            starter.putExtra(HongBaoListFragment.ARG_HONGBAO_GROUP, group.toByteArray())
            // A null route adds no extra, so the receiver must allow the route to be missing.
            if (route != null) {
                starter.putExtra("arg_base_route", route.toByteArray())
            }
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the activity is being recreated, and the fragment from before is
        // restored with it, so adding a new one here would give two.
        if (savedInstanceState == null) {
            addFragment(HongBaoListFragment.newInstance(route,
                    intent.getSerializableExtra(HongBaoListFragment.ARG_HONGBAO_GROUP)))
        }
    }
}
