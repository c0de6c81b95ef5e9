package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import space.dualmeta32.R

/** Shows each app's install progress and result; once all ran, the screen returns [InstallResult.EXTRA_RESULT]. */
class BoxInstallProgressFragment : BaseFragment(R.layout.fragment_box_install_progress) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)!!
        val text = view.findViewById<TextView>(R.id.progressText)!!
        val fab = view.findViewById<FloatingActionButton>(R.id.fab)!!
        fab.setOnClickListener { requireActivity().finish() }
        val model = ViewModelProvider(requireActivity()).get(BoxInstallViewModel::class.java)
        model.event.observe(viewLifecycleOwner) { event ->
            if (event !is InstallEvent.Progress) return@observe
            text.text = event.results.joinToString("\n") {
                val state = when (it.success) {
                    null -> getString(R.string.install_waiting)
                    true -> getString(R.string.install_success)
                    else -> getString(R.string.install_fail, it.msg)
                }
                "${it.label} → ${it.userName}: $state"
            }
            progressBar.visibility = if (event.done) View.GONE else View.VISIBLE
            fab.visibility = if (event.done) View.VISIBLE else View.GONE
            if (event.done) {
                val installed = event.results.any { it.success == true }
                requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra(InstallResult.EXTRA_RESULT, installed))
            }
        }
    }
}
