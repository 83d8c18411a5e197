/*
 * Defines the contract for submitting a name and number for real-name checks. The model returns
 * the updated AccountInfo through a callback, and the view receives either that AccountInfo or an
 * error code and message.
 */
package com.privetec.sdk.seayooaccount.mvp

import com.privetec.sdk.seayooaccount.entity.AccountInfo
import com.privetec.sdk.seayooaccount.network.IResponseResultCallBack

internal interface IRealNameMVP {
    interface View : IView {
        fun onRealNameSuccess(result: AccountInfo)
        fun onRealNameFailure(error: String, msg: String)
    }

    interface Presenter {
        fun doSubmit(name: String, number: String)
    }

    interface Model {
        suspend fun submit(
            name: String,
            number: String,
            callback: IResponseResultCallBack<AccountInfo>
        )
    }
}
