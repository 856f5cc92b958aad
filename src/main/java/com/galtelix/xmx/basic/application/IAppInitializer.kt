// Stands in for the app's missing IAppInitializer: what MainApplication creates by reflection for each process
// and runs once at start.
package com.galtelix.xmx.basic.application

interface IAppInitializer {

    fun init()
}
