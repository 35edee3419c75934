/*
 * Checks that the launcher intent resolves to MainActivity and that the activity starts with its
 * bottom navigation and sale list. It then checks that destroying the activity leaves nothing
 * scheduled on the main looper.
 */
package com.tortatia.publicidad

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherStartsMainActivityWithItsViews() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage("com.tortatia.publicidad")
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val resolved = app.packageManager.resolveActivity(launch, 0)
        // resolveActivity reads the merged manifest, so this fails if the launcher intent filter
        // is moved to another activity.
        assertEquals(MainActivity::class.java.name, resolved!!.activityInfo.name)

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Four bottom-navigation items are expected, so changing the menu resource changes this
        // count.
        assertEquals(4, nav.menu.size())
        assertNotNull(activity.findViewById<RecyclerView>(R.id.recyclerDetalle))
        println("MainActivity started: " + activity.title)

        // Leaving the screen stops its clock and draw-reload loops.
        controller.pause().stop().destroy()
        idle()
        // A zero next-task time means no delayed posts remain; a loop that still posted after
        // destroy would leave a future time here.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }
}
