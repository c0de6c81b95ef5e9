package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import space.dualmeta32.R

/** A space to install into, in the grid of BoxInstallSelectFragment. */
class SelectUserItem(val user: UserInfo) : AbstractItem<SelectUserItem.ViewHolder>() {
    override val type get() = R.layout.item_select_user
    override val layoutRes get() = R.layout.item_select_user

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.name.text = user.name
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)!!
    }
}
