/*
 * Sends the home, recent, back, menu or search key through the view model for ids 2001 to 2005,
 * then restarts the idle-hide task for any id, matched or not.
 */
package com.raltetix.rx.remote

import app.core.QuickMenuAction

class QuickMenuNavigationHandler(private val activity: ViewerForPcActivity) : (QuickMenuAction) -> Unit {
    override fun invoke(quickMenuAction: QuickMenuAction) {
        when (quickMenuAction.actionId()) {
            2001 -> activity.remoteViewModel.sendHomeKey()
            2002 -> activity.remoteViewModel.sendRecentKey()
            2003 -> activity.remoteViewModel.sendBackKey()
            2004 -> activity.remoteViewModel.sendMenuKey()
            2005 -> activity.remoteViewModel.sendSearchKey()
        }

        activity.getIdleHideTask().restart()
    }
}
