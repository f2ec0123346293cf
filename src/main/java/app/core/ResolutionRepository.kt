package app.core

import javax.inject.Inject

/**
 * The resolution chosen per agent (guid) and monitor index, kept in ResolutionPref.
 */
class ResolutionRepository @Inject constructor(private val resolutionPref: ResolutionPref) {

    fun getResolution(guid: String, index: Int): ResolutionData = resolutionPref.getResolution(guid, index)

    /** A null selection saves nothing. */
    fun save(resolution: ResolutionData?, guid: String, index: Int) {
        if (resolution != null) {
            resolutionPref.saveResolution(resolution, guid, index, true)
        }
    }
}
