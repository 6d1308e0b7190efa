package ru.dallabex.connect.core.data.client
