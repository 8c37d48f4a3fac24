/*
 * Wraps one installed package's ApplicationInfo and fills in its details on demand: label, icon,
 * APK size, install and update dates, version name, and component and permission names. Each
 * getter checks its backing field first. Otherwise it computes the value through the package
 * manager from AppManager.getContext() and stores it, so each value is worked out once per
 * instance. applicationInfo must be assigned before any getter runs. The component, permission,
 * date and version getters all read from getPackageInfo, which queries the package once with every
 * needed flag.
 */
package com.caldazo.avengers.manager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.caldazo.avengers.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.LocaleHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class AppInfo {

    private var activitiesValue: ArrayList<String>? = null
    /**
     * Must be set right after construction, because reading it earlier throws; getSize, getLabel,
     * loadIcon and getPackageName read it directly.
     */
    lateinit var applicationInfo: ApplicationInfo
    @JvmField
    var description: String? = null
    @JvmField
    var icon: Drawable? = null
    /**
     * installDate is also the cache for getInstallDate, so a value assigned here is returned
     * unchanged.
     */
    @JvmField
    var installDate: String? = null
    private var labelValue: String? = null
    @JvmField
    var packageInfo: PackageInfo? = null
    private var packageNameValue: String? = null
    private var permissionsValue: ArrayList<String>? = null
    private var providersValue: ArrayList<String>? = null
    private var receiversValue: ArrayList<String>? = null
    private var servicesValue: ArrayList<String>? = null
    private var sizeValue: Long? = null
    @JvmField
    var updateDate: String? = null
    private var versionNameValue: String? = null

    /** Kotlin property views of the getters below (JVM names kept apart from the getX functions). */
    val label: String @JvmName("label") get() = getLabel()
    val packageName: String @JvmName("packageName") get() = getPackageName()
    val size: Long @JvmName("size") get() = getSize()
    val versionName: String @JvmName("versionName") get() = getVersionName()
    val activities: List<String> @JvmName("activities") get() = getActivities()
    val permissions: List<String> @JvmName("permissions") get() = getPermissions()
    val providers: List<String> @JvmName("providers") get() = getProviders()
    val receivers: List<String> @JvmName("receivers") get() = getReceivers()
    val services: List<String> @JvmName("services") get() = getServices()

    /** Target SDK text cached by AppDetailActivity. */
    @JvmField
    var installTargetSdk: String? = null

    fun getActivities(): List<String> {
        return activitiesValue ?: try {
            // A null PackageInfo or a null activities array yields an empty list, and that result
            // is cached as well, so later calls never retry.
            ArrayList<String>(getPackageInfo()?.activities?.map { it.name }.orEmpty())
        } catch (e: Exception) {
            ArrayList<String>()
        }.apply {
            activitiesValue = this
        }
    }

    fun getSize(): Long {
        sizeValue?.let { return it }
        val sourceDir: String = applicationInfo.sourceDir
        val length = try {
            // File.length returns 0 for a missing or unreadable APK, and that 0 is cached like a
            // real size.
            File(sourceDir).length()
        } catch (e: Exception) {
            0L
        }
        sizeValue = length
        return length
    }

    suspend fun loadIcon(): Drawable {
        // The drawable loads on the IO dispatcher; the first result is kept in icon and reused.
        return withContext(Dispatchers.IO) {
            if (icon == null) {
                icon = applicationInfo.loadIcon(AppManager.getContext().packageManager)
            }
            icon!!
        }
    }

    fun getInstallDate(): String {
        return installDate ?: try {
            // Without PackageInfo the time falls back to 0, so the epoch is formatted rather than
            // "unknown". "unknown" appears only when the resource lookup or formatting throws.
            val date = Date(getPackageInfo()?.firstInstallTime ?: 0L)
            SimpleDateFormat(
                AppManager.getContext().getString(R.string.date_long),
                LocaleHelper.locale
            ).format(date)
        } catch (e: Exception) {
            "unknown"
        }.apply {
            installDate = this
        }
    }

    fun getLabel(): String {
        if (labelValue == null) {
            labelValue = applicationInfo.loadLabel(AppManager.getContext().packageManager).toString()
        }
        return labelValue!!
    }

    fun getPackageInfo(): PackageInfo? {
        return packageInfo ?: try {
            // The flags request activities, services, providers, receivers, metadata and
            // permissions together, so one query serves every getter.
            AppManager.getContext().packageManager.getPackageInfo(
                getPackageName(),
                PackageManager.GET_ACTIVITIES or
                        PackageManager.GET_SERVICES or
                        PackageManager.GET_PROVIDERS or
                        PackageManager.GET_RECEIVERS or
                        PackageManager.GET_META_DATA or
                        PackageManager.GET_PERMISSIONS
            ).apply {
                packageInfo = this
            }
        } catch (e: Exception) {
            // A failed lookup, for example NameNotFoundException for a package that is no longer
            // installed, returns null without caching, so the next call queries again.
            null
        }
    }

    fun getPackageName(): String {
        return applicationInfo.packageName
    }

    fun getPermissions(): List<String> {
        return permissionsValue
            ?: try {
                // requestedPermissions is null for a package that requests none, which gives an
                // empty list.
                ArrayList<String>(getPackageInfo()?.requestedPermissions?.toList() ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                permissionsValue = this
            }
    }

    fun getProviders(): List<String> {
        return providersValue
            ?: try {
                ArrayList<String>(getPackageInfo()?.providers?.map { it.name } ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                providersValue = this
            }
    }

    fun getReceivers(): List<String> {
        return receiversValue
            ?: try {
                ArrayList<String>(getPackageInfo()?.receivers?.map { it.name } ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                receiversValue = this
            }
    }

    fun getServices(): List<String> {
        return servicesValue
            ?: try {
                ArrayList<String>(getPackageInfo()?.services?.map { it.name } ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                servicesValue = this
            }
    }

    fun getUpdateDate(): String {
        return updateDate
            ?: try {
                // Same fallback as getInstallDate: with no PackageInfo, time 0 is formatted.
                val date = Date(getPackageInfo()?.lastUpdateTime ?: 0L)
                SimpleDateFormat(
                    AppManager.getContext().getString(R.string.date_long),
                    LocaleHelper.locale
                ).format(date)
            } catch (e: Exception) {
                "unknown"
            }.apply {
                updateDate = this
            }
    }

    fun getVersionName(): String {
        return versionNameValue
            ?: try {
                // A null versionName also becomes "unknown", and that text is cached like a real
                // version.
                getPackageInfo()?.versionName ?: "unknown"
            } catch (e: Exception) {
                "unknown"
            }.apply {
                versionNameValue = this
            }
    }
}
