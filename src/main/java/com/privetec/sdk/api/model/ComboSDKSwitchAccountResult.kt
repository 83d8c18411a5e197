package com.privetec.sdk.api.model

/**
 *<language.cn> 切换账号结果。 </language.cn>
 *<language.en> Account switching result. </language.en>
 *
 */
class ComboSDKSwitchAccountResult {
}
