/*
 * Progress-dialog hooks inherited by the View interfaces that extend it.
 */
package com.privetec.sdk.seayoostore.mvp

interface IView {
    /**
     * 显示进度对话框
     */
    fun showProcessingDialog()

    /**
     * 隐藏进度对话框
     */
    fun dismissProcessingDialog()
}
