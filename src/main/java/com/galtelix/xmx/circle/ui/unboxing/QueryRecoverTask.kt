// Stands in for the app's missing QueryRecoverTask: reads the unboxing list's reading record from the database
// (AppDataBase.auxDao) and posts it to the view model's recoverData; tag is unused.
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.network.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QueryRecoverTask(private val viewModel: CircleViewModel, private val tag: Any?) : ContentRequest() {

    override suspend fun execute() {
        val records = withContext(Dispatchers.IO) { AppDataBase.database.auxDao().getAll() }
        viewModel.recoverData.postValue(Resource.success(records))
    }
}
