package com.caldazo.avengers.manager

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import com.caldazo.avengers.R
import core.ContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.LocaleHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Package details filled in lazily. Each getter caches its result in the matching field, and a
 * null field means it has not been loaded yet.
 */
class AppInfo {

    @JvmField
    var activities: ArrayList<String>? = null
    @JvmField
    var applicationInfo: ApplicationInfo? = null
    @JvmField
    var description: String? = null
    @JvmField
    var icon: Drawable? = null
    @JvmField
    var installDate: String? = null
    @JvmField
    var label: String? = null
    @JvmField
    var packageInfo: PackageInfo? = null
    @JvmField
    var packageName: String? = null
    @JvmField
    var permissions: ArrayList<String>? = null
    @JvmField
    var providers: ArrayList<String>? = null
    @JvmField
    var receivers: ArrayList<String>? = null
    @JvmField
    var services: ArrayList<String>? = null
    @JvmField
    var size: Long? = null
    @JvmField
    var updateDate: String? = null
    @JvmField
    var versionName: String? = null

    fun getActivities(): List<String> {
        // A failed or missing lookup caches an empty list, so later calls never retry. The other
        // list getters behave the same way.
        return activities ?: try {
            ArrayList<String>(getPackageInfo()?.activities?.map { it.name }.orEmpty())
        } catch (e: Exception) {
            ArrayList<String>()
        }.apply {
            activities = this
        }
    }

    /**
     * Only the file at sourceDir is measured. File.length gives 0 for a missing file, and that 0
     * is cached like a real size.
     */
    fun getSize(): Long {
        size?.let { return it }
        val sourceDir: String = applicationInfo!!.sourceDir
        val length = try {
            File(sourceDir).length()
        } catch (e: Exception) {
            0L
        }
        size = length
        return length
    }

    suspend fun loadIcon(): Drawable {
        // Loading on the IO dispatcher keeps the package manager call off the caller's thread, and
        // the first drawable is reused afterwards.
        return withContext(Dispatchers.IO) {
            if (icon == null) {
                icon = applicationInfo!!.loadIcon(ContextHolder.getContext().packageManager)
            }
            icon!!
        }
    }

    fun getInstallDate(): String {
        return installDate ?: try {
            // Without package info the time falls back to 0, which formats as the epoch date;
            // "unknown" appears only if formatting throws.
            val date = Date(getPackageInfo()?.firstInstallTime ?: 0L)
            SimpleDateFormat(
                ContextHolder.getContext().getString(R.string.date_long),
                LocaleHelper.locale
            ).format(date)
        } catch (e: Exception) {
            "unknown"
        }.apply {
            installDate = this
        }
    }

    fun getLabel(): String {
        // applicationInfo must be set before this runs, or the !! throws.
        if (label == null) {
            label = applicationInfo!!.loadLabel(ContextHolder.getContext().packageManager).toString()
        }
        return label!!
    }

    fun getPackageInfo(): PackageInfo? {
        // A failed lookup returns null without caching, so each call queries the package manager
        // again, unlike the list getters.
        return packageInfo ?: try {
            // One query with all these flags fills the components and permissions that every list
            // getter reads from.
            ContextHolder.getContext().packageManager.getPackageInfo(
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
            null
        }
    }

    fun getPackageName(): String {
        return applicationInfo!!.packageName
    }

    fun getPermissions(): List<String> {
        return permissions
            ?: try {
                ArrayList<String>(getPackageInfo()?.permissions?.map { it.name } ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                permissions = this
            }
    }

    fun getProviders(): List<String> {
        return providers
            ?: try {
                ArrayList<String>(getPackageInfo()?.providers?.map { it.name } ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                providers = this
            }
    }

    fun getReceivers(): List<String> {
        return receivers
            ?: try {
                ArrayList<String>(getPackageInfo()?.receivers?.map { it.name } ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                receivers = this
            }
    }

    fun getServices(): List<String> {
        return services
            ?: try {
                ArrayList<String>(getPackageInfo()?.services?.map { it.name } ?: emptyList())
            } catch (e: Exception) {
                ArrayList<String>()
            }.apply {
                services = this
            }
    }

    fun getUpdateDate(): String {
        return updateDate
            ?: try {
                val date = Date(getPackageInfo()?.lastUpdateTime ?: 0L)
                SimpleDateFormat(
                    ContextHolder.getContext().getString(R.string.date_long),
                    LocaleHelper.locale
                ).format(date)
            } catch (e: Exception) {
                "unknown"
            }.apply {
                updateDate = this
            }
    }

    fun getVersionName(): String {
        return versionName
            ?: try {
                // A null versionName becomes "unknown" and is cached like a real value.
                getPackageInfo()?.versionName ?: "unknown"
            } catch (e: Exception) {
                "unknown"
            }.apply {
                versionName = this
            }
    }
}
