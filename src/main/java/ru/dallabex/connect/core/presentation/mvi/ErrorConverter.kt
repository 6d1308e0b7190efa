package ru.dallabex.connect.core.presentation.mvi

import java.io.IOException
import ru.dallabex.connect.R
import ru.dallabex.connect.core.data.client.ErrorResponseException
import ru.dallabex.connect.core.util.PrintableText

/**
 * Turns a failure into text for the user: the backend's own message, or the generic text for a
 * connection failure or a server failure.
 */
class ErrorConverter {

    class ErrorDescription(val description: PrintableText)

    fun convert(error: Throwable): ErrorDescription = ErrorDescription(
        when {
            error is ErrorResponseException && error.errorResponse.message != null ->
                PrintableText.Raw(error.errorResponse.message)
            error is IOException -> PrintableText.StringResource(R.string.common_error_connection_error_description)
            else -> PrintableText.StringResource(R.string.common_error_server_description)
        }
    )
}
