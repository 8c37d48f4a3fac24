/*
 * Exercises the app manager screens over four fake packages. There are three user apps installed
 * at times 1000, 2000 and 3000 with mixed-case labels, and one system app at 500. setUp installs
 * them and loads AppManager's list, which every screen here reads: the list fragments, the tab
 * titles, the installer grouping, the sort comparator, the detail page and the SDK card. List
 * fragments take an app_scope argument, where 0 is user, 1 is system and 2 is all. The order comes
 * from key_sort_by in preferences, so tests write it before a list is built. Filtering on the
 * com.test. prefix keeps other packages in the environment out of the assertions.
 */
package com.caldazo.avengers.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.adapter.ItemIds
import app.clicks.CardPresenter
import app.model.Model
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.manager.AppManager
import com.caldazo.walkr.presenter.PresenterHost
import app.prefs.PrefsHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppManagerScreensTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /** A user app, installed at [time], updated at [time] + 1. */
    private fun install(pkg: String, label: String, time: Long, system: Boolean = false, launcher: Boolean = false, permissions: Array<String>? = null) {
        // versionName is "1." plus the install time, so apple at 1000 reports 1.1000. sourceDir
        // points at a new temporary file of 2048 zero bytes, so anything reading the APK path
        // finds an existing file.
        val info = PackageInfo().apply {
            packageName = pkg
            requestedPermissions = permissions
            versionName = "1.$time"
            firstInstallTime = time
            lastUpdateTime = time + 1
            applicationInfo = ApplicationInfo().apply {
                sourceDir = java.io.File.createTempFile("apk", ".apk").apply { writeBytes(ByteArray(2048)) }.path
                packageName = pkg
                nonLocalizedLabel = label
                // system = true sets FLAG_SYSTEM, which places core in scope 1 instead of the user
                // scope.
                flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0
                minSdkVersion = 21
                // The detail page shows this target SDK through AppManager.sdkName(33).
                targetSdkVersion = 33
            }
        }
        shadowOf(context.packageManager).installPackage(info)
        // Only a launcher app gets a MAIN/LAUNCHER filter; apple has one, and the detail page's
        // launch button needs it.
        if (launcher) {
            val main = ComponentName(pkg, "$pkg.Main")
            shadowOf(context.packageManager).addActivityIfNotPresent(main)
            shadowOf(context.packageManager).addIntentFilterForActivity(
                main,
                android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
            )
        }
    }

    @Before
    fun apps() {
        PrefsHolder.sp = context.getSharedPreferences("com.caldazo.marvel", Context.MODE_PRIVATE)
        AppManager.init(context)
        AppManager.stop()
        install("com.test.zebra", "Zebra", 3000)
        install("com.test.apple", "apple", 1000, launcher = true,
            permissions = arrayOf(android.Manifest.permission.INTERNET, android.Manifest.permission.CAMERA))
        install("com.test.mango", "Mango", 2000)
        install("com.test.core", "Core", 500, system = true)
        // loadApps runs after all four installs so the list it builds contains them.
        AppManager.loadApps(context)
    }

    private fun listedPackages(scope: Int): List<String> {
        // Each call builds a new host activity and fragment, so the fragment reads the sort order
        // stored at that moment. commitNow attaches it synchronously, and idle runs what it
        // posted. Only APP_ITEM rows are kept, so other row types are ignored.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AppListFragment().apply { arguments = android.os.Bundle().apply { putInt("app_scope", scope) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment.adapter.items.filter { it.type == ItemIds.APP_ITEM }.map { (it.arg1 as AppInfo).packageName }
    }

    @Test
    fun eachTabListsItsAppsInTheStoredOrder() {
        // Name order ignores case: "apple" comes before "Mango" and "Zebra". A plain string
        // compare would put the capitals first, since 'M' is 77 and 'a' is 97.
        PrefsHolder.sp.edit().putString("key_sort_by", "sort_by_name").commit()
        assertEquals(listOf("com.test.apple", "com.test.mango", "com.test.zebra"),
            listedPackages(0).filter { it.startsWith("com.test.") })
        assertEquals(listOf("com.test.core"), listedPackages(1).filter { it.startsWith("com.test.") })

        // Install time decides the order: zebra 3000, mango 2000, apple 1000, core 500.
        PrefsHolder.sp.edit().putString("key_sort_by", "sort_by_install").commit()
        // The latest install first; the all tab holds the system app too.
        assertEquals(listOf("com.test.zebra", "com.test.mango", "com.test.apple", "com.test.core"),
            listedPackages(2).filter { it.startsWith("com.test.") })
    }

    @Test
    fun uninstallingAPackageRemovesItsRow() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AppListFragment().apply { arguments = android.os.Bundle().apply { putInt("app_scope", 0) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = { fragment.adapter.items.filter { it.type == ItemIds.APP_ITEM }.map { (it.arg1 as AppInfo).packageName } }
        assertEquals(true, "com.test.mango" in rows())

        // The broadcast names the package in a package: URI. The row must vanish once the main
        // looper runs, without the fragment being rebuilt, and apple's row staying shows that only
        // the named package goes.
        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.test.mango")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, "com.test.mango" in rows())
        assertEquals(true, "com.test.apple" in rows())
    }

    @Test
    fun theInstallerCardGroupsAppsByInstallerMostFirst() {
        // Zebra and mango are given an installer; apple has none set.
        shadowOf(context.packageManager).setInstallSourceInfo("com.test.zebra", "com.android.vending", "com.android.vending")
        shadowOf(context.packageManager).setInstallSourceInfo("com.test.mango", "com.android.vending", "com.android.vending")
        val apps = AppManager.getAppsByScope(0).filter { it.packageName.startsWith("com.test.") }
        val groups = com.caldazo.avengers.app.presenter.InstallerModel.load(context, apps)
        // Groups come out largest first: the two apps sharing that installer, then a group with
        // only apple. Colour indexes follow the group order from 0.
        assertEquals(listOf("com.android.vending", ""), groups.map { it.packageName() })
        assertEquals(listOf(2, 1), groups.map { it.apps().size })
        assertEquals(listOf(0, 1), groups.map { it.colorIndex() })
    }

    @Test
    fun theManagerTabsAreUserSystemAllWithTheirCounts() {
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Each tab is a ViewGroup whose second child is its title. The title is the scope name, a
        // space, and that scope's count taken from AppManager, so the check holds whatever apps
        // the environment adds.
        val tabs = activity.findViewById<com.caldazo.walkr.view.tab.ScrollTabLayout>(R.id.tab_layout).tabContainer
        val titles = (0 until tabs.childCount).map { ((tabs.getChildAt(it) as android.view.ViewGroup).getChildAt(1) as TextView).text.toString() }
        assertEquals(listOf(
            "User " + AppManager.getAppsByScope(0).size,
            "System " + AppManager.getAppsByScope(1).size,
            "All " + AppManager.getAppsByScope(2).size), titles)
        // One ViewPager page per scope.
        assertEquals(3, activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter!!.count)
    }

    @Test
    fun pickingASortOrderStoresItAndResortsTheLists() {
        PrefsHolder.sp.edit().putString("key_sort_by", "sort_by_name").commit()
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The user tab is found by its app_scope argument rather than by its position among the
        // fragments.
        val userTab = activity.supportFragmentManager.fragments.filterIsInstance<AppListFragment>()
            .first { it.requireArguments().getInt("app_scope") == 0 }
        val rows = { userTab.adapter.items.filter { it.type == ItemIds.APP_ITEM }.map { (it.arg1 as AppInfo).packageName }.filter { it.startsWith("com.test.") } }
        assertEquals(listOf("com.test.apple", "com.test.mango", "com.test.zebra"), rows())

        val popSort = com.caldazo.avengers.popup.PopSort(activity)
        val pick = com.caldazo.walkr.popup.MenuModel(3, "sort_by_install", name = "Install time")
        // The popup's item listener gets a MenuModel carrying sort_by_install, then its dismiss
        // listener runs. After the looper idles, both the stored key and the rows of the already
        // shown user tab follow install order.
        popSort.listener.onItemClick(pick, popSort)
        popSort.dismissListener.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("sort_by_install", PrefsHolder.sp.getString("key_sort_by", null))
        assertEquals(listOf("com.test.zebra", "com.test.mango", "com.test.apple"), rows())
    }

    @Test
    fun sortOrdersCompareLabelsAndTimes() {
        val apps = AppManager.getAppsByScope(0).filter { it.packageName.startsWith("com.test.") }
        // SortComparator takes a label comparator and a mode number. With CASE_INSENSITIVE_ORDER
        // and 0 it sorts by label; with null and 3 it puts the newest install first.
        assertEquals(listOf("apple", "Mango", "Zebra"), apps.sortedWith(SortComparator(String.CASE_INSENSITIVE_ORDER, 0)).map { it.label })
        assertEquals(listOf("Zebra", "Mango", "apple"), apps.sortedWith(SortComparator(null, 3)).map { it.label })
    }

    private fun detail(pkg: String): AppDetailActivity {
        // The package name is passed as the app_info extra; two seconds of main-looper time let
        // the page finish loading before it is read.
        val controller = Robolectric.buildActivity(AppDetailActivity::class.java, Intent(context, AppDetailActivity::class.java).putExtra("app_info", pkg))
        val activity = controller.setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return activity
    }

    @Test
    fun theDetailShowsTheAppAndItsActionsSendTheirIntents() {
        val activity = detail("com.test.apple")
        assertEquals("apple", activity.findViewById<TextView>(R.id.app_name).text.toString())
        assertEquals("com.test.apple", activity.findViewById<TextView>(R.id.app_package).text.toString())
        assertEquals("1.1000", activity.findViewById<TextView>(R.id.app_version).text.toString())
        assertEquals(AppManager.sdkName(33), activity.findViewById<TextView>(R.id.app_target_sdk).text.toString())
        // The permissions that the app requests.
        assertEquals(activity.getString(R.string.app_detail_permission) + " 2",
            activity.findViewById<TextView>(R.id.app_permission_label).text.toString())

        activity.findViewById<View>(R.id.launch_button).performClick()
        val launch = shadowOf(activity).nextStartedActivity
        // The launch intent may name the package through its component or only through setPackage,
        // so either is accepted.
        assertEquals("com.test.apple", launch.component?.packageName ?: launch.`package`)

        // A fresh detail page is used for the uninstall click; the launch intent was already taken
        // off the queue above.
        detail("com.test.apple").let {
            it.findViewById<View>(R.id.uninstall_button).performClick()
            val uninstall = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_DELETE, uninstall.action)
            assertEquals("package:com.test.apple", uninstall.dataString)
        }
    }

    @Test
    fun anSdkCardOpensTheListOfItsApps() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // item_chart_view2 is inflated into a throwaway FrameLayout, whose first child is the card
        // row.
        val view = View.inflate(activity, R.layout.item_chart_view2, FrameLayout(activity))
        val row = (view as FrameLayout).getChildAt(0)
        val apps = listOf(AppManager.findApp("com.test.apple")!!, AppManager.findApp("com.test.mango")!!)
        // The model carries the two apps as its payload, and the card is expected to show their
        // count, 2.
        PresenterHost(row).apply { bindPresenter(CardPresenter(17)) }.bindAll(Model(ItemIds.CHART_WIDE_PRIMARY, apps, 4, 0))
        assertEquals("2", row.findViewById<TextView>(R.id.card_count).text.toString())

        row.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(AppListActivity::class.java.name, intent.component?.className)
        // The click passes the package names on as an ArrayList extra, in the order the model held
        // them.
        assertEquals(arrayListOf("com.test.apple", "com.test.mango"), intent.getStringArrayListExtra("PACKAGE_NAMES"))

        val list = Robolectric.buildActivity(AppListActivity::class.java, intent).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val rows = (list.recyclerView.adapter as app.adapter.PresenterAdapter).items.filter { it.type == ItemIds.APP_ITEM }
        // The list page shows exactly the packages it was given, in that order.
        assertEquals(listOf("com.test.apple", "com.test.mango"), rows.map { (it.arg1 as AppInfo).packageName })
    }
}
