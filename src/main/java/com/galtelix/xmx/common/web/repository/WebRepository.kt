// Stands in for the app's missing WebRepository: WebViewModel only creates it.
package com.galtelix.xmx.common.web.repository

class WebRepository
