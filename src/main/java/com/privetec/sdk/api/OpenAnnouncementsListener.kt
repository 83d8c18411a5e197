/*
 * Callback receiving the outcome of opening announcements as a ComboSDKResult; being a fun
 * interface, it accepts a lambda.
 */
package com.privetec.sdk.api

import com.privetec.sdk.api.model.ComboSDKResult
import com.privetec.sdk.api.model.OpenAnnouncementsResult

public fun interface OpenAnnouncementsListener {

    /**
     * 打开公告界面结果监听器。
     *
     * @param result 打开公告界面的结果。
     */
    public fun openAnnouncements(result: ComboSDKResult<OpenAnnouncementsResult>)

}
