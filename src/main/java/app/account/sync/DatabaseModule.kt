/*
 * Hands each query group of a ToolkitDb to a caller by reading the matching property, so code that
 * needs one group never has to hold the whole database.
 */
package app.account.sync

import app.social.ContactQueries
import app.social.CoreQueries
import app.social.FileQueries
import app.social.LibraryFolderQueries
import app.social.SocialProfileQueries

object DatabaseModule {

    fun provideContactQueries(toolkitDb: ToolkitDb): ContactQueries {
        return toolkitDb.contactQueries
    }

    fun provideLibraryQueries(toolkitDb: ToolkitDb): FileQueries {
        return toolkitDb.libraryQueries
    }

    /**
     * Returns the LibraryFolderQueries stored under socialQueries; no query object is created or
     * cached here.
     */
    fun provideSocialQueries(toolkitDb: ToolkitDb): LibraryFolderQueries {
        return toolkitDb.socialQueries
    }

    fun provideProfileQueries(toolkitDb: ToolkitDb): SocialProfileQueries {
        return toolkitDb.profileQueries
    }

    fun provideCoreQueries(toolkitDb: ToolkitDb): CoreQueries {
        return toolkitDb.coreQueries
    }
}
