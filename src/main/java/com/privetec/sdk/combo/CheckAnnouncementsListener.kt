package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Reports an announcements check: checkAnnouncements tells whether new announcements exist,
 * checkAnnouncementsFail carries the error.
 */
public interface CheckAnnouncementsListener {

    public fun checkAnnouncements(newAnnouncementsAvailable: Boolean)

    public fun checkAnnouncementsFail(error: InternalError)
}
