package unnamed

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import space.dualmeta32.R

/** Creates an account on the backend, then returns to the login page. */
class RegisterFragment : Fragment(R.layout.fragment_register) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val account = view.findViewById<EditText>(R.id.account)!!
        val password = view.findViewById<EditText>(R.id.password)!!
        view.findViewById<View>(R.id.register)!!.setOnClickListener {
            val name = account.text.toString().trim()
            val secret = password.text.toString()
            if (name.isEmpty() || secret.isEmpty()) {
                Toaster.show(requireContext(), getString(R.string.account_empty))
                return@setOnClickListener
            }
            viewLifecycleOwner.lifecycleScope.launch {
                val result = AppRepository.register(name, secret)
                when {
                    result.success() -> {
                        Toaster.show(requireContext(), getString(R.string.register_success))
                        requireActivity().onBackPressed()
                    }
                    result.code == -1 -> Toaster.show(requireContext(), getString(R.string.network_error))
                    else -> Toaster.show(requireContext(), getString(R.string.register_fail))
                }
            }
        }
    }
}
