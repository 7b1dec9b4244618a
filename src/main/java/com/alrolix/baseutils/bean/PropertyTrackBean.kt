/*
 * Serializable Gson model for the claim and tracking state of a property.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The two Boolean fields are non-null, but a key missing from the JSON leaves them false rather
 * than raising an error.
 */
data class PropertyTrackBean(
    @SerializedName(
        value = "is_claimed",
        alternate = ["isClaimed"]
    )
    var isClaimed: Boolean,
    @SerializedName(
        value = "track_status",
        alternate = ["trackStatus"]
    )
    var trackStatus: String?,
    @SerializedName(
        value = "track_type",
        alternate = ["trackType"]
    )
    var trackType: String?,
    @SerializedName("tracked")
    var tracked: Boolean
) : Serializable
