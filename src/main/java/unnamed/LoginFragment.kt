package unnamed

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zenvolix.app.ui.login.LoginActivity
import kotlinx.coroutines.launch
import space.dualmeta32.R

/** Sign in with account and password against the backend; a way to the register page. */
class LoginFragment : Fragment(R.layout.fragment_login) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val account = view.findViewById<EditText>(R.id.account)!!
        val password = view.findViewById<EditText>(R.id.password)!!
        view.findViewById<View>(R.id.login)!!.setOnClickListener {
            val name = account.text.toString().trim()
            val secret = password.text.toString()
            if (name.isEmpty() || secret.isEmpty()) {
                Toaster.show(requireContext(), getString(R.string.account_empty))
                return@setOnClickListener
            }
            viewLifecycleOwner.lifecycleScope.launch {
                val result = AppRepository.login(name, secret)
                when {
                    result.success() -> {
                        AppRepository.account.value = name
                        Toaster.show(requireContext(), getString(R.string.login_success))
                        requireActivity().finish()
                    }
                    result.code == -1 -> Toaster.show(requireContext(), getString(R.string.network_error))
                    else -> Toaster.show(requireContext(), getString(R.string.login_fail))
                }
            }
        }
        view.findViewById<View>(R.id.to_register)!!.setOnClickListener {
            val activity = requireActivity() as LoginActivity
            val register = activity.getRegisterFragment()
            val transaction = parentFragmentManager.beginTransaction().hide(this)
            if (register.isAdded) transaction.show(register) else transaction.add(R.id.fragment_container, register, "register")
            transaction.commit()
            activity.showingRegister = true
            activity.setToolbarTitle(R.string.register)
        }
    }
}
