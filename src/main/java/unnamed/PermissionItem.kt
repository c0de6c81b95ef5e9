package unnamed

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import space.dualmeta32.R

/** The row of a permission: its label, and a switch that is on while it is granted. */
class PermissionItem(val state: PermissionState, private val label: CharSequence) :
    AbstractItem<PermissionItem.ViewHolder>() {
    override val type = R.layout.item_switch
    override val layoutRes = R.layout.item_switch

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        (holder.itemView as SwitchCompat).apply {
            text = label
            isChecked = state.granted
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
