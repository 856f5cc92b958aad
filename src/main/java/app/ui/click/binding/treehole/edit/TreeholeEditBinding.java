/*
 * Abstract data-binding base for an edit screen. It holds the multi-line content field, name
 * field, close icon, container layout, selector list and publish text. The constructor passes the
 * component, root and field count to ViewDataBinding and stores each view unchanged. Subclasses
 * provide the views already cast to these types.
 */
package app.ui.click.binding.treehole.edit;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.galtelix.xmx.business.treehole.view.MultiLineEditText;

public abstract class TreeholeEditBinding extends ViewDataBinding {

    public final MultiLineEditText etContent;
    public final EditText etName;
    public final ImageView ivClose;
    public final LinearLayout llContainer;
    public final RecyclerView rvSelector;
    public final TextView tvPublish;

    public TreeholeEditBinding(Object component, View root
            , int localFieldCount, MultiLineEditText etContent, EditText etName, ImageView ivClose, LinearLayout llContainer, RecyclerView rvSelector, TextView tvPublish) {
        super(component, root, localFieldCount);
        this.etContent = etContent;
        this.etName = etName;
        this.ivClose = ivClose;
        this.llContainer = llContainer;
        this.rvSelector = rvSelector;
        this.tvPublish = tvPublish;
    }
}
