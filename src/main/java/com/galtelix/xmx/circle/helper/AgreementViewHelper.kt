// Stands in for the app's missing AgreementViewHelper: the unboxing editor's agreement row.
package com.galtelix.xmx.circle.helper

import android.view.View
import com.galtelix.xmx.circle.R
import com.galtelix.xmx.repository.entity.ConfigsBean
import com.google.android.material.checkbox.MaterialCheckBox

object AgreementViewHelper {
    /** Shows the agreement's text beside its box; ticking the box marks it selected, as the editor reads it. */
    fun bind(view: View, config: ConfigsBean.UnboxingAgreementConfig?) {
        val box = view.findViewById<MaterialCheckBox>(R.id.rbAgreement)
        box.text = config?.content
        box.setOnCheckedChangeListener { v, checked -> v.isSelected = checked }
    }
}
