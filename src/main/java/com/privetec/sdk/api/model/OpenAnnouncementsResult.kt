package com.privetec.sdk.api.model

/**
 *<language.cn> 打开公告的返回结果。 </language.cn>
 *<language.en> Return results of the notification which has been opened. </language.en>
 *
 */
class OpenAnnouncementsResult {
}
