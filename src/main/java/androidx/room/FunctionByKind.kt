/*
 * Maps a kind number fixed at construction to one of thirty branches and applies it to the
 * argument of invoke, casting that argument to the type the branch needs. invoke checks the
 * out-of-range case first, then tests kinds from 28 down to 1, and returns the first match's
 * result. An argument of the wrong type for the chosen kind throws ClassCastException. Kinds 2 to
 * 28 pass the argument to static helpers taking an Intent, MaterialAlertDialogBuilder,
 * DialogInterface, SQLiteConnection, Boolean or Snackbar. Kinds 0 and 1 step a SQLiteStatement
 * inline.
 */
package androidx.room

import android.content.DialogInterface
import android.content.Intent

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import dev.jahir.blueprint.extensions.EmailBuilder
import dev.jahir.blueprint.ui.activities.BlueprintActivity
import dev.jahir.frames.data.db.FavoritesDao_Impl
import dev.jahir.frames.data.db.WallpaperDao_Impl
import dev.jahir.frames.extensions.fragments.MaterialDialogKt
import dev.jahir.frames.extensions.utils.PreferenceKt
import dev.jahir.frames.extensions.views.SnackbarKt
import dev.jahir.frames.ui.activities.MuzeiSettingsActivity

// Single-argument function whose body is selected by kind.
class FunctionByKind(kind: Int) : Function1<Any, Any> {
    /**
     * Fixed for the object's life, so every invoke on one instance takes the same branch.
     */
    val kind: Int = kind

    override fun invoke(input: Any): Any {
        // Any kind outside 0..28, negatives included, falls through to MuzeiSettingsActivity.o
        // instead of failing, so an unknown kind still casts input to a Pair.
        if (kind < 0 || kind > 28) {
            return MuzeiSettingsActivity.o(input as Pair<*, *>)
        }
        if (kind == 28) {
            return SnackbarKt.d(input as Snackbar)
        }
        if (kind == 27) {
            return SnackbarKt.f(input as Snackbar)
        }
        if (kind == 26) {
            return SnackbarKt.a(input as Snackbar)
        }
        if (kind == 25) {
            return SnackbarKt.c(input as Snackbar)
        }
        if (kind == 24) {
            return SnackbarKt.e(input as Snackbar)
        }
        if (kind == 23) {
            return SnackbarKt.b(input as Snackbar)
        }
        if (kind == 22) {
            // Kind 22 is the only branch that takes a Boolean; the boxed argument is cast back
            // before the call.
            return PreferenceKt.d(input as Boolean)
        }
        if (kind == 21) {
            return MaterialDialogKt.u(input as DialogInterface)
        }
        if (kind == 20) {
            return MaterialDialogKt.c(input as DialogInterface)
        }
        if (kind == 19) {
            return MaterialDialogKt.b(input as DialogInterface)
        }
        if (kind == 18) {
            return MaterialDialogKt.m(input as DialogInterface)
        }
        if (kind == 17) {
            return MaterialDialogKt.t(input as DialogInterface)
        }
        if (kind == 16) {
            return MaterialDialogKt.n(input as DialogInterface)
        }
        if (kind == 15) {
            // Kinds 8 to 15 all take a SQLiteConnection: 12 to 15 go to WallpaperDao_Impl and 8 to
            // 11 to FavoritesDao_Impl.
            return WallpaperDao_Impl.g(input as SQLiteConnection)
        }
        if (kind == 14) {
            return WallpaperDao_Impl.a(input as SQLiteConnection)
        }
        if (kind == 13) {
            return WallpaperDao_Impl.m(input as SQLiteConnection)
        }
        if (kind == 12) {
            return WallpaperDao_Impl.h(input as SQLiteConnection)
        }
        if (kind == 11) {
            return FavoritesDao_Impl.d(input as SQLiteConnection)
        }
        if (kind == 10) {
            return FavoritesDao_Impl.c(input as SQLiteConnection)
        }
        if (kind == 9) {
            return FavoritesDao_Impl.g(input as SQLiteConnection)
        }
        if (kind == 8) {
            return FavoritesDao_Impl.h(input as SQLiteConnection)
        }
        if (kind == 7) {
            return BlueprintActivity.b0(input as MaterialAlertDialogBuilder)
        }
        if (kind == 6) {
            return BlueprintActivity.w0(input as MaterialAlertDialogBuilder)
        }
        if (kind == 5) {
            // Kind 5 differs from its neighbours 3, 4, 6 and 7 by taking a DialogInterface instead
            // of a MaterialAlertDialogBuilder.
            return BlueprintActivity.n0(input as DialogInterface)
        }
        if (kind == 4) {
            return BlueprintActivity.v0(input as MaterialAlertDialogBuilder)
        }
        if (kind == 3) {
            return BlueprintActivity.f0(input as MaterialAlertDialogBuilder)
        }
        if (kind == 2) {
            return EmailBuilder.a(input as Intent)
        }
        if (kind == 1) {
            var cursor: SQLiteStatement = input as SQLiteStatement
            // Collects the first column of every remaining row as an int.
            var ids: List<Int> = buildList {
                // step() advances one row and returns false once none remain, so a statement with
                // no rows yields an empty list; toInt keeps only the low 32 bits, e.g. 4294967297
                // becomes 1.
                while (cursor.step()) {
                    add(cursor.getLong(0).toInt())
                }
            }
            // The statement is neither reset nor closed here, so the caller keeps ownership of it.
            return ids
        }
        // Only kind 0 reaches here; it calls step() once and returns that result rather than reading
        // any column.
        var cursor: SQLiteStatement = input as SQLiteStatement
        return cursor.step()
    }
}
