/*
 * Models a social account connection as two optional parts, account details and status, each
 * Parcelable in its own right. The outer writeToParcel puts a presence int before each part and
 * then hands off to that part's writeToParcel, so the parcel holds the accountInfo block followed
 * by the status block. equals compares all fields by value, and hashCode hashes a list of the same
 * fields, so equal objects hash alike. Each class exposes its own CREATOR for reading.
 */
package com.melvevex.social.managers

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.toolkit.model.SocialNetwork
import unnamed.ApiModel

@ApiModel
public class SocialConnection(
    val accountInfo: AccountInfo?,
    val status: Status?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any object that is not a SocialConnection, including null, yields false through the safe
     * cast and elvis.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? SocialConnection)?.let { connection ->
            this@SocialConnection.accountInfo == connection.accountInfo && this@SocialConnection.status == connection.status
        } ?: false
    }

    override fun hashCode(): Int {
        // Hashing a list of the fields keeps the value consistent with equals; inside the list,
        // null fields hash as 0.
        return listOf(accountInfo, status).hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null part writes a single 0, and a present part writes 1 followed by its own fields,
        // so a reader must check the flag before reading the nested block.
        accountInfo?.let { accountInfo ->
            dest.writeInt(1)
            accountInfo.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        status?.let { status ->
            dest.writeInt(1)
            status.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    public class AccountInfo(
        val network: SocialNetwork?,
        val userId: String?,
        val userName: String?,
        val profileUrl: String?,
        val avatarUrl: String?,
        val displayName: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            return (other as? AccountInfo)?.let { info ->
                network == info.network && userId == info.userId && userName == info.userName &&
                    profileUrl == info.profileUrl && avatarUrl == info.avatarUrl &&
                    displayName == info.displayName
            } ?: false
        }

        override fun hashCode(): Int {
            return listOf(network, userId, userName, profileUrl, avatarUrl, displayName).hashCode()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The network is the only field here with its own presence flag; the string fields
            // rely on Parcel.writeString accepting null.
            network?.let { network ->
                dest.writeInt(1)
                dest.writeString(network.name)
            } ?: dest.writeInt(0)
            dest.writeString(userId)
            dest.writeString(userName)
            dest.writeString(profileUrl)
            dest.writeString(avatarUrl)
            dest.writeString(displayName)
        }

        companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<AccountInfo> = AccountInfoCreator()
        }
    }

    public class Status(
        val connected: Boolean?,
        val accessible: Boolean?,
        val editable: Boolean?,
        val expired: Boolean?,
        val revoked: Boolean?,
        val errorCode: Int?,
        val message: String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            return (other as? Status)?.let { s ->
                connected == s.connected && accessible == s.accessible && editable == s.editable &&
                    expired == s.expired && revoked == s.revoked && errorCode == s.errorCode &&
                    message == s.message
            } ?: false
        }

        /**
         * Uses the same list-based hashing as the outer class, covering all seven fields.
         */
        override fun hashCode(): Int {
            return listOf(connected, accessible, editable, expired, revoked, errorCode, message).hashCode()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Each optional flag is encoded as a presence int plus a 1/0 value; with
            // connected=true and accessible=null the stream starts 1,1,0.
            connected?.let { connected ->
                dest.writeInt(1)
                dest.writeInt(if(connected) 1 else 0)
            } ?: dest.writeInt(0)
            accessible?.let { accessible ->
                dest.writeInt(1)
                dest.writeInt(if(accessible) 1 else 0)
            } ?: dest.writeInt(0)
            editable?.let { editable ->
                dest.writeInt(1)
                dest.writeInt(if(editable) 1 else 0)
            } ?: dest.writeInt(0)
            expired?.let { expired ->
                dest.writeInt(1)
                dest.writeInt(if(expired) 1 else 0)
            } ?: dest.writeInt(0)
            revoked?.let { revoked ->
                dest.writeInt(1)
                dest.writeInt(if(revoked) 1 else 0)
            } ?: dest.writeInt(0)
            // errorCode uses the same presence scheme but writes the raw int, so errorCode=0
            // becomes 1,0 and stays distinct from null, which is a lone 0.
            errorCode?.let { errorCode ->
                dest.writeInt(1)
                dest.writeInt(errorCode)
            } ?: dest.writeInt(0)
            dest.writeString(message)
        }

        companion object {
            @JvmField
            public val CREATOR: Parcelable.Creator<Status> = StatusCreator()
        }
    }

    companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<SocialConnection> = SocialConnectionCreator()
    }
}
