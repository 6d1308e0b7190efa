/*
 * Gives implementers a suspend dismiss that does nothing unless they override it.
 */
package ru.dallabex.navigation

interface ModalWindow {
    suspend fun dismiss() {

    }
}
