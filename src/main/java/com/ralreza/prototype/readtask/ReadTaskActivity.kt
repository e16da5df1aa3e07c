package com.ralreza.prototype.readtask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ralreza.prototype.data.proto.RouteProto.Route
import com.ralreza.prototype.ui.base.BaseActivity

class ReadTaskActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            val fragment = ReadTaskFragment.newInstance(route)
            showFragment(fragment)
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context?, route: Route?) {
            val intent = Intent(context, ReadTaskActivity::class.java)
            if (route != null) {
                // The route travels as protobuf bytes under "arg_base_route"; with a null route
                // the extra is omitted.
                intent.putExtra("arg_base_route", route.toByteArray());
            }
            context?.startActivity(intent)
        }
    }
}
