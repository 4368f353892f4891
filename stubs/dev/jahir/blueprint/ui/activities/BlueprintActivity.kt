// Stand-in for the dashboard library's base activity (dev.jahir.blueprint), which no registry here
// serves: a toolbar, a search box, the shown section and a bottom navigation, behind the licence
// check.
package dev.jahir.blueprint.ui.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.TaskRunnable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import com.github.javiersantos.piracychecker.PiracyChecker
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dev.jahir.blueprint.R
import dev.jahir.blueprint.data.viewmodels.IconsCategoriesViewModel
import dev.jahir.blueprint.ui.fragments.IconsFragment
import dev.jahir.frames.ui.fragments.base.BaseFramesFragment

abstract class BlueprintActivity : AppCompatActivity() {
    private var checker: PiracyChecker? = null
    private val iconsFragment by lazy { IconsFragment() }
    lateinit var toolbar: MaterialToolbar
    lateinit var searchBox: EditText
    lateinit var navigation: BottomNavigationView

    /**
     * Non-zero when the launch intent asks for an icon to be picked.
     */
    val pickerKey: Int
        get() = if (intent?.action in PICK_ACTIONS) 1 else 0

    open fun checkLPF(): Boolean = true
    open val licKey: String? = null
    open val billingEnabled: Boolean = false
    open fun amazonInstallsEnabled(): Boolean = false
    open fun checkStores(): Boolean = true
    open val isDebug: Boolean = false

    /**
     * A new checker each time; the running one is kept until destroyChecker.
     */
    open val licenseChecker: PiracyChecker?
        get() = PiracyChecker(this, licKey)

    fun destroyChecker() {
        checker?.destroy()
        checker = null
    }

    @StyleRes
    abstract fun defaultTheme(): Int

    @StyleRes
    abstract fun amoledTheme(): Int

    @StyleRes
    abstract fun defaultMaterialYouTheme(): Int

    @StyleRes
    abstract fun amoledMaterialYouTheme(): Int

    /**
     * The (tag, fragment) to show for a navigation item, and whether the item is selected.
     */
    open fun getNextFragment(at: Int): Pair<Pair<String, Fragment>?, Boolean>? =
        if (at == R.id.icons) Pair("icons_fragment", iconsFragment) to true else null

    open fun getToolbarTitleForItem(item: Int): String? =
        getString(if (item == R.id.icons) R.string.icons else R.string.app_name)

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(defaultTheme())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blueprint)
        toolbar = findViewById(R.id.toolbar)
        searchBox = findViewById(R.id.search_input)
        navigation = findViewById(R.id.bottom_navigation)
        navigation.setOnItemSelectedListener { select(it.itemId) }
        searchBox.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                (currentFragment() as? BaseFramesFragment<*>)?.applyFilter(s?.toString().orEmpty())
            }
        })
        ViewModelProvider(this).get<IconsCategoriesViewModel>().observe(this) { categories ->
            iconsFragment.icons = ArrayList(categories.flatMap { it.icons })
        }
        select(R.id.icons)
        checker = licenseChecker
        checker?.start { allowed -> if (!allowed) window.decorView.post(TaskRunnable(9, this)) }
    }

    private fun select(itemId: Int): Boolean {
        val (next, selected) = getNextFragment(itemId) ?: return false
        next?.let { (tag, fragment) ->
            supportFragmentManager.beginTransaction().replace(R.id.fragments_container, fragment, tag).commit()
        }
        toolbar.title = getToolbarTitleForItem(itemId)
        return selected
    }

    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragments_container)

    fun showLicenseRefused() {
        MaterialAlertDialogBuilder(this).apply {
            f0(this)
            v0(this)
            b0(this)
        }.show()
    }

    companion object {
        /** Shows that the licence was refused. */
        @JvmStatic
        fun l0(activity: BlueprintActivity) = activity.showLicenseRefused()

        /** The licence refusal's text. */
        @JvmStatic
        fun f0(builder: MaterialAlertDialogBuilder) {
            builder.setTitle(R.string.license_refused_title).setMessage(R.string.license_refused_message)
        }

        /** The refusal can't be dismissed by going back. */
        @JvmStatic
        fun v0(builder: MaterialAlertDialogBuilder) {
            builder.setCancelable(false)
        }

        /** A button that closes a dialog. */
        @JvmStatic
        fun w0(builder: MaterialAlertDialogBuilder) {
            builder.setPositiveButton(R.string.close) { dialog, _ -> n0(dialog) }
        }

        /** The refusal shows the alert icon. */
        @JvmStatic
        fun b0(builder: MaterialAlertDialogBuilder) {
            builder.setIcon(android.R.drawable.ic_dialog_alert)
        }

        @JvmStatic
        fun n0(dialog: DialogInterface) = dialog.dismiss()

        private val PICK_ACTIONS = setOf(Intent.ACTION_GET_CONTENT, "org.adw.launcher.icons.ACTION_PICK_ICON")
    }
}
