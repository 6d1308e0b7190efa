/*
 * Extension functions named map turn network response models into domain entities. They decode the
 * payment method and user status from raw values, rebuild the settings menu block by block, and
 * reduce a payment result to a true or false Status. None of them keep state.
 */
package ru.dallabex.connect.features.vpn.data.service.mapper

import ru.dallabex.connect.features.vpn.data.service.model.v2.GooglePaymentResponse
import ru.dallabex.connect.features.vpn.data.service.model.v2.LoadResponse
import ru.dallabex.connect.features.vpn.data.service.model.v2.SettingsMenuResponse
import ru.dallabex.connect.features.vpn.domain.entity.Alert
import ru.dallabex.connect.features.vpn.domain.entity.Block
import ru.dallabex.connect.features.vpn.domain.entity.Button
import ru.dallabex.connect.features.vpn.domain.entity.LoadInfo
import ru.dallabex.connect.features.vpn.domain.entity.Menu
import ru.dallabex.connect.features.vpn.domain.entity.Status
import ru.dallabex.connect.vpn_impl.domain.entity.PaymentMethod
import ru.dallabex.connect.vpn_impl.domain.entity.UserStatus

internal fun LoadResponse.map(): LoadInfo {
    return LoadInfo(
        buttonEnabled = button,
        buttonText = buttonText,
        days = days,
        paymentMethod = if (paymentMethod == PaymentMethod.RuCard.method) {
            PaymentMethod.RuCard
        } else {
            PaymentMethod.Unknown
        },
        status = when (status) {
            UserStatus.User.status -> {
                UserStatus.User
            }
            UserStatus.New.status -> {
                UserStatus.New
            }
            else -> UserStatus.Unknown
        },
        alert = alert?.let { Alert(it.text, it.link, it.buttonText) },
    )
}

internal fun SettingsMenuResponse.map(): Menu {
    return Menu(
        button = button,
        blocks = menu.map { block ->
            Block(
                title = block.name,
                buttons = block.buttons.map { button ->
                    Button(
                        title = button.title,
                        value = button.value,
                        url = button.url,
                        copyValue = button.copyValue,
                    )
                },
            )
        }
    )
}

internal fun GooglePaymentResponse.map(): Status {
    // Only "success" yields Status(true); "fail" and any other value, such as "pending", yield
    // Status(false).
    when (status) {
        "success" -> return Status(true)
        "fail" -> return Status(false)
    }
    return Status(false)
}
