// Stand-in for the dashboard library's icon dialog (dev.jahir.blueprint), which no registry here
// serves. Its content is the app's layout item_dialog_icon.
package dev.jahir.blueprint.ui.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.jahir.blueprint.R
import dev.jahir.blueprint.data.models.Icon

/**
 * Shows an icon with its name as the title.
 */
class IconDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        val content = layoutInflater.inflate(R.layout.item_dialog_icon, null)
        content.findViewById<ImageView>(R.id.icon)?.setImageResource(arguments.getInt(RES_ID))
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(arguments.getString(NAME))
            .setView(content)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager, TAG)

    companion object {
        const val TAG = "icon_dialog"
        private const val NAME = "name"
        private const val RES_ID = "res_id"

        fun create(icon: Icon) = IconDialog().apply {
            arguments = Bundle().apply {
                putString(NAME, icon.name)
                putInt(RES_ID, icon.resId)
            }
        }
    }
}
