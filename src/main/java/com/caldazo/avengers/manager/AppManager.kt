package com.caldazo.avengers.manager

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PermissionInfo
import android.content.pm.ProviderInfo
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.caldazo.avengers.MarvelApp
import com.caldazo.avengers.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Collections

/**
 * The device data hub (called DeviceManager by the split-out files of this package): a loop reads
 * CPU, memory, storage and battery every 2 s (Schedule.kt) and hands the values to the registered
 * listeners on the main thread; it also keeps the installed-app lists and their caches.
 *
 * Listeners (all called on the main thread):
 * - addCpuListener(FrequencyListener, i.e. CpuCoreCallback): onFrequencyUpdate(per-core usage %, current kHz, max kHz, battery °C).
 * - addTempListener(IntCallback): onValue(CPU temperature °C) every round.
 * - addBatteryListener(ResultCallback): onResult(battery) every round and on each battery broadcast.
 * - addValueListener / addListener (RAM users): onValue(RAM used %) if the listener is an
 *   IntCallback (an UpdateListener gets onUpdate(), a Runnable run()).
 * - addMonitorListener: each round; IntCallback gets the CPU load %, UpdateListener onUpdate(),
 *   Runnable run().
 */
object AppManager {

    // ---------------------------------------------------------------- app start and loop

    private lateinit var appContext: Context

    /** Where the reads leave the main thread; tests may put an immediate dispatcher here. */
    @JvmStatic
    var ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Prefix for the /sys paths of readFrequency and cpuCount, "" on a device (tests set a folder);
     * setting it forgets the core count, the frequency caches and the samples read under the old one.
     */
    @JvmStatic
    var sysRoot: String = ""
        set(value) {
            field = value
            coreCount = 0
            maxFrequencies = ArrayList()
            curFrequencies = ArrayList()
            cpuMinFreqs = ArrayList()
            cpuUsages.clear()
            cpuTemps.clear()
        }

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var loopJob: Job? = null
    private var batteryReceiver: BroadcastReceiver? = null
    private var batteryReceiverContext: Context? = null

    @JvmStatic
    fun getContext(): Context {
        if (!::appContext.isInitialized) appContext = MarvelApp.mApp
        return appContext
    }

