/*
 * Identifies a VPN kind by its lowercased name, so equality, hashing and toString all ignore the
 * case given at construction.
 */
package com.library.vpncore.base

open class VpnType(name: String) {

    val type = name.lowercase()

    override fun equals(other: Any?): Boolean {
        return if (other is VpnType) {
            this.type == other.type
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    override fun toString(): String {
        return type
    }
}
