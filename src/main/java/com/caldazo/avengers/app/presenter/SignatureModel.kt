package com.caldazo.avengers.app.presenter

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.caldazo.avengers.manager.AppInfo
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * The apps signed by one certificate, named by its subject (the CN when there is one, "" when the
 * app's signature can't be read). colorIndex is the rank, most apps first.
 */
class SignatureModel(
    private val name: String,
    private val apps: List<AppInfo>,
    private val total: Int,
    private val colorIndex: Int
) {
    fun name() = name
    fun apps() = apps
    fun total() = total
    fun colorIndex() = colorIndex

    companion object {
        /** The subject of the first signing certificate of packageName, "" if unknown. */
        @JvmStatic
        fun signerOf(context: Context, packageName: String): String = try {
            val pm = context.packageManager
            val signatures: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            }
            val signature = signatures?.firstOrNull()
            if (signature == null) "" else {
                val cert = CertificateFactory.getInstance("X.509")
                    .generateCertificate(ByteArrayInputStream(signature.toByteArray())) as X509Certificate
                val subject = cert.subjectX500Principal.name
                Regex("CN=([^,]+)").find(subject)?.groupValues?.get(1) ?: subject
            }
        } catch (e: Exception) {
            ""
        }

        /**
         * Groups apps by signer and ranks the groups by their number of apps.
         */
        @JvmStatic
        fun load(context: Context, apps: List<AppInfo>): List<SignatureModel> =
            apps.groupBy { signerOf(context, it.packageName) }
                .entries
                .sortedByDescending { it.value.size }
                .mapIndexed { index, entry -> SignatureModel(entry.key, entry.value, apps.size, index) }
    }
}
