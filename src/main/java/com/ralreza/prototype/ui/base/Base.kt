/*
 * Gives activities a Route parsed from the intent extras and a way to replace the content view's
 * fragment, and lets dialogs inflate the layout their subclasses name.
 */
package com.ralreza.prototype.ui.base

import android.os.Bundle
import android.support.v4.app.*
import android.view.*
import com.ralreza.prototype.data.proto.RouteProto.Route

open class BaseActivity : FragmentActivity() {

    /**
     * Parsed again on each read; null without the arg_base_route extra.
     */
    val route get() = intent.getByteArrayExtra("arg_base_route")?.let { Route.parseFrom(it) }

    fun addFragment(fragment: Fragment) = showFragment(fragment)

    fun showFragment(fragment: Fragment) = supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
}

abstract class BaseDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(getLayoutId(), container, false)
}
