// Stands in for the app's missing RecoverUnboxingTask: saves the unboxing list's reading record (where the reader
// stopped) to the database (AppDataBase.auxDao); tag is unused.
package com.galtelix.xmx.circle.ui.unboxing

import com.galtelix.xmx.circle.ui.CircleViewModel
import com.galtelix.xmx.common.base.ContentRequest
import com.galtelix.xmx.repository.db.AppDataBase
import com.galtelix.xmx.repository.entity.common.UnboxingBeanRecoverBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecoverUnboxingTask(
    private val viewModel: CircleViewModel,
    private val record: UnboxingBeanRecoverBean,
    private val tag: Any?
) : ContentRequest() {

    override suspend fun execute() = withContext(Dispatchers.IO) { AppDataBase.database.auxDao().insert(record) }
}
