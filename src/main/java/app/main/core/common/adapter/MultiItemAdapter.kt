package app.main.core.common.adapter

import com.galtelix.xmx.ui.adapter.ItemAdapter

/** The app's multi-type list adapter, under the name the help-request detail imports. */
typealias MultiItemAdapter = ItemAdapter
