/*
 * Tests the favourites store in ActivityHelper. toggle returns whether a name is now a favourite,
 * pushes the new list to favoritesLiveData and saves it. Clearing isLoaded and calling load again
 * reads the saved list back, while a second load without clearing it keeps the list already in
 * memory.
 */
package favorites

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun restart() {
        ActivityHelper.isLoaded = false
    }

    @Test
    fun toggleSavesNotifiesAndSurvivesARestart() {
        ActivityHelper.load(context)
        val received = ArrayList<ArrayList<String>>()
        // observeForever needs no lifecycle owner, so every list the LiveData emits is recorded.
        ActivityHelper.favoritesLiveData.observeForever { received.add(it) }

        assertTrue(ActivityHelper.toggle(context, "zoom"))
        assertEquals(listOf("zoom"), received.last())

        // Clearing isLoaded makes the next load read from storage, which shows the toggle was
        // saved.
        ActivityHelper.isLoaded = false
        ActivityHelper.load(context)
        assertEquals(listOf("zoom"), ActivityHelper.favorites())
    }

    @Test
    fun secondToggleRemovesTheName() {
        ActivityHelper.toggle(context, "zoom")
        ActivityHelper.toggle(context, "youtube")
        // Toggling a name that is present returns false and removes only that name.
        assertFalse(ActivityHelper.toggle(context, "zoom"))
        assertEquals(listOf("youtube"), ActivityHelper.favorites())
        ActivityHelper.isLoaded = false
        ActivityHelper.load(context)
        assertEquals(listOf("youtube"), ActivityHelper.favorites())
    }

    @Test
    fun loadReadsTheStoreOnlyOnce() {
        ActivityHelper.load(context)
        // A value is written straight into the favorites preferences after the first load, using
        // commit so the write is finished before the second load ignores it.
        context.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit()
            .putStringSet("favorite_icons", setOf("zoom")).commit()
        ActivityHelper.load(context)
        assertEquals(emptyList<String>(), ActivityHelper.favorites())
    }
}
