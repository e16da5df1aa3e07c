/*
 * Sets out the list screen's presenter and view as a pair. The view calls presenter methods to
 * load a group's list, fetch one newest item after a known id, or grab a hong bao. Results come
 * back through the matching View callback, which gets a result and an exception, both nullable.
 */
package com.ralreza.prototype.hongbaolist

import com.ralreza.prototype.BasePresenter
import com.ralreza.prototype.BaseView
import com.ralreza.prototype.data.proto.HongBaoProto.HongBao
import com.ralreza.prototype.data.proto.HongBaoProto.QiangHongBaoResponse

interface HongBaoListContact {

    interface Presenter : BasePresenter<HongBaoListContact.View> {
        fun getList(groupId: Int, refresh: Boolean) : Int
        fun getLeast(groupId: Int, leastId: Int) : Int
        fun qiang(hongbaoId: Int) : Int
    }

    interface View : BaseView<HongBaoListContact.Presenter> {

        /**
         * @param append 等于true的时候，hongBaoList为在最后追加的数据
         */
        fun onGetList(append: Boolean, hongBaoList: List<HongBao>?, exception: Exception?)

        /**
         * The hong bao and the exception are both nullable, so an implementation should check each
         * before use.
         */
        fun onGetLeastHongBao(hongbao: HongBao?, exception: Exception?)

        fun onQiangResult(response: QiangHongBaoResponse?, exception: Exception?)
    }
}
