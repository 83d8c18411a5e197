/*
 * Listener the game implements to learn whether the announcements page could be opened, with an
 * InternalError on failure.
 */
package com.privetec.sdk.combo

import com.privetec.sdk.combo.model.error.InternalError

/**
 * Reports opening the announcements: openAnnouncements on success, openAnnouncementsFail otherwise.
 */
public interface OpenAnnouncementsListener {

    public fun openAnnouncements()

    public fun openAnnouncementsFail(error: InternalError)
}
