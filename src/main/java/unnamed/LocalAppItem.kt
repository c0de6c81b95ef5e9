package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mikepenz.fastadapter.items.AbstractItem
import space.dualmeta32.R

/** A row of an app: its icon, label and package. */
class LocalAppItem(val label: String, val packageName: String, val icon: Drawable?) :
    AbstractItem<LocalAppItem.ViewHolder>() {
    override val type get() = R.layout.item_local_app
    override val layoutRes get() = R.layout.item_local_app

    override fun getViewHolder(v: View) = ViewHolder(v)

    override fun bindView(holder: ViewHolder, payloads: List<Any>) {
        super.bindView(holder, payloads)
        holder.icon.setImageDrawable(icon)
        holder.label.text = label
        holder.packageName.text = packageName
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)!!
        val label: TextView = view.findViewById(R.id.label)!!
        val packageName: TextView = view.findViewById(R.id.packageName)!!
    }
}