    /** Called by MarvelApp.onCreate: starts the 2-s loop and warms the app cache. */
    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
        loopJob?.cancel()
        loopJob = scope.launch { startDeviceManager(appContext) }
    }

    /** First start step: registers for battery broadcasts and reads the sticky one. */
    internal suspend fun l0(context: Context) {
        appContext = context.applicationContext ?: context
        // One receiver per application context (a new init may bring a new one).
        if (batteryReceiver == null || batteryReceiverContext !== appContext) {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    readBattery(intent)
                    batteryListeners.toList().forEach { it.onResult(battery) }
                }
            }
            try {
                appContext.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                batteryReceiver = receiver
                batteryReceiverContext = appContext
            } catch (e: Exception) {
            }
        }
        refreshBattery()
        withContext(ioDispatcher) {
            // The maximum frequencies are read once; the app lists are loaded for the screens.
            cpuFrequencyMax()
            loadApps(appContext)
        }
        scope.launch(ioDispatcher) {
            try {
                appPreload(appContext)
            } catch (e: Exception) {
            }
        }
    }

    /** Second start step: the loop, until stop() or a new init. */
    internal suspend fun H() {
        schedule()
    }

    /** True while the loop of the last init runs. */
    @JvmStatic
    fun isRunning(): Boolean = loopJob?.isActive == true

    @JvmStatic
    fun stop() {
        loopJob?.cancel()
    }

    // ---------------------------------------------------------------- progress slots

    /** Latest values for whoever collects them: RAM %, CPU %, temperature and per-core %. */
    val ramProgress = MutableStateFlow(0)
    val cpuProgress = MutableStateFlow(0)
    val temperatureProgress = MutableStateFlow(0)
    private var coreProgress: List<MutableStateFlow<Int>> = emptyList()

    fun updateProgress(slot: MutableStateFlow<Int>, value: Int) {
        slot.value = value
    }

    fun progressTarget() = ramProgress
    fun frequencyTarget() = cpuProgress
    fun temperatureTarget() = temperatureProgress
    fun processTargets(): List<MutableStateFlow<Int>> = coreProgress

    // ---------------------------------------------------------------- CPU

    @JvmField
    var cpuProcInfo: String = ""
    @JvmField
    var memInfo: String = ""
    @JvmField
    var cpuMinFreqs = ArrayList<Long>()
    private var maxFrequencies = ArrayList<Long>()
    private var curFrequencies = ArrayList<Long>()

    /** Usage, temperature and available-RAM samples, newest last, at most HISTORY_SIZE of each. */
    @JvmField
    val cpuUsages: MutableList<Int> = Collections.synchronizedList(ArrayList<Int>())
    @JvmField
    val cpuTemps: MutableList<Int> = Collections.synchronizedList(ArrayList<Int>())
    @JvmField
    val memAvails: MutableList<Long> = Collections.synchronizedList(ArrayList<Long>())
    const val HISTORY_SIZE = 60

    class CpuInfo(var temperature: Int = 0)

    @JvmField
    val cpuInfo = CpuInfo()

    /** Thermal files tried in order; the first numeric one wins (ReadTemperature.kt). */
    @JvmField
    var tempPaths: MutableList<String> = mutableListOf(
        "/sys/class/thermal/thermal_zone0/temp",
        "/sys/devices/virtual/thermal/thermal_zone0/temp",
        "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
        "/sys/class/hwmon/hwmon0/temp1_input",
        "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
        "/sys/class/thermal/thermal_zone1/temp"
    ).filterTo(mutableListOf()) { File(it).exists() }

    private var coreCount = 0
    private var loadValue = 0

    fun getMaxFrequencies(): ArrayList<Long> = maxFrequencies
    fun setMaxFrequencies(list: ArrayList<Long>) {
        maxFrequencies = list
    }

    fun getCurFrequencies(): ArrayList<Long> = curFrequencies
    fun setCurFrequencies(list: ArrayList<Long>) {
        curFrequencies = list
    }

    /** Cores numbered cpuN under /sys/devices/system/cpu, else the processors the VM sees. */
    @JvmStatic
    fun cpuCount(): Int {
        if (coreCount > 0) return coreCount
        val count = File("$sysRoot/sys/devices/system/cpu").listFiles()
            ?.count { it.name.matches(Regex("cpu[0-9]+")) } ?: 0
        coreCount = if (count > 0) count else Runtime.getRuntime().availableProcessors()
        return coreCount
    }

    @JvmStatic
    fun cpuCoreCount(): Int = cpuCount()

    @JvmStatic
    fun getCoreCount(): Int = cpuCount()


    suspend fun readFrequency(name: String): Long =
        com.caldazo.avengers.manager.readFrequency(sysRoot + name)

    /** Thermal files give millidegrees, tenths or degrees; -1000 (no reading) stays -1000. */
    @JvmStatic
    fun adjustTemperature(raw: Int): Int = when {
        raw == -1000 -> -1000
        raw >= 1000 -> raw / 1000
        raw >= 200 -> raw / 10
        raw <= 0 -> -1000
        else -> raw
    }

    suspend fun fetchTemperature(): Int = readTemperature()

    suspend fun fetchCpuFrequencies(): ArrayList<Long> = coroutineScope { cpuFrequencyMax() }

    fun fetchCurrentFrequencies(): ArrayList<Long> = curFrequencies

    /**
     * One round of CPU readings: battery, current frequencies (CPU % = their sum over the sum of
     * the maxima), temperature (battery fallback). Without frequency files the usage keeps the
     * last sample, 50 before any (CpuUsage.kt).
     */
    suspend fun fetchCpuLoad(): Int {
        refreshBattery()
        return withContext(ioDispatcher) {
            val cur = scheduleCpuFrequency()
            setCurFrequencies(cur)
            DBManager.addCpuFreq(cur)
            val temperature = scheduleCpuTemperature()
            cpuInfo.temperature = temperature
            addSample(cpuTemps, temperature)
            val max = fetchCpuFrequencies()
            if (max.sum() > 0) {
                addSample(cpuUsages, cpuProgress.value.coerceIn(0, 100))
            }
            val load = loadCpuUsage()
            updateProgress(frequencyTarget(), load)
            load
        }
    }

    private fun <T> addSample(list: MutableList<T>, value: T) {
        list.add(value)
        while (list.size > HISTORY_SIZE) list.removeAt(0)
    }

    /** Per-core usage: current * 100 / max, capped at 100, 0 where max is unknown. */
    fun fetchProcessList(): List<Int> {
        val cur = curFrequencies
        val max = maxFrequencies
        return List(cur.size) { i ->
            val m = max.getOrNull(i) ?: 0L
            if (m <= 0L) 0 else (cur[i] * 100 / m).toInt().coerceIn(0, 100)
        }
    }

    private var processValues: List<Int> = emptyList()

    fun applyProcessList(values: List<Int>) {
        processValues = values
        if (coreProgress.size != values.size) {
            coreProgress = List(values.size) { MutableStateFlow(0) }
        }
    }

    fun processValues(): List<Int> = processValues

    fun setLoadValue(load: Int) {
        loadValue = load
    }

    /** CPU load in percent, from the last round. */
    @JvmStatic
    fun getCpuBoost(): Int = loadValue

    // ---------------------------------------------------------------- memory and storage

    private var memTotal = 0L
    private var memAvail = 0L
    private var swapTotal = 0L
    private var swapFree = 0L
    private var freeStorage = 0L

    /** Used-cache percentages, newest last (MemoryModePresenter curve). */
    @JvmField
    val history: MutableList<Int> = Collections.synchronizedList(ArrayList<Int>())

    /** The system's RAM figures, read now (empty if the system gives none). */
    @JvmStatic
    fun memoryInfo(): ActivityManager.MemoryInfo {
        val mi = ActivityManager.MemoryInfo()
        try {
            (getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(mi)
        } catch (e: Exception) {
        }
        return mi
    }

    /** Value of one "Key:   123 kB" line of /proc/meminfo, in bytes; 0 if absent. */
    @JvmStatic
    fun meminfoValue(text: String, key: String): Long {
        val line = text.lineSequence().firstOrNull { it.startsWith("$key:") } ?: return 0L
        val kb = line.substringAfter(':').trim().split(Regex("\\s+")).firstOrNull()?.toLongOrNull() ?: 0L
        return kb * 1024
    }

    /** Total RAM from ActivityManager, else MemTotal of /proc/meminfo; never 0. */
    suspend fun fetchMemTotal(): Long = withContext(ioDispatcher) {
        var total = memoryInfo().totalMem
        if (total <= 0L) {
            memInfo = readFile("/proc/meminfo")
            total = meminfoValue(memInfo, "MemTotal")
        }
        if (total <= 0L) total = Runtime.getRuntime().maxMemory()
        total
    }

    /** Available RAM from ActivityManager, else MemAvailable of /proc/meminfo; also refreshes swap and storage. */
    suspend fun fetchMemAvail(): Long = withContext(ioDispatcher) {
        var avail = scheduleMemAvail()
        val text = readFile("/proc/meminfo")
        if (text.isNotBlank()) memInfo = text
        if (avail <= 0L) avail = meminfoValue(memInfo, "MemAvailable")
        if (avail <= 0L) avail = Runtime.getRuntime().freeMemory()
        swapTotal = meminfoValue(memInfo, "SwapTotal")
        swapFree = meminfoValue(memInfo, "SwapFree")
        if (swapTotal > 0) addSample(history, ((swapTotal - swapFree) * 100 / swapTotal).toInt())
        freeStorage = try {
            scheduleRomAvail()
        } catch (e: Exception) {
            0L
        }
        avail
    }

    fun setMemTotal(value: Long) {
        memTotal = value
    }

    fun setMemAvail(value: Long) {
        memAvail = value
        addSample(memAvails, value)
    }

    fun totalMem(): Long = if (memTotal > 0) memTotal else readMemNow().first
    fun availMem(): Long = if (memTotal > 0) memAvail else readMemNow().second

    private fun readMemNow(): Pair<Long, Long> {
        val mi = memoryInfo()
        if (mi.totalMem > 0) {
            memTotal = mi.totalMem
            memAvail = mi.availMem
        } else {
            val text = try {
                File("/proc/meminfo").readText()
            } catch (e: Exception) {
                ""
            }
            memTotal = meminfoValue(text, "MemTotal").takeIf { it > 0 } ?: Runtime.getRuntime().maxMemory()
            memAvail = meminfoValue(text, "MemAvailable").takeIf { it > 0 } ?: Runtime.getRuntime().freeMemory()
        }
        return memTotal to memAvail
    }

    @JvmStatic
    fun totalMemory(): Long = totalMem()

    @JvmStatic
    fun availableMemory(): Long = availMem()

    @JvmStatic
    fun totalCache(): Long = swapTotal

    @JvmStatic
    fun freeCache(): Long = swapFree

    /** RAM used in percent. */
    @JvmStatic
    fun getMemInfo(): Int {
        val total = totalMem()
        return if (total <= 0) 0 else ((total - availMem()) * 100 / total).toInt()
    }

    fun statusValue(): Int = getMemInfo()
    fun statusExtra(): Int = cpuInfo.temperature

    suspend fun loadMemoryInfo(): String = loadMemInfo()

    private fun statFs(): StatFs? = try {
        StatFs(Environment.getDataDirectory().path)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getTotalStorage(): Long = statFs()?.let { it.blockSizeLong * it.blockCountLong } ?: 0L

    @JvmStatic
    fun getFreeStorage(): Long =
        if (freeStorage > 0) freeStorage else statFs()?.let { it.blockSizeLong * it.availableBlocksLong } ?: 0L

    // ---------------------------------------------------------------- battery

    @JvmField
    var battery = Battery()

    fun batteryInfo(): Battery = battery

    fun fetchBatteryTemp(): Int = battery.temp

    /** Reads the sticky ACTION_BATTERY_CHANGED intent into [battery]. */
    @JvmStatic
    fun refreshBattery() {
        try {
            getContext().registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                ?.let { readBattery(it) }
        } catch (e: Exception) {
        }
    }

    /** Battery fields from a battery-changed intent; temperature in °C (the extra is tenths). */
    @JvmStatic
    fun readBattery(intent: Intent): Battery {
        val b = battery
        b.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, b.level)
        b.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100).let { if (it <= 0) 100 else it }
        b.energy = b.level.toFloat() / b.scale
        b.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, b.status)
        b.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, b.plugged)
        b.health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, b.health)
        b.voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, b.voltage)
        if (intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
            b.temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
        }
        if (Build.VERSION.SDK_INT >= 34) {
            b.cycles = intent.getIntExtra(BatteryManager.EXTRA_CYCLE_COUNT, b.cycles)
        }
        b.technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY) ?: b.technology
        return b
    }

    // ---------------------------------------------------------------- listeners

    /** Loop listener of the temperature, battery and monitor kinds: update(cpuLoad) each round. */
    class LoadListener(val kind: Int, val target: Any) {
        fun update(cpuLoad: Int) {
            when (kind) {
                KIND_TEMP -> (target as IntCallback).onValue(cpuInfo.temperature)
                KIND_BATTERY -> (target as ResultCallback).onResult(battery)
                else -> deliver(target, cpuLoad)
            }
        }
    }

    /** Loop listener of the memory kinds: the RAM used percent goes to the target. */
    class StatusListener(val target: Any) {
        fun onStatusUpdate(availMem: Long, totalMem: Long, percent: Int, temperature: Int) {
            deliver(target, percent)
        }
    }

    /** CPU listeners: CpuCoreCallback and CpuPresenter. */
    interface FrequencyListener {
        fun onFrequencyUpdate(values: List<Int>, cur: List<Long>, max: List<Long>, batteryTemp: Int)
    }

    private const val KIND_TEMP = 0
    private const val KIND_BATTERY = 1
    private const val KIND_MONITOR = 2

    private fun deliver(target: Any, value: Int) {
        when (target) {
            is IntCallback -> target.onValue(value)
            is UpdateListener -> target.onUpdate()
            is Runnable -> target.run()
        }
    }

    private val loadListeners = ArrayList<LoadListener>()
    private val cpuListeners = ArrayList<FrequencyListener>()
    private val memoryListeners = ArrayList<StatusListener>()
    private val batteryListeners = ArrayList<ResultCallback>()

    fun updateListeners(): List<LoadListener> = synchronized(loadListeners) { loadListeners.toList() }
    fun frequencyListeners(): List<FrequencyListener> = synchronized(cpuListeners) { cpuListeners.toList() }
    fun statusListeners(): List<StatusListener> = synchronized(memoryListeners) { memoryListeners.toList() }

    private fun addLoad(kind: Int, target: Any) = synchronized(loadListeners) {
        if (loadListeners.none { it.target === target && it.kind == kind }) loadListeners.add(LoadListener(kind, target))
    }

    private fun removeLoad(kind: Int, target: Any) = synchronized(loadListeners) {
        loadListeners.removeAll { it.target === target && it.kind == kind }
    }

    @JvmStatic
    fun addCpuListener(listener: FrequencyListener) = synchronized(cpuListeners) {
        if (!cpuListeners.contains(listener)) cpuListeners.add(listener)
    }

    @JvmStatic
    fun removeCpuListener(listener: FrequencyListener) = synchronized(cpuListeners) {
        cpuListeners.remove(listener)
    }

    @JvmStatic
    fun addTempListener(listener: IntCallback) = addLoad(KIND_TEMP, listener)

    @JvmStatic
    fun removeTempListener(listener: IntCallback) = removeLoad(KIND_TEMP, listener)

    @JvmStatic
    fun addBatteryListener(listener: ResultCallback) {
        addLoad(KIND_BATTERY, listener)
        synchronized(batteryListeners) { if (!batteryListeners.contains(listener)) batteryListeners.add(listener) }
    }

    @JvmStatic
    fun removeBatteryListener(listener: ResultCallback) {
        removeLoad(KIND_BATTERY, listener)
        synchronized(batteryListeners) { batteryListeners.remove(listener) }
    }

    @JvmStatic
    fun addMonitorListener(listener: Any) = addLoad(KIND_MONITOR, listener)

    @JvmStatic
    fun removeMonitorListener(listener: Any) = removeLoad(KIND_MONITOR, listener)

    @JvmStatic
    fun addValueListener(listener: Any) = synchronized(memoryListeners) {
        if (memoryListeners.none { it.target === listener }) memoryListeners.add(StatusListener(listener))
    }

    @JvmStatic
    fun removeValueListener(listener: Any) = synchronized(memoryListeners) {
        memoryListeners.removeAll { it.target === listener }
    }

    /** Memory screen listeners: the same RAM reading as addValueListener. */
    @JvmStatic
    fun addListener(listener: Any) = addValueListener(listener)

    @JvmStatic
    fun removeListener(listener: Any) = removeValueListener(listener)

    // ---------------------------------------------------------------- installed apps

    /** User apps (no FLAG_SYSTEM). */
    @JvmField
    val installed = ArrayList<AppInfo>()
    /** System apps that have an update installed. */
    @JvmField
    val updated = ArrayList<AppInfo>()
    @JvmField
    val system = ArrayList<AppInfo>()
    @JvmField
    val all = ArrayList<AppInfo>()
    /** Package name to size in bytes. */
    @JvmField
    val sizeCache = HashMap<String, Long>()

    private var appPackages: List<String> = emptyList()

    /** Launcher packages sorted by label (PreloadApps). */
    fun setAppPackages(packages: List<String>) {
        appPackages = packages
    }

    /** Fills installed/updated/system/all from the package manager, all sorted by label. */
    @JvmStatic
    @Synchronized
    fun loadApps(context: Context) {
        val pm = context.packageManager
        val apps = try {
            pm.getInstalledApplications(0)
        } catch (e: Exception) {
            emptyList<ApplicationInfo>()
        }
        val infos = apps.map { ai -> AppInfo().apply { applicationInfo = ai } }
            .sortedWith(labelComparator)
        all.clear()
        installed.clear()
        updated.clear()
        system.clear()
        all.addAll(infos)
        for (info in infos) {
            val flags = info.applicationInfo.flags
            if (flags and ApplicationInfo.FLAG_SYSTEM == 0) {
                installed.add(info)
            } else {
                system.add(info)
                if (flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0) updated.add(info)
            }
        }
        appsLoaded = true
    }

    @Volatile
    private var appsLoaded = false

    private fun ensureApps() {
        if (!appsLoaded && ::appContext.isInitialized) loadApps(appContext)
    }

    /** Scope 0 user apps, 1 system apps, 2 all (AppAdapter tabs). */
    @JvmStatic
    fun getAppsByScope(scope: Int): List<AppInfo> {
        ensureApps()
        return when (scope) {
            0 -> ArrayList(installed)
            1 -> ArrayList(system)
            else -> ArrayList(all)
        }
    }

    /** The user apps. */
    @JvmStatic
    fun getInstalledApps(context: Context): ArrayList<AppInfo> {
        if (!::appContext.isInitialized) appContext = context.applicationContext ?: context
        if (!appsLoaded) loadApps(context)
        return ArrayList(installed)
    }

    /** The old screens' name for this hub (CpuCoolActivity). */
    @JvmStatic
    fun getInstance(): AppManager = this

    /** A user app as the old screens list it: icon and label. */
    class InstalledApp(@JvmField val icon: Drawable, @JvmField val label: String)

    /** The user apps (getInstalledApps(context)) with their icons and labels. */
    fun getInstalledApps(): Collection<InstalledApp> =
        getInstalledApps(getContext()).map { info ->
            val icon = info.icon ?: info.applicationInfo.loadIcon(getContext().packageManager)
            info.icon = icon
            InstalledApp(icon, info.label)
        }

    /** The app of this package, from the lists or else from the package manager; null if not installed. */
    @JvmStatic
    fun findApp(packageName: String?): AppInfo? {
        if (packageName.isNullOrEmpty()) return null
        ensureApps()
        synchronized(this) { all.firstOrNull { it.applicationInfo.packageName == packageName } }?.let { return it }
        return try {
            val ai = getContext().packageManager.getApplicationInfo(packageName, 0)
            AppInfo().apply { applicationInfo = ai }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getAppInfo(packageName: String?): AppInfo? = findApp(packageName)

    /** The app lists' order: by label. */
    @JvmField
    val labelComparator: Comparator<AppInfo> =
        Comparator { a, b -> String.CASE_INSENSITIVE_ORDER.compare(a.label, b.label) }

    /** Size of the app's package file, cached in sizeCache. */
    @JvmStatic
    fun appSize(info: AppInfo): Long = sizeCache.getOrPut(info.packageName) { info.getSize() }

    // ---------------------------------------------------------------- app details (AppInfoLoader)

    /** Everything AppInfoLoader gathers about one package. */
    data class AppDetails(
        val icon: Bitmap,
        val name: String,
        val packageName: String,
        val version: String,
        val targetVersion: String,
        val targetVersionCode: Int,
        val requiredVersion: String,
        val requiredVersionCode: Int,
        val installationTime: String,
        val lastUpdateTime: String,
        val size: Long,
        val permissions: List<String>,
        val activities: List<String>,
        val services: List<String>,
        val receivers: List<String>,
        val providers: List<String>
    )

    private val appInfoCache = HashMap<String, AppDetails>()

    fun getAppInfoCache(): MutableMap<String, AppDetails> = appInfoCache

    /** Loads the details of a package (cached) and hands them to callback on the main thread. */
    @JvmStatic
    fun appInfo(packageName: String, callback: (AppDetails) -> Unit) {
        appInfoCache[packageName]?.let {
            callback(it)
            return
        }
        CoroutineScope(SupervisorJob() + ioDispatcher).appInfo(packageName, callback)
    }

    @JvmStatic
    fun fileSize(path: String?): Long = try {
        if (path == null) 0L else File(path).length()
    } catch (e: Exception) {
        0L
    }

    fun permissionNames(items: Array<PermissionInfo>): List<String> = items.map { it.name }
    fun componentNames(items: Array<ActivityInfo>): List<String> = items.map { it.name }
    fun serviceNames(items: Array<ServiceInfo>): List<String> = items.map { it.name }
    fun providerNames(items: Array<ProviderInfo>): List<String> = items.map { it.name }

    // ---------------------------------------------------------------- Android versions

    private val versionNames = mapOf(
        1 to "1.0", 2 to "1.1", 3 to "1.5", 4 to "1.6", 5 to "2.0", 6 to "2.0.1", 7 to "2.1",
        8 to "2.2", 9 to "2.3", 10 to "2.3.3", 11 to "3.0", 12 to "3.1", 13 to "3.2", 14 to "4.0",
        15 to "4.0.3", 16 to "4.1", 17 to "4.2", 18 to "4.3", 19 to "4.4", 20 to "4.4W", 21 to "5.0",
        22 to "5.1", 23 to "6.0", 24 to "7.0", 25 to "7.1", 26 to "8.0", 27 to "8.1", 28 to "9",
        29 to "10", 30 to "11", 31 to "12", 32 to "12L", 33 to "13", 34 to "14", 35 to "15", 36 to "16"
    )

    /** "Android 14 (API 34)"; an unknown level gives "API n". */
    @JvmStatic
    fun sdkName(api: Int): String = versionNames[api]?.let { "Android $it (API $api)" } ?: "API $api"

    @JvmStatic
    fun sdkVersionName(api: Int): String = sdkName(api)

    /** "Android 14"; an unknown level gives "API n". */
    @JvmStatic
    fun getApiName(api: Int): String = versionNames[api]?.let { "Android $it" } ?: "API $api"

    @JvmStatic
    fun getApiIcon(api: Int): Int = R.drawable.ic_api

    /** Garbage entry of ScanGarbage: package, cache bytes and the scanned folder. */
    data class GarbageItem(val pkg: String, val size: Long, val path: String = "")
}
