/*
 * Starts the app: initializes MMKV, then starts Koin with the application context and the data and
 * app modules, so components can be resolved afterwards.
 */
package ru.dallabex.connect

import android.app.Application
import com.tencent.mmkv.MMKV
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import ru.dallabex.connect.di.AppModule
import ru.dallabex.connect.di.DataModule

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        startKoin {
            androidContext(this@App)
            modules(DataModule() + AppModule())
        }
    }
}
