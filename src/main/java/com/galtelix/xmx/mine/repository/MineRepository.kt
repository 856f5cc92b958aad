// Stands in for the app's missing MineRepository: BusinessesRecommendViewModel only creates it.
package com.galtelix.xmx.mine.repository

class MineRepository
