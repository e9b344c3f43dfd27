/*
 * Holds a Moshi adapter for Android Uri that uses Uri.parse on read and toString on write, passing
 * null through as null both ways.
 */
package com.pelderex.vespasnoop.tools

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class Moshi {

    /**
     * Converts a Uri to/from string
     */
    internal class UriAdapter {
        @FromJson
        fun fromJson(uri: String?): Uri? = uri?.let(Uri::parse)

        @ToJson
        fun toJson(uri: Uri?): String? = uri?.toString()
    }
}
