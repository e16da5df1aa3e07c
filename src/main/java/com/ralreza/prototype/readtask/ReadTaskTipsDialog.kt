/*
 * Shows a tips dialog with two buttons. show builds the dialog, stores the click callback and
 * displays it under a fixed tag.
 */
package com.ralreza.prototype.readtask

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import com.ralreza.news.huxiazhuan.R
import com.ralreza.prototype.ui.base.BaseDialog

class ReadTaskTipsDialog : BaseDialog(), View.OnClickListener {

    /**
     * When this is null, as on a dialog recreated without show, a click only dismisses.
     */
    private var listener: ((View) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn1).setOnClickListener(this)
        view.findViewById<View>(R.id.btn2).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_read_task_tips
    }

    override fun onClick(v: View) {
        // Runs before dismissal. The clicked button is passed along so the caller can tell btn1
        // from btn2 by id.
        listener?.invoke(v)
        dismiss()
    }

    companion object {

        @JvmStatic
        fun show(fragmentManager: FragmentManager, listener: (View) -> Unit) {
            val dialog = ReadTaskTipsDialog()
            dialog.listener = listener
            dialog.show(fragmentManager, "ReadTaskTipsDialog")
        }
    }
}
